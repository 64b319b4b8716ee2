/*
 * Shows HomeEntity.InfoListEntity items through CBaseAdapter with ZhongYaoRenWuTiShiHolder views.
 * Each holder also receives the sourceStr value current when it is created.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.ZhongYaoRenWuTiShiHolder;
import com.android.loser.domain.HomeEntity;

import java.util.List;

public class ZhongYaoRenWuTiShiAdapter extends CBaseAdapter<HomeEntity.InfoListEntity> {

    /**
     * Null until setSourceStr is called, and read only when a holder is created.
     */
    private String sourceStr;

    public ZhongYaoRenWuTiShiAdapter(Context context) {
        super(context);
    }

    public ZhongYaoRenWuTiShiAdapter(Context context, List<HomeEntity.InfoListEntity> data) {
        super(context, data);
    }

    public void setSourceStr(String sourceStr) {
        this.sourceStr = sourceStr;
    }


    /**
     * A holder keeps the string it was given, so holders created before a later setSourceStr call
     * keep the older value.
     */
    @Override
    protected BaseHolder<HomeEntity.InfoListEntity> getViewHolder() {
        return new ZhongYaoRenWuTiShiHolder(mContext, sourceStr);
    }


}
