/*
 * Sends the text typed on the feedback page to the server through RemoteApi. Tapping send disables
 * the button until the reply comes: success shows a sent notice and finishes the hosting activity,
 * and failure enables the button again and shows an error.
 */
package com.galsavik.jioza.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseFragment;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.util.LanguageManager;

/**
 * The Feedback page: sends the typed text to the server; the page closes once the server has it.
 */
public class FeedbackFragment extends BaseFragment {

    private EditText et_feedback;
    private View btn_send;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_feedback;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et_feedback = view.findViewById(R.id.feedback_text);
        btn_send = view.findViewById(R.id.feedback_send);
        btn_send.setOnClickListener(v -> send());
    }

    private void send() {
        // Disabled first so that repeated taps cannot send the same feedback twice while a request
        // is pending. Only the failure path enables it again, because success closes the activity.
        btn_send.setEnabled(false);
        // Leading and trailing whitespace is trimmed before the text is sent.
        RemoteApi.sendFeedback(et_feedback.getText().toString().trim(), new ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                ToastUtils.show(getString(R.string.setting_feedback_sent));
                mActivity.finish();
            }

            @Override
            public void onFailure(int code, String message) {
                btn_send.setEnabled(true);
                // A NETWORK_ERROR code shows a localized text from LanguageManager instead of the
                // server's message; any other code shows the message passed to onFailure.
                ToastUtils.show(code == RemoteApi.NETWORK_ERROR ? LanguageManager.getInstance().getString(334) : message);
            }
        });
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void lazyLoad() {
    }
}
