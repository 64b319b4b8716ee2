/*
 * Renders one menu entry row showing its name. initView applies the night arrow icon, text color
 * selector and divider color once, and showDatas only sets the name.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.ZhishuNameRresult;
import com.android.loser.util.ModeUtil;

/**
 * 指数选择
 */
public class ZhishuSelectHolder extends BaseHolder<ZhishuNameRresult.ListsEntity.MenuEntity> {

    private TextView titleTv;
    private TextView line_d9d9d9_tv;


    /**
     * 构造方法
     *
     * @param context
     */
    public ZhishuSelectHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.item_zhongzhaizhishu, null);
        titleTv = (TextView) view.findViewById(R.id.title);
        line_d9d9d9_tv = (TextView) view.findViewById(R.id.line_d9d9d9_tv);

        if (ModeUtil.isNightMode()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_right_arrow_n);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null, null, drawable, null);
            // A color state list is used instead of a single color, so the text color can follow
            // view states such as pressed or selected.
            titleTv.setTextColor(context.getResources().getColorStateList(R.color.text_zhishu_item_selector_n));
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_232323);
        }
        return view;
    }

    @Override
    public void showDatas(int position, ZhishuNameRresult.ListsEntity.MenuEntity data) {
        titleTv.setText(data.getName());
    }
}
