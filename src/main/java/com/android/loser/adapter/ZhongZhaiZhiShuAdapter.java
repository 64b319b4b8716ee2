/*
 * Presents ZhishuNameRresult.ListsEntity.MenuEntity items through CBaseAdapter, rendered with
 * ZhongZhaiZhiShuHolder. Only a context constructor is offered.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.ZhongZhaiZhiShuHolder;
import com.android.loser.domain.ZhishuNameRresult;

public class ZhongZhaiZhiShuAdapter extends CBaseAdapter<ZhishuNameRresult.ListsEntity.MenuEntity> {

    public ZhongZhaiZhiShuAdapter(Context context) {
        super(context);
    }

    /**
     * Builds a fresh holder on each call from the inherited mContext.
     */
    @Override
    protected BaseHolder<ZhishuNameRresult.ListsEntity.MenuEntity> getViewHolder() {
        return new ZhongZhaiZhiShuHolder(mContext);
    }


}
