/*
 * Renders one row titled with the entry's zqjc value, with a colored strip on its left that cycles
 * through four colors by position. Each bind sets the background, title color, divider visibility
 * and strip color for the current mode. Every property is set in both branches, so a reused row
 * fully takes on the active mode.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.FaXingKuaiBaoResult;
import com.android.loser.util.ModeUtil;

/**
 * 发行快报holder
 */
public class FaXingKuaiBaoHolder extends BaseHolder<FaXingKuaiBaoResult.FaXingKuaiBaoEntity> {

    private TextView titleTv;
    private View leftView;
    /**
     * This is stored after initView has run, and showDatas uses it to resolve color resources.
     */
    private Context context;
    private View bottom_line_night;
    LinearLayout rootView;
    private View bottom_line;

    /**
     * 构造方法
     *
     * @param context
     */
    public FaXingKuaiBaoHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.item_news_faxingkuaibao, null);
        leftView = view.findViewById(R.id.left_view);
        titleTv = (TextView) view.findViewById(R.id.title);
        rootView = (LinearLayout) view.findViewById(R.id.root);
        bottom_line = view.findViewById(R.id.bottom_line);
        bottom_line_night = view.findViewById(R.id.bottom_line_night);
        return view;
    }

    @Override
    public void showDatas(int pos, FaXingKuaiBaoResult.FaXingKuaiBaoEntity data) {
        titleTv.setText(data.getZqjc());
        if (ModeUtil.isDayMode()) {
            bottom_line.setVisibility(View.VISIBLE);
            bottom_line_night.setVisibility(View.GONE);
            // Day mode sets the white background and dark title explicitly, so a row last bound in
            // night mode is reset.
            rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            titleTv.setTextColor(context.getResources().getColor(R.color.gray_323232));
            //黄-蓝-绿-粉
            if (pos % 4 == 0) {
                // pos % 4 picks the strip color in the order yellow, blue, green, pink. For
                // example, position 5 gives 1 (blue) and position 8 gives 0 (yellow).
                leftView.setBackgroundResource(R.color.yellow_fd8e38);
            }
            if (pos % 4 == 1) {
                leftView.setBackgroundResource(R.color.blue_59c0f8);
            }
            if (pos % 4 == 2) {
                leftView.setBackgroundResource(R.color.green_9ad600);
            }
            if (pos % 4 == 3) {
                leftView.setBackgroundResource(R.color.pink_fa6b9b);
            }
        } else {
            bottom_line.setVisibility(View.GONE);
            bottom_line_night.setVisibility(View.VISIBLE);
            // Night mode uses a dark background, a grey title and muted strip colors in the same
            // four-step order by position.
            rootView.setBackgroundColor(context.getResources().getColor(R.color.gray_171616));
            titleTv.setTextColor(context.getResources().getColor(R.color.gray_737373));
            //黄-蓝-绿-粉
            if (pos % 4 == 0) {
                leftView.setBackgroundResource(R.color.yellow_835634);
            }
            if (pos % 4 == 1) {
                leftView.setBackgroundResource(R.color.blue_2c6180);
            }
            if (pos % 4 == 2) {
                leftView.setBackgroundResource(R.color.green_5c731e);
            }
            if (pos % 4 == 3) {
                leftView.setBackgroundResource(R.color.pink_81354f);
            }
        }
    }
}
