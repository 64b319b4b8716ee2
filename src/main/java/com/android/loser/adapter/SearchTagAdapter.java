/*
 * Shows Menu1ListEntity labels as rows and marks as selected the row whose id matches the tag
 * passed to setCurrentTagEntity. getView recycles rows through a tagged ViewHolder and applies
 * night-mode line, text and selector backgrounds. It also computes the selected state on every
 * bind, so a recycled view never keeps another row's mark.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.MenuResult;
import com.android.loser.util.ModeUtil;

import java.util.List;

public class SearchTagAdapter extends BaseAdapter {

    private Context mContext;
    private List<MenuResult.Menu1ListEntity> entities;
    /**
     * Current tag, which starts as null, so no row can be selected until setCurrentTagEntity is
     * called.
     */
    private MenuResult.Menu1ListEntity entity;

    public SearchTagAdapter(Context context, List<MenuResult.Menu1ListEntity> entities) {
        mContext = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * Only stores the entity; rows pick it up the next time they are bound.
     */
    public void setCurrentTagEntity(MenuResult.Menu1ListEntity entity) {
        this.entity = entity;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_search_tag, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.line = (TextView) convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MenuResult.Menu1ListEntity item = entities.get(position);
        if (ModeUtil.isNightMode()) {
            viewHolder.line.setBackgroundResource(R.color.gray_151515);
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            viewHolder.textView.setBackgroundResource(R.drawable.bg_search_tag_selector_n);
        }
        // Defaults to false so a failed comparison leaves the row unselected. For example, with
        // entity still null the call throws, the exception is printed, and the row shows as not
        // selected.
        boolean selected = false;
        try {
            selected = item.getId().equals(entity.getId());    // 会出现空指针异常 entity.getId()
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Set on every bind, including to false, because a recycled view may still carry selection
        // from the row it showed before.
        viewHolder.textView.setSelected(selected);
        viewHolder.textView.setText(item.getLabel());

        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        TextView line;
    }
}
