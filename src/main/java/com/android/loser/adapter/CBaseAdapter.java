/*
 * Generic list adapter that leaves row creation and binding to a BaseHolder, which each subclass
 * supplies through getViewHolder.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.loser.adapter.holder.BaseHolder;
import com.sydefen.framework.adapter.LBaseAdapter;

import java.util.List;

public abstract class CBaseAdapter<T> extends LBaseAdapter<T> {
    protected Context mContext;

    public CBaseAdapter(Context context) {
        mContext = context;
    }

    public CBaseAdapter(Context context, List dataSource) {
        super(dataSource);
        mContext = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BaseHolder<T> holder;
        // A new holder is made only when the list offers no recycled view. The holder rides on the
        // view's tag, so a recycled row reuses it.
        if (view == null) {
            holder = getViewHolder();
            view = holder.getView();
            view.setTag(holder);
        }else {
            holder = (BaseHolder<T>) view.getTag();
        }
        // With an empty data list the holder is returned unbound rather than reading the position
        // from the list.
        if (getData().size() > 0) {
            holder.showDatas(position, (T) getData().get(position));
        }
        return view;
    }

    protected abstract BaseHolder<T> getViewHolder();
}
