/*
 * Lists family members, one row per FamilyListResponse.Data, from a list handed to the base
 * adapter. Binding decides for each row whether the remove action shows, from the row's master
 * value and the signed-in account's state in AccountManager. A tap on that action goes to the
 * ItemClickListener with the row's data and type 0.
 */
package com.galsavik.jioza.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.mvc.model.FamilyListResponse;
import com.galsavik.jioza.ui.adapter.base.AbsHolder;
import com.galsavik.jioza.ui.adapter.base.AbsRVAdapter;

import java.util.List;

/**
 * The family's accounts, one row each: the email and name. A master with an active plan sees a
 * remove action on its members' rows.
 */
public class FamilyAccountAdapter extends AbsRVAdapter<FamilyListResponse.Data, FamilyAccountAdapter.FamilyHolder> {

    /**
     * Optional, and may be set before or after rows are bound, since each tap reads it at click
     * time.
     */
    private ItemClickListener itemClickListener;

    public FamilyAccountAdapter(Context context, List<FamilyListResponse.Data> datas) {
        super(context, datas);
    }

    public void setItemOnClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected FamilyHolder getViewHolder(View view, int viewType) {
        return new FamilyHolder(view);
    }

    @Override
    protected int setLayoutId(int viewType) {
        return R.layout.item_family_member;
    }

    @Override
    protected void bindData(FamilyHolder holder, int position, FamilyListResponse.Data data) {
        holder.mail.setText(data.getMail());
        holder.name.setText(data.getName());
        // True only when the row's master value is exactly "2" and the current account is both a
        // master and active. TextUtils.equals treats a null master as unequal, so such rows hide
        // the action. Example: master "1" under an active master account gives GONE.
        boolean removable = TextUtils.equals(data.getMaster(), "2")
                && AccountManager.isMasterAccount() && AccountManager.isActiveAccount();
        holder.remove.setVisibility(removable ? View.VISIBLE : View.GONE);
        // Type 0: remove this member.
        holder.remove.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.itemOnClickListener(data, 0);
        });
    }

    public interface ItemClickListener {
        void itemOnClickListener(FamilyListResponse.Data data, int type);
    }

    static class FamilyHolder extends AbsHolder {
        final TextView mail;
        final TextView name;
        final TextView remove;

        FamilyHolder(View itemView) {
            super(itemView);
            mail = itemView.findViewById(R.id.family_member_mail);
            name = itemView.findViewById(R.id.family_member_name);
            remove = itemView.findViewById(R.id.family_member_remove);
        }
    }
}
