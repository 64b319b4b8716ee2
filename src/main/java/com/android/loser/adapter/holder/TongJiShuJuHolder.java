/*
 * Renders one data row titled with its bbbh, with alternating row backgrounds. A click on the
 * title passes the row's bbbh and bbnr to the IshowInfo callback given to the constructor.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.loser.LoserApp;
import com.android.loser.R;
import com.android.loser.domain.DataList;
import com.android.loser.util.ModeUtil;

/**
 * 统计数据holder
 */
public class TongJiShuJuHolder extends BaseHolder<DataList> {

    private TextView titleTv;
    private TextView numTv;
    private ImageView img;
    private TextView unit;
    private View view;
    private TextView line_d9d9d9_tv;
    private IshowInfo showBbnr;

    /**
     * 构造方法
     *
     * @param context
     */
    public TongJiShuJuHolder(Context context, IshowInfo showBbnr) {
        super(context);
        this.showBbnr = showBbnr;
    }

    @Override
    protected View initView(Context context) {
        view = View.inflate(context, R.layout.item_tongjishuju, null);
        img = (ImageView) view.findViewById(R.id.img);
        titleTv = (TextView) view.findViewById(R.id.title);
        numTv = (TextView) view.findViewById(R.id.num);
        unit = (TextView) view.findViewById(R.id.unit);
        line_d9d9d9_tv = (TextView) view.findViewById(R.id.line_d9d9d9_tv);

        if (ModeUtil.isNightMode()) {
            img.setImageResource(R.drawable.tongjiyuebaodot);
            titleTv.setTextColor(context.getResources().getColor(R.color.gray_737373));
            numTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            unit.setTextColor(context.getResources().getColor(R.color.gray_595959));
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_252525);


        }
        return view;
    }

    @Override
    public void showDatas(int position, final DataList data) {
        //偶数行颜色
        if (position % 2 == 1) {
            // Positions 1, 3, 5 and so on take the stripe color, so by day position 0 is white and
            // position 1 is grey. Colors are resolved through the app context because this holder
            // keeps no context of its own.
            view.setBackgroundColor(LoserApp.getContext().getResources().getColor(ModeUtil.isNightMode() ? R.color.gray_252525 : R.color.gray_d9d9d9));
        } else {
            // The mode is checked on every bind here, unlike the colors set once in initView.
            view.setBackgroundColor(LoserApp.getContext().getResources().getColor(ModeUtil.isNightMode() ? R.color.black_171616 : R.color.white));
        }
        titleTv.setText(data.getBbbh());

        // A new listener is attached on every bind, so a click reports the item currently shown
        // rather than one bound earlier to this reused view.
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBbnr.getBbnr(data.getBbbh(), data.getBbnr());
            }
        });

    }

    /**
     * The caller implements this to receive the clicked row's bbbh and bbnr.
     */
    public interface IshowInfo {
        public void getBbnr(String bbbh, String bbnr);
    }

}
