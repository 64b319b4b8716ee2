/*
 * Shows one saved product row with a name, the id as the description, and a rate label. showDatas
 * applies night colors when that mode is on. It then picks the rate label's background from which
 * of the letters A to D the rate text contains.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.ProductEntity;
import com.android.loser.util.ModeUtil;

/**
 * 我的理财产品
 */
public class CollectProductHolder extends BaseHolder<ProductEntity> {

    private TextView nameTv;
    private TextView descTv;
    private TextView rateTv;
    private LinearLayout rootView;
    private View bottom_line;
    private View bottom_line_night;
    private Context context;

    /**
     * 构造方法
     *
     * @param context
     */
    public CollectProductHolder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View initView(Context context) {
        View view = View.inflate(context, R.layout.item_collect_product, null);
        rootView = (LinearLayout) view.findViewById(R.id.root);
        nameTv = (TextView) view.findViewById(R.id.name);
        descTv = (TextView) view.findViewById(R.id.desc);
        rateTv = (TextView) view.findViewById(R.id.rate);
        bottom_line = view.findViewById(R.id.bottom_line);
        bottom_line_night = view.findViewById(R.id.bottom_line_night);
        return view;
    }

    @Override
    public void showDatas(int position, ProductEntity data) {
        nameTv.setText(data.getpName());
        // The description line shows the product id, not a text description.
        descTv.setText(data.getpId());
        String rate = data.getpRate();

        // This is set before the empty check, so an empty or null rate still replaces text left
        // from a previously bound item before the early return.
        rateTv.setText(rate);
        // Night mode switches the row to a rounded dark background and grey text, while day mode
        // only toggles the dividers.
        if (ModeUtil.isNightMode()) {
            rootView.setBackgroundResource(R.drawable.bg_four_round_corner_171616);
            nameTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            descTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
            rateTv.setTextColor(context.getResources().getColor(R.color.gray_bebebe));
            bottom_line_night.setVisibility(View.VISIBLE);
            bottom_line.setVisibility(View.GONE);
        } else {
            bottom_line_night.setVisibility(View.GONE);
            bottom_line.setVisibility(View.VISIBLE);
        }
        // With no rate there is no letter to color by, so the label keeps whatever background it
        // already had.
        if (TextUtils.isEmpty(rate)) {
            return;
        } else {
            // The label shows the trimmed text, but the letter checks below run on the untrimmed
            // value.
            rateTv.setText(rate.trim());
            if (ModeUtil.isNightMode()) {
                // The checks are not exclusive and the last matching letter wins, so a rate such
                // as "AB" ends up blue because B is checked after A. A rate with none of A to D
                // leaves the background unchanged.
                if (rate.contains("A")) {
                    rateTv.setBackgroundResource(R.drawable.bg_pink_bottom_left_right_round_n);
                }
                if (rate.contains("B")) {
                    rateTv.setBackgroundResource(R.drawable.bg_blue_bottom_left_right_round_n);
                }
                if (rate.contains("C")) {
                    rateTv.setBackgroundResource(R.drawable.bg_yellow_bottom_left_right_round_n);
                }
                if (rate.contains("D")) {
                    rateTv.setBackgroundResource(R.drawable.bg_purple_bottom_left_right_round_n);
                }
            } else {
                // Day mode uses the same letter order with the day drawables.
                if (rate.contains("A")) {
                    rateTv.setBackgroundResource(R.drawable.bg_pink_bottom_left_right_round);
                }
                if (rate.contains("B")) {
                    rateTv.setBackgroundResource(R.drawable.bg_blue_bottom_left_right_round);
                }
                if (rate.contains("C")) {
                    rateTv.setBackgroundResource(R.drawable.bg_yellow_bottom_left_right_round);
                }
                if (rate.contains("D")) {
                    rateTv.setBackgroundResource(R.drawable.bg_purple_bottom_left_right_round);
                }
            }
        }

    }
}
