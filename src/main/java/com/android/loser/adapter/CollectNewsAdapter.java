/*
 * Lists collected news items, one InfoListEntity per row, by giving CBaseAdapter a
 * CollectNewsHolder built from the adapter's context.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.CollectNewsHolder;
import com.android.loser.domain.HomeEntity;

import java.util.List;

public class CollectNewsAdapter extends CBaseAdapter<HomeEntity.InfoListEntity> {

    public CollectNewsAdapter(Context context) {
        super(context);
    }

    public CollectNewsAdapter(Context context, List dataSource) {
        super(context, dataSource);
    }

    @Override
    protected BaseHolder<HomeEntity.InfoListEntity> getViewHolder() {
        // Called only for newly created rows, not on every bind.
        return new CollectNewsHolder(mContext);
    }
}
