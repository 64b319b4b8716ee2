/*
 * Binds FaXingKuaiBaoResult.FaXingKuaiBaoEntity rows to views through CBaseAdapter. This subclass
 * only passes along its context and optional data, and it chooses FaXingKuaiBaoHolder as the
 * holder type.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.FaXingKuaiBaoHolder;
import com.android.loser.domain.FaXingKuaiBaoResult;

import java.util.List;

public class FaXingKuaiBaoAdapter extends CBaseAdapter<FaXingKuaiBaoResult.FaXingKuaiBaoEntity> {

    public FaXingKuaiBaoAdapter(Context context) {
        super(context);
    }

    public FaXingKuaiBaoAdapter(Context context, List<FaXingKuaiBaoResult.FaXingKuaiBaoEntity> data) {
        super(context, data);
    }

    /**
     * Each call returns a new holder built on the inherited mContext, so no two calls share a
     * holder.
     */
    @Override
    protected BaseHolder<FaXingKuaiBaoResult.FaXingKuaiBaoEntity> getViewHolder() {
        return new FaXingKuaiBaoHolder(mContext);
    }
}
