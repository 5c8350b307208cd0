/*
 * Shows an invite text followed by its link. On Share it logs a click with the source and mtID,
 * opens the system chooser with that same text, then dismisses itself.
 */
package com.galsavik.jioza.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.util.AnalyticsUtil;

/**
 * Shows the invite text with its link; "Share" hands both to the system's share sheet.
 */
public class InviteShareDialog extends BaseDialog {

    private final String content;
    private final String url;
    private final int source;
    private final String mtID;

    public InviteShareDialog(Context context, String content, String url, int source, String mtID) {
        super(context, R.style.NoBackGroundDialog);
        this.content = content;
        this.url = url;
        this.source = source;
        this.mtID = mtID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.invite_share_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.invite_share_send).setOnClickListener(v -> {
            // Logged before the share sheet opens, so the click is counted even if the user then
            // backs out of the sheet.
            AnalyticsUtil.logClickEvent("invite_share", source, mtID);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The same content and url, joined by a newline, that refreshTexts shows, so the
            // shared text matches the dialog.
            send.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
            mContext.startActivity(Intent.createChooser(send, null));
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invite_share;
    }

    @Override
    public void refreshTexts() {
        ((TextView) findViewById(R.id.invite_share_text)).setText(content + "\n" + url);
    }
}
