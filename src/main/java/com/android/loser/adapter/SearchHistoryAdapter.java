/*
 * Renders KeyWordResult.WordListEntity items through CBaseAdapter with SearchHistoryHolder views.
 * Every holder receives the same click listener given at construction.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.view.View;

import com.android.loser.adapter.holder.BaseHolder;
import com.android.loser.adapter.holder.SearchHistoryHolder;
import com.android.loser.domain.KeyWordResult;

public class SearchHistoryAdapter extends CBaseAdapter<KeyWordResult.WordListEntity> {

    private View.OnClickListener listener;

    public SearchHistoryAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * The listener is fixed in the constructor, so each new holder gets that one instance.
     */
    @Override
    protected BaseHolder<KeyWordResult.WordListEntity> getViewHolder() {
        return new SearchHistoryHolder(mContext, listener);
    }


}
