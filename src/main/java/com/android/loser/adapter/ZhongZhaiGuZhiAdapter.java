/*
 * Binds ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity rows through CBaseAdapter, using a
 * ZhongZhaiGuZhiHolder for each view. It can start empty or with a list.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.ZhongZhaiGuZhiHolder;
import com.android.loser.domain.ZhongZhaiGuZhiResult;

import java.util.List;

public class ZhongZhaiGuZhiAdapter extends CBaseAdapter<ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity> {

    public ZhongZhaiGuZhiAdapter(Context context) {
        super(context);
    }

    public ZhongZhaiGuZhiAdapter(Context context, List<ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity> data) {
        super(context, data);
    }

    /**
     * Each call returns a new holder on the inherited mContext, so holders are never shared
     * between calls.
     */
    @Override
    protected BaseHolder<ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity> getViewHolder() {
        return new ZhongZhaiGuZhiHolder(mContext);
    }


}
