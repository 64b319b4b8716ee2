/*
 * Feeds HomeEntity.InfoListEntity items to CBaseAdapter, rendered through ZhongDianGuanZhuHolder.
 * The class only forwards its constructors and picks the holder type.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.ZhongDianGuanZhuHolder;
import com.android.loser.domain.HomeEntity;

import java.util.List;

public class ZhongDianGuanZhuAdapter extends CBaseAdapter<HomeEntity.InfoListEntity> {

    public ZhongDianGuanZhuAdapter(Context context) {
        super(context);
    }

    public ZhongDianGuanZhuAdapter(Context context, List<HomeEntity.InfoListEntity> data) {
        super(context, data);
    }

    /**
     * Each call returns a new holder built on the inherited mContext.
     */
    @Override
    protected BaseHolder<HomeEntity.InfoListEntity> getViewHolder() {
        return new ZhongDianGuanZhuHolder(mContext);
    }


}
