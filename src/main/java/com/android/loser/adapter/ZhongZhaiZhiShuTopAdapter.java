/*
 * Lists TopEntity rows with a name and two numbers, showing either the cfzs pair or the jjzs pair
 * depending on isCf. getView recycles rows through a private ViewHolder in the tag and applies the
 * night background and title color. It then formats both numbers with DataUtils.formatDataFour,
 * appends a percent sign to the second, and colors both red when the change value is positive and
 * green otherwise.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.ZhishuNameRresult;
import com.android.loser.util.DataUtils;
import com.android.loser.util.ModeUtil;

import java.util.List;

public class ZhongZhaiZhiShuTopAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, and it must be non-null because getCount reads its size.
     */
    private List<ZhishuNameRresult.ListsEntity.TopEntity> entities;

    // true shows the cfzs values, false the jjzs values
    private boolean isCf = true;

    public ZhongZhaiZhiShuTopAdapter(Context context, List<ZhishuNameRresult.ListsEntity.TopEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Only stores the flag; visible rows switch to the other pair of values when they are next
     * bound.
     */
    public void setIsCf(boolean cf) {
        isCf = cf;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_zhongzhaizhishu_top, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.num1Tv = (TextView) convertView.findViewById(R.id.num1);
            holder.num2Tv = (TextView) convertView.findViewById(R.id.num2);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only night mode sets a background here; in day mode the background of the inflated
        // layout stays in place.
        if (ModeUtil.isNightMode()) {
            convertView.setBackgroundResource(R.color.black_171616);
        }
        ZhishuNameRresult.ListsEntity.TopEntity entity = entities.get(position);
        holder.titleTv.setText(entity.getName());
        if (!ModeUtil.isDayMode()) {
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
        }
        if (isCf) {
            // Each number becomes a string by concatenation with "" before formatting. The percent
            // sign is added after formatting, so the formatter never sees it.
            holder.num1Tv.setText(DataUtils.formatDataFour(entity.getCfzs() + ""));
            holder.num2Tv.setText(DataUtils.formatDataFour(entity.getCfzszdf() + "") + "%");
            // Strictly positive changes turn red, while zero and negatives turn green; for
            // example, 0.25 gives red, and both 0 and -0.1 give green. The first number takes the
            // same color as its change value.
            if (entity.getCfzszdf() > 0) {
                holder.num1Tv.setTextColor(context.getResources().getColor(R.color.red_ff4e4e));
                holder.num2Tv.setTextColor(context.getResources().getColor(R.color.red_ff4e4e));
            }
            else {
                holder.num1Tv.setTextColor(context.getResources().getColor(R.color.green_1acb98));
                holder.num2Tv.setTextColor(context.getResources().getColor(R.color.green_1acb98));
            }
        }
        else {
            // Same layout and coloring rule as the cfzs branch, fed from the jjzs getters instead.
            holder.num1Tv.setText(DataUtils.formatDataFour(entity.getJjzs() + ""));
            holder.num2Tv.setText(DataUtils.formatDataFour(entity.getJjzszdf() + "") + "%");
            if (entity.getJjzszdf() > 0) {
                holder.num1Tv.setTextColor(context.getResources().getColor(R.color.red_ff4e4e));
                holder.num2Tv.setTextColor(context.getResources().getColor(R.color.red_ff4e4e));
            }
            else {
                holder.num1Tv.setTextColor(context.getResources().getColor(R.color.green_1acb98));
                holder.num2Tv.setTextColor(context.getResources().getColor(R.color.green_1acb98));
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView titleTv;
        TextView num1Tv;
        TextView num2Tv;
    }
}
