/*
 * Renders ShouyilvNameResult.ListsEntity names as text rows and highlights the row whose id equals
 * selectId, with separate day and night palettes. Views are recycled through a ViewHolder held in
 * the tag. Every bind sets both the background and the text color in all four combinations of mode
 * and selection, so a reused row never keeps another row's look.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.ShouyilvNameResult;
import com.android.loser.util.ModeUtil;

import java.util.List;

public class ShouyilvSelectRightAdapter extends BaseAdapter {

    private Context context;
    private List<ShouyilvNameResult.ListsEntity> entities;
    /**
     * Compared against each entity id in getView; a change appears on a row only when that row is
     * bound again.
     */
    private String selectId = "";

    public ShouyilvSelectRightAdapter(Context context, List<ShouyilvNameResult.ListsEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }


    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the entity at that position, while getItemId is 0 for every row.
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_right_shouyilv_select, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShouyilvNameResult.ListsEntity entity = entities.get(position);
        holder.titleTv.setText(entity.getName());
        if (ModeUtil.isDayMode()) {
            // The entity id is the receiver of equals, so a null id throws, while a null selectId
            // just leaves every row unselected.
            if (entity.getId().equals(selectId)) {
                convertView.setBackgroundResource(R.color.gray_f2f2f2);
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.red_ff4e4e));
            }
            else {
                convertView.setBackgroundResource(R.color.gray_e9e9e9);
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.gray_323232));
            }
        }
        else {
            if (entity.getId().equals(selectId)) {
                convertView.setBackgroundResource(R.color.gray_262626);
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.red_ad4343));
            }
            else {
                convertView.setBackgroundResource(R.color.gray_1c1c1c);
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.gray_737373));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView titleTv;
    }
}
