/*
 * Binds DataList items through CBaseAdapter to TongJiShuJuHolder views and passes each holder the
 * IshowInfo callback given at construction.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.TongJiShuJuHolder;
import com.android.loser.domain.DataList;

public class TongJiShuJuAdapter extends CBaseAdapter<DataList> {

    /**
     * Fixed once in the constructor, so every holder created later shares this same instance.
     */
    private TongJiShuJuHolder.IshowInfo ishowInfo;
    
    public TongJiShuJuAdapter(Context context, TongJiShuJuHolder.IshowInfo ishowInfo) {
        super(context);
        this.ishowInfo = ishowInfo;
    }

    @Override
    protected BaseHolder<DataList> getViewHolder() {
        return new TongJiShuJuHolder(mContext, ishowInfo);
    }
}
