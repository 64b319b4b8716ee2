/*
 * Presents ZhishuNameRresult.ListsEntity.MenuEntity items through CBaseAdapter, creating a fresh
 * ZhishuSelectHolder on the inherited context for each getViewHolder call.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.ZhishuSelectHolder;
import com.android.loser.domain.ZhishuNameRresult;

public class ZhishuSelectAdapter extends CBaseAdapter<ZhishuNameRresult.ListsEntity.MenuEntity> {

    public ZhishuSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseHolder<ZhishuNameRresult.ListsEntity.MenuEntity> getViewHolder() {
        return new ZhishuSelectHolder(mContext);
    }
}
