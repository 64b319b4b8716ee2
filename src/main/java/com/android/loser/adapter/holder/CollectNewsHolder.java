/*
 * Shows one saved news item as a row. initView inflates the row and caches its views, and
 * showDatas fills in the title, time, bracketed source and image, then applies day or night
 * styling.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.HomeEntity;
import com.android.loser.util.ModeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 收藏的资讯
 */
public class CollectNewsHolder extends BaseHolder<HomeEntity.InfoListEntity> {

    private TextView timeTv;
    private TextView sourceTv;
    private ImageView picIv;
    private TextView titleTv;
    /**
     * There are two dividers, one for each mode, and showDatas makes exactly one of them visible.
     */
    private View bottom_line;
    private View bottom_line_night;
    private RelativeLayout rootView;
    private Context context;

    /**
     * 构造方法
     *
     * @param context
     */
    public CollectNewsHolder(Context context) {
        super(context);
        // This is set after super() has run initView, so only showDatas can use it, for resolving
        // color resources.
        this.context = context;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.item_collect_news, null);
        rootView = (RelativeLayout) view.findViewById(R.id.root);
        titleTv = (TextView) view.findViewById(R.id.title);
        timeTv = (TextView) view.findViewById(R.id.time);
        sourceTv = (TextView) view.findViewById(R.id.source);
        picIv = (ImageView) view.findViewById(R.id.img);
        bottom_line = view.findViewById(R.id.bottom_line);
        bottom_line_night = view.findViewById(R.id.bottom_line_night);
        return view;
    }

    @Override
    public void showDatas(int position, HomeEntity.InfoListEntity data) {
        titleTv.setText(data.getTitle());
        timeTv.setText(data.getVTime());
        // The source name is wrapped in corner brackets, so a name X shows as 【X】.
        sourceTv.setText("【" + data.getCName() + "】");
        ImageLoader.getInstance().displayImage(data.getImgUrl(), picIv);
        // Day mode only toggles the two divider views and sets no background or text colors.
        if (ModeUtil.isDayMode()) {
            bottom_line.setVisibility(View.VISIBLE);
            bottom_line_night.setVisibility(View.GONE);
        } else {
            // Night mode darkens the background, greys all three texts and swaps in the night
            // divider.
            rootView.setBackgroundColor(context.getResources().getColor(R.color.gray_252525));
            titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            timeTv.setTextColor(context.getResources().getColor(R.color.gray_404040));
            sourceTv.setTextColor(context.getResources().getColor(R.color.gray_404040));
            bottom_line.setVisibility(View.GONE);
            bottom_line_night.setVisibility(View.VISIBLE);
        }

    }
}
