/*
 * Renders a search tag row from a menu entry's label and marks the row at position 0 as selected.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.MenuResult;

/**
 * 搜索标签
 */
public class SearchTagHolder extends BaseHolder<MenuResult.Menu1ListEntity> {

    private TextView titleTv;
    private View view;
    private String[] tabNames = {"全部频道", "重点关注", "公告通知", "发行信息披露", "中债分析", "财经新闻"};


    /**
     * 构造方法
     *
     * @param context
     */
    public SearchTagHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView(Context context) {
        // The inflated view is also kept in this field, alongside mRootView, which the base
        // constructor sets.
        view = View.inflate(context, R.layout.item_search_tag, null);
        titleTv = (TextView) view.findViewById(R.id.title);
        return view;
    }

    @Override
    public void showDatas(int position, MenuResult.Menu1ListEntity data) {
        // The selected state is reset on every bind, so a reused view at any other position is
        // cleared.
        titleTv.setSelected(position == 0);
        titleTv.setText(data.getLabel());
    }
}
