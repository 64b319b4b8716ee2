/*
 * Renders ShouyilvNameResult.ListsEntity rows, each with a name and a colored icon that cycles by
 * position, and highlights the row whose id equals selectId. getView recycles views through a
 * ViewHolder kept in the tag, then picks day or night colors from ModeUtil.isDayMode. Each branch
 * sets the text color and the row background on every bind, so a reused row carries no leftover
 * highlight.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.ShouyilvNameResult;
import com.android.loser.util.ModeUtil;

import java.util.List;

public class ShouyilvSelectLeftAdapter extends BaseAdapter {

    private Context context;
    private List<ShouyilvNameResult.ListsEntity> entities;

    /**
     * Starts empty and is changed only by setSelectId; rows show a new value only when they are
     * next bound.
     */
    private String selectId = "";

    public ShouyilvSelectLeftAdapter(Context context, List<ShouyilvNameResult.ListsEntity> entities) {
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
        // Returns the backing entity, while getItemId gives 0 for every row.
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
            convertView = View.inflate(context, R.layout.item_left_shouyilv_select, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.left_icon);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShouyilvNameResult.ListsEntity entity = entities.get(position);
        holder.titleTv.setText(entity.getName());
        if (ModeUtil.isDayMode()) {
            // position % 4 cycles through the four drawables; for example, position 5 uses index 1
            // and position 8 wraps back to index 0.
            holder.icon.setImageResource(colors[position % 4]);
            // The entity id is the receiver of equals, so each entity needs a non-null id, while a
            // null selectId simply matches no row.
            if (entity.getId().equals(selectId)) {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.red_ff4e4e));
                convertView.setBackgroundResource(R.color.gray_f2f2f2);
            }
            else {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.gray_323232));
                convertView.setBackgroundResource(R.color.white);
            }
        }
        else {
            holder.icon.setImageResource(ncolors[position % 4]);
            if (entity.getId().equals(selectId)) {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.red_ad4343));
                convertView.setBackgroundResource(R.color.gray_262626);
            }
            else {
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.gray_8c8c8c));
                convertView.setBackgroundResource(R.color.gray_171616);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView titleTv;
    }

    /**
     * Both arrays are indexed by position % 4, so each must hold at least four entries. Field
     * initializers run during construction, so both are filled before getView can run even though
     * they are declared last.
     */
    private int[] colors = {R.drawable.color_yellow, R.drawable.color_blue, R.drawable.color_green, R.drawable.color_pink};

    private int[] ncolors = {R.drawable.color_yellow, R.drawable.color_blue, R.drawable.color_green, R.drawable.color_pink};
}
