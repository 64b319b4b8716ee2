/*
 * Renders an in-site search result row with a title, date and bracketed idpath, and dims the
 * titles of read results. Night styling for the row, time, source and divider is applied once in
 * initView. showDatas chooses the title color from the item's isRead flag, or else from a cached
 * record found by infoId, and stores the result back on the item.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.StationInnerSearchResult;
import com.android.loser.util.ModeUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * 站内搜索列表
 */
public class StationInnerResultHolder extends BaseHolder<StationInnerSearchResult.DataListEntity> {

    private TextView titleTv;
    private TextView sourceTv;
    private TextView timeTv;
    private TextView line;
    private Context context;
    private RelativeLayout root;

    public RelativeLayout getRoot() {
        return root;

    }

    /**
     * 构造方法
     *
     * @param context
     */
    public StationInnerResultHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.item_station_inner_result, null);
        titleTv = (TextView) view.findViewById(R.id.title);
        timeTv = (TextView) view.findViewById(R.id.time);
        sourceTv = (TextView) view.findViewById(R.id.source);
        line = (TextView) view.findViewById(R.id.line);
        root = (RelativeLayout) view.findViewById(R.id.root);

        if (ModeUtil.isNightMode()) {
            // The row background and secondary colors are fixed at creation, and only the title
            // color is chosen on each bind.
            view.setBackgroundResource(R.drawable.station_result_item_selector_n);
            timeTv.setTextColor(context.getResources().getColor(R.color.gray_404040));
            line.setBackgroundResource(R.color.gray_252525);
            sourceTv.setTextColor(context.getResources().getColor(R.color.gray_404040));
        }

        return view;
    }

    @Override
    public void showDatas(int position, StationInnerSearchResult.DataListEntity data) {
        titleTv.setText(data.getTitle());
        timeTv.setText(data.getDocDate());
        // The idpath is shown inside corner brackets, so X becomes 【X】.
        sourceTv.setText("【" + data.getIdpath() + "】");

        // A flag of 1 on the item skips the database lookup entirely.
        if (data.getIsRead() == 1) {
            if (ModeUtil.isNightMode()) {
                titleTv.setTextColor(context.getResources().getColor(R.color.gray_404040));
            } else {
                titleTv.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
            }
        } else {
            try {
                // The item's infoId is matched against the tId column of the cached news table,
                // the same column the home news rows query.
                CacheNewsEntity cacheEntity = DbUtils.create(context).findFirst(Selector.from(CacheNewsEntity.class).where("tId", "=", data.getInfoId()));
                // A missing record, or an isRead other than 1, means unread: the title gets the
                // normal color and the flag is set to 0.
                if (cacheEntity == null || cacheEntity.getIsRead() != 1) {
                    if (ModeUtil.isNightMode()) {
                        titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
                    } else {
                        titleTv.setTextColor(context.getResources().getColor(R.color.gray_323232));
                    }
                    data.setIsRead(0);

                } else {
                    // An item marked read in the cache gets a dimmed title and a flag of 1, so
                    // later binds of it skip the query.
                    if (ModeUtil.isNightMode()) {
                        titleTv.setTextColor(context.getResources().getColor(R.color.gray_404040));
                    } else {
                        titleTv.setTextColor(context.getResources().getColor(R.color.gray_a8a8a8));
                    }
                    data.setIsRead(1);

                }
            } catch (DbException e) {
                // On failure, the title keeps whatever color the reused view already had.
                e.printStackTrace();
            }
        }
    }
}
