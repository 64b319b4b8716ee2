/*
 * Lists strings through CBaseAdapter with NewsOneHolder views. It reports its own fixed row count
 * instead of one taken from the data.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.NewsOneHolder;

import java.util.List;

public class NewsOneAdapter extends CBaseAdapter<String>{

    public NewsOneAdapter(Context context) {
        super(context);
    }

    public NewsOneAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    protected BaseHolder<String> getViewHolder() {
        return new NewsOneHolder(mContext);
    }

    /**
     * Always five, whatever the list holds and even when it is empty.
     */
    @Override
    public int getCount() {
        return 5;
    }
}
