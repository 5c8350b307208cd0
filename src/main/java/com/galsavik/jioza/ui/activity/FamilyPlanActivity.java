/*
 * Shows the family plan for the logged-in account: the member list, a count of free places, and
 * one action button whose meaning depends on whether the account is a master account and whether
 * it is active. Loading runs in two steps: a subscription sync through SubscriptionManager, then a
 * family list fetch for the current uid. Every outcome ends in notifyUserData, which redraws the
 * button, the progress view and the choice between the list panel and the no-plan panel.
 * listUserData and mRemain are shared by the loader, the adapter and member removal.
 */
package com.galsavik.jioza.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.mvc.model.FamilyListResponse;
import com.galsavik.jioza.ui.adapter.FamilyAccountAdapter;
import com.galsavik.jioza.util.SubscriptionManager;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.NavigationUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FamilyPlanActivity extends BaseActivity implements FamilyAccountAdapter.ItemClickListener {
    /**
     * These views are set by FamilyPlanActivity_ViewBinding and set back to null when it unbinds,
     * which is why the network callbacks below test some of them for null before use.
     */
    @BindView(R.id.ddew)
    TextView tv_w_f_p;
    @BindView(R.id.dFkj)
    TextView tv_buy_plan;
    @BindView(R.id.dFws)
    TextView tv_family_action;
    @BindView(R.id.dbtx)
    TextView tv_up_f;
    @BindView(R.id.dfHQ)
    LinearLayout ll_family_list;
    @BindView(R.id.ddXd)
    LinearLayout ll_no_buy_plan;
    @BindView(R.id.deob)
    RecyclerView rv_family;
    @BindView(R.id.dGAt)
    TextView tv_title;
    @BindView(R.id.dbyP)
    TextView tv_1;
    @BindView(R.id.dGMA)
    TextView tv_2;
    @BindView(R.id.daPF)
    SmartRefreshLayout swipe_refresh;
    @BindView(R.id.demY)
    LinearLayout ly_progress;
    private FamilyAccountAdapter accountAdapter;
    /**
     * Free place count taken from the server's remain value. It starts at 0, rises by one per
     * local removal and is shown in brackets on the action button, where 0 disables the button.
     */
    private int mRemain = 0;

    /**
     * The same instance is handed to the adapter, so it is changed in place (clear, addAll,
     * remove) and never reassigned; the adapter only shows changes after notifyDataSetChanged.
     */
    private List<FamilyListResponse.Data> listUserData;

    public static void startActivity(Activity activity) {
        if (AccountManager.isLoggedIn()) {
            Intent intent = new Intent(activity, FamilyPlanActivity.class);
            activity.startActivity(intent);
        } else {
            NavigationUtil.startLogin(activity, "6");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.w4quartile_grumpily;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1011 is the request code given to AddFamilyMemberActivity in onViewClicked. The list is
        // reloaded whatever the resultCode, so a cancelled add also refetches.
        if (requestCode == 1011) {
            loadData();
        }
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
        tv_buy_plan.setText(LanguageManager.getInstance().getString(826));
        tv_2.setText(LanguageManager.getInstance().getString(815));
        tv_w_f_p.setText(LanguageManager.getInstance().getString(816));
        tv_up_f.setText(LanguageManager.getInstance().getString(846));
        tv_1.setText(LanguageManager.getInstance().getString(829));
        tv_title.setText(LanguageManager.getInstance().getString(832));
        // Same three-way account test as notifyUserData, but without the bracketed count, which
        // only exists once data has loaded.
        if (AccountManager.isMasterAccount()) {
            if (AccountManager.isActiveAccount()) {
                tv_family_action.setText(LanguageManager.getInstance().getString(828));
            } else {
                tv_family_action.setText(LanguageManager.getInstance().getString(826));
            }
        } else {
            tv_family_action.setText(LanguageManager.getInstance().getString(854));
        }
    }

    private void initView() {
        listUserData = new ArrayList<>();
        // Paint.setFlags replaces every flag with the underline flag alone, so anti-aliasing,
        // which that call cleared, is switched back on right after; tv_up_f gets the same pair.
        tv_w_f_p.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_w_f_p.getPaint().setAntiAlias(true);
        tv_up_f.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_up_f.getPaint().setAntiAlias(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_family.setLayoutManager(linearLayoutManager);
        accountAdapter = new FamilyAccountAdapter(this, listUserData);
        accountAdapter.setItemOnClickListener(this);
        rv_family.setAdapter(accountAdapter);

        // The first load starts here, and pull-to-refresh reruns the same load; each path in
        // loadData calls finishRefresh so the refresh spinner stops.
        loadData();
        swipe_refresh.setOnRefreshListener(refreshLayout -> {
            loadData();
        });
    }

    /**
     * The family list is fetched only after the subscription sync reports success; on sync failure
     * or fetch failure the old list and mRemain are redrawn as they are. Each branch ends in
     * notifyUserData, which hides the progress view shown here.
     */
    private void loadData() {
        ly_progress.setVisibility(View.VISIBLE);
        SubscriptionManager.getInstance().syncSubscriptionWithCallback(new SubscriptionManager.SyncCallback() {
            @Override
            public void onSuccess() {
                RemoteApi.fetchFamilyList(AccountManager.getCurrentAccount().uid, new ApiCallback() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (swipe_refresh != null) swipe_refresh.finishRefresh();
                        notifyUserData();
                    }

                    @Override
                    public void onSuccess(int actionId, String response) {
                        if (swipe_refresh != null) swipe_refresh.finishRefresh();
                        // The list is cleared before parsing, so an unparsable response leaves an
                        // empty list and the no-plan panel, while mRemain keeps its previous
                        // value.
                        listUserData.clear();
                        FamilyListResponse familyListResponse = JsonUtils.fromJson(response, FamilyListResponse.class);
                        if (familyListResponse != null) {
                            mRemain = familyListResponse.getRemain();
                            if (familyListResponse.getData() != null) {
                                listUserData.addAll(familyListResponse.getData());
                            }
                        }
                        notifyUserData();
                    }
                });
            }

            @Override
            public void onFail() {
                if (swipe_refresh != null) swipe_refresh.finishRefresh();
                notifyUserData();
            }
        });
    }

    private void notifyUserData() {
        // An answer that comes after the screen is gone finds its views unbound: nothing to show.
        if (tv_family_action == null) {
            return;
        }
        // For an active master account the label gets the count: a remain of 3 gives the label
        // followed by (3) and an enabled button with the u10verbose_ratio background, while a
        // remain of 0 gives (0), the other background and a disabled button. Other accounts get a
        // fixed label, and the enabled state is left as it was.
        if (AccountManager.isMasterAccount()) {
            if (AccountManager.isActiveAccount()) {
                tv_family_action.setText(LanguageManager.getInstance().getString(828) + "(" + mRemain + ")");
                if (mRemain == 0) {
                    tv_family_action.setBackground(getResources().getDrawable(R.drawable.a16index_conspired));
                    tv_family_action.setEnabled(false);
                } else {
                    tv_family_action.setBackground(getResources().getDrawable(R.drawable.u10verbose_ratio));
                    tv_family_action.setEnabled(true);
                }
            } else {
                tv_family_action.setText(LanguageManager.getInstance().getString(826));
            }
        } else {
            tv_family_action.setText(LanguageManager.getInstance().getString(854));
        }
        if (ly_progress != null) {
            ly_progress.setVisibility(View.GONE);
        }
        // An empty list shows the no-plan panel. A list with exactly one entry also shows it when
        // the account is not a master account, so a member sees the list only with two or more
        // entries, while a master sees any non-empty list.
        if (listUserData.size() > 0) {
            ll_no_buy_plan.setVisibility(View.GONE);
            ll_family_list.setVisibility(View.VISIBLE);
            if (listUserData.size() == 1) {
                if (!AccountManager.isMasterAccount()) {
                    ll_no_buy_plan.setVisibility(View.VISIBLE);
                    ll_family_list.setVisibility(View.GONE);
                }
            }
        } else {
            ll_no_buy_plan.setVisibility(View.VISIBLE);
            ll_family_list.setVisibility(View.GONE);
        }
        if (accountAdapter != null) accountAdapter.notifyDataSetChanged();
    }

    /**
     * The type argument is not read. The count is raised and the label updated at once, the
     * removal is sent with type 0 so its success does not switch panels, and the row leaves
     * listUserData before the server answers; notifyUserData then redraws from the new list and
     * count.
     */
    @Override
    public void itemOnClickListener(FamilyListResponse.Data data, int type) {
        mRemain++;
        tv_family_action.setText(LanguageManager.getInstance().getString(828) + "(" + mRemain + ")");
        quitMember(data.getMail(), 0);
        listUserData.remove(data);
        notifyUserData();
        ToastUtils.show(LanguageManager.getInstance().getString(855));
    }

    /**
     * Every clickable view of the binding class routes here and is told apart by id; R.id.davL has
     * no field and only closes the screen.
     */
    @OnClick({R.id.dFkj, R.id.dbtx, R.id.ddew, R.id.dFws, R.id.davL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dFkj:
                SubscriptionActivity.startActivity(this, 19);
                break;
            case R.id.dbtx:
                NavigationUtil.openPage(this, "1");
                break;
            case R.id.ddew:
                NavigationUtil.openPage(this, "0");
                break;
            case R.id.dFws:
                // Same branch order as the button label, so the action matches the text: an active
                // master adds a member and gets a reload on return, and an inactive master goes to
                // the subscription page.
                if (AccountManager.isMasterAccount()) {
                    if (AccountManager.isActiveAccount()) {
                        AddFamilyMemberActivity.startActivityForResult(this, 1011);
                    } else {
                        SubscriptionActivity.startActivity(this, 19);
                    }
                } else {
                    // Quits using the account's own email and then finishes at once. The request's
                    // success callback may therefore run after the activity is gone, when the
                    // panels are no longer bound.
                    quitMember(AccountManager.getCurrentAccount().email, 1);
                    ToastUtils.show(LanguageManager.getInstance().getString(817));
                    finish();
                }
                break;
            case R.id.davL:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both call sites pass an email address. Type 1 marks a self-quit, and only that type
     * switches to the no-plan panel.
     */
    private void quitMember(String email, int type) {
        // A failed removal leaves the UI unchanged. On success the subscription is synced again
        // without a callback, so the list on screen is not refetched here.
        RemoteApi.removeFamilyMember(email, new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(int actionId, String response) {
                if (type == 1 && ll_no_buy_plan != null) {
                    ll_no_buy_plan.setVisibility(View.VISIBLE);
                    ll_family_list.setVisibility(View.GONE);
                }
                SubscriptionManager.getInstance().syncSubscription();
            }
        });
    }
}
