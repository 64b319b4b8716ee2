/*
 * Shows StationInnerSearchResult.DataListEntity items through CBaseAdapter, rendering each through
 * a StationInnerResultHolder. Only a context constructor is offered.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.StationInnerResultHolder;
import com.android.loser.domain.StationInnerSearchResult;

public class StationInnerResultAdapter extends CBaseAdapter<StationInnerSearchResult.DataListEntity> {
    public StationInnerResultAdapter(Context context) {
        super(context);
    }

    /**
     * Builds a new holder on each call from the inherited mContext.
     */
    @Override
    protected BaseHolder<StationInnerSearchResult.DataListEntity> getViewHolder() {
        return new StationInnerResultHolder(mContext);
    }
}
