/*
 * Lists collected products, one ProductEntity per row, with a CollectProductHolder built from the
 * adapter's context for each new row.
 */
package com.android.loser.adapter;

import android.content.Context;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.CollectProductHolder;
import com.android.loser.domain.ProductEntity;

import java.util.List;

public class CollectProductAdapter extends CBaseAdapter<ProductEntity> {

    public CollectProductAdapter(Context context) {
        super(context);
    }

    public CollectProductAdapter(Context context, List dataSource) {
        super(context, dataSource);
    }

    @Override
    protected BaseHolder<ProductEntity> getViewHolder() {
        // Called only when CBaseAdapter has no recycled row, so each holder serves many positions.
        return new CollectProductHolder(mContext);
    }
}
