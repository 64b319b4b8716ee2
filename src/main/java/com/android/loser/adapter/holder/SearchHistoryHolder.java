/*
 * Renders one search-history keyword row with a delete icon. Night colors and icons are applied
 * once in initView. showDatas sets the keyword and routes delete clicks to the listener given to
 * the constructor.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.KeyWordResult;
import com.android.loser.util.ModeUtil;

/**
 * 搜索历史
 */
public class SearchHistoryHolder extends BaseHolder<KeyWordResult.WordListEntity> {

    private TextView titleTv;
    private View.OnClickListener listener;
    private ImageView delIv;
    private TextView line_d9d9d9_tv;
    private ImageView img;

    /**
     * 构造方法
     *
     * @param context
     */
    public SearchHistoryHolder(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.item_history, null);
        titleTv = (TextView) view.findViewById(R.id.title);
        line_d9d9d9_tv = (TextView) view.findViewById(R.id.line_d9d9d9_tv);
        img = (ImageView) view.findViewById(R.id.img);
        delIv = (ImageView) view.findViewById(R.id.search_del);

        // The mode is read only when the row is created, so the row keeps its creation-time
        // styling for as long as the view is reused.
        if (ModeUtil.isNightMode()) {
            titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            img.setImageResource(R.drawable.icon_search_time_n);
            delIv.setImageResource(R.drawable.icon_search_del_n);
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_252525);
        }
        return view;
    }

    @Override
    public void showDatas(int position, KeyWordResult.WordListEntity data) {
        titleTv.setText(data.getKeyWord());
        // The position tag lets the one shared listener tell which row's delete icon was clicked,
        // by calling getTag on the clicked view.
        delIv.setTag(position);
        delIv.setOnClickListener(listener);
    }
}
