/*
 * Feeds HomeEntity.InfoListEntity items to CBaseAdapter, which renders them through
 * HomeZixunHolder. The subclass adds nothing beyond that holder choice.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.HomeZixunHolder;
import com.android.loser.domain.HomeEntity;

import java.util.List;

public class HomeZixunAdapter extends CBaseAdapter<HomeEntity.InfoListEntity> {

    public HomeZixunAdapter(Context context) {
        super(context);
    }

    public HomeZixunAdapter(Context context, List<HomeEntity.InfoListEntity> data) {
        super(context, data);
    }

    /**
     * Returns a fresh HomeZixunHolder on every call, built on the inherited mContext.
     */
    @Override
    protected BaseHolder<HomeEntity.InfoListEntity> getViewHolder() {
        return new HomeZixunHolder(mContext);
    }


}
