/*
 * Shows one bond row: initView inflates the layout and applies night-mode colours once, and
 * showDatas only writes text with units attached. Because the mode is checked at inflation, a view
 * made in day mode keeps day colours for every later bind.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.ZhongZhaiGuZhiResult;
import com.android.loser.util.ModeUtil;

public class ZhongZhaiGuZhiHolder extends BaseHolder<ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity> {

    private TextView titleTv;
    private TextView yearTv;
    private TextView rateTv;
    private TextView valueTv;


    public ZhongZhaiGuZhiHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView(Context context) {
        View convertView = View.inflate(context, R.layout.item_zhongzhaiguzhi, null);
        titleTv = (TextView) convertView.findViewById(R.id.title);
        yearTv = (TextView) convertView.findViewById(R.id.year);
        rateTv = (TextView) convertView.findViewById(R.id.rate);
        valueTv = (TextView) convertView.findViewById(R.id.value);
        // Only the night case is styled here; day mode relies on the layout's own colours, and
        // rateTv keeps its layout colour in both modes.
        if(ModeUtil.isNightMode()) {
            convertView.setBackgroundResource(R.drawable.bg_item_zhongzhaiguzhi_n);
            titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            yearTv.setTextColor(context.getResources().getColor(R.color.gray_737373));
            valueTv.setTextColor(context.getResources().getColor(R.color.gray_737373));
        }
        return convertView;
    }

    @Override
    public void showDatas(int position, ZhongZhaiGuZhiResult.ZhongZhaiGuZhiEntity data) {
        titleTv.setText(data.getZqjc());
        // Values are joined as text, so a getDcq of 5 shows as "5年" and a getGzsyl of 3.2 shows as
        // "3.2%".
        yearTv.setText(data.getDcq() + "年");
        rateTv.setText(data.getGzsyl() + "%");
        valueTv.setText("净价：" + data.getGzjz() + "元");
    }
}
