/*
 * Screen that hosts a PremiumPlansFragment. Callers launch it through one of two startActivity
 * helpers, which pass a source code, a background image and, in the four-argument form, a
 * main-open flag. onCreate reads these extras, picks the fragment factory that matches the flag
 * and shows either a back button or a close button.
 */
package com.galsavik.jioza.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.ui.fragment.PremiumPlansFragment;
import com.galsavik.jioza.util.AnalyticsUtil;

public class RemoveAdActivity extends BaseActivity {

    private PremiumPlansFragment removeAdFragment;
    private int mSource;
    private boolean misMainOpen;
    private String mBgImg;

    @BindView(R.id.davL)
    ImageView ivBack;

    @BindView(R.id.dGsA)
    ImageView iv_close;

    @BindView(R.id.dcTp)
    FrameLayout iv_close_fl;

    @BindView(R.id.dGAt)
    TextView tvTitle;

    /**
     * Sets no isMainOpen extra, so onCreate reads false and the screen opens in its default
     * back-button mode.
     */
    public static void startActivity(Context context, int source, String bgImg) {

        Intent intent = new Intent(context, RemoveAdActivity.class);
        intent.putExtra("mSource" , source);
        intent.putExtra("mBgImg" , bgImg);
        context.startActivity(intent);
    }

    /**
     * With isMainOpen true the page opens with the close button and the three-argument fragment factory.
     */
    public static void startActivity(Context context, int source, String bgImg, boolean isMainOpen) {

        Intent intent = new Intent(context, RemoveAdActivity.class);
        intent.putExtra("mSource" , source);
        intent.putExtra("isMainOpen", isMainOpen);
        intent.putExtra("mBgImg" , bgImg);
        context.startActivity(intent);
    }


    @Override
    protected String pageName() {
        return null;
    }



    @Override
    protected void setViewText() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
       super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // A missing source extra is read as 1, and a missing image extra as null.
        mSource = getIntent().getIntExtra("mSource" , 1);
        misMainOpen = getIntent().getBooleanExtra("isMainOpen" , false);
        mBgImg = getIntent().getStringExtra("mBgImg");
        // Only the main-open case passes the flag to the fragment; otherwise the two-argument
        // factory is used.
        if (misMainOpen) {
            removeAdFragment = PremiumPlansFragment.newInstance(mSource, mBgImg, misMainOpen);
        } else {
            removeAdFragment = PremiumPlansFragment.newInstance(mSource, mBgImg);
        }
        // Places the fragment in the container with id R.id.dhyC through the base class.
        setFragment(removeAdFragment, R.id.dhyC);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the close button logs an analytics event before finishing; the back button
                // finishes without one.
                AnalyticsUtil.trackPremiumPageEvent(8, mSource, 2);
                finish();
            }
        });

        // In main-open mode the back button is hidden, and the close button and its frame are
        // shown in its place.
        if (misMainOpen) {
            ivBack.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
            iv_close_fl.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.n20foresee_insanely;
    }


}
