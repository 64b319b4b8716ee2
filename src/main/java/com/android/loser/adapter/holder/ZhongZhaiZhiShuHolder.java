/*
 * Shows one index menu entry by name: night-mode styling is applied once in initView, and
 * showDatas only sets the title text, so rows keep the mode that was active when they were
 * inflated.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.ZhishuNameRresult;
import com.android.loser.util.ModeUtil;

public class ZhongZhaiZhiShuHolder extends BaseHolder<ZhishuNameRresult.ListsEntity.MenuEntity> {

    private TextView titleTv;
    private TextView line_d9d9d9_tv;

    public ZhongZhaiZhiShuHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView(Context context) {
        View convertView = View.inflate(context, R.layout.item_zhongzhaizhishu, null);
        titleTv = (TextView) convertView.findViewById(R.id.title);
        line_d9d9d9_tv = (TextView) convertView.findViewById(R.id.line_d9d9d9_tv);
        // Day mode keeps the arrow, text colours and divider defined in the layout.
        if(ModeUtil.isNightMode()) {
            Drawable rightDrawable = context.getResources().getDrawable(R.drawable.icon_right_arrow_n);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // arrow would have zero size and not appear.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            titleTv.setCompoundDrawables(null,null,rightDrawable,null);
            // A colour state list, so the title colour follows the view's state, such as pressed
            // or selected.
            titleTv.setTextColor(context.getResources().getColorStateList(R.color.text_zhishu_item_selector_n));
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_232323);
        }
        return convertView;
    }

    @Override
    public void showDatas(int position, ZhishuNameRresult.ListsEntity.MenuEntity data) {
        titleTv.setText(data.getName());
    }
}
