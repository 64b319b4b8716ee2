/*
 * Builds a three-level menu from Menu1ListEntity data in an ExpandableListView. Each top entry is
 * a group, and a group with submenu entries gets exactly one child row, which holds a nested
 * ExpandableListView run by CustomListChildAdapter. The same click listener and AutoLabelUI are
 * passed down to the nested adapter, so the add icon at every level calls one listener with its
 * entity in the icon's tag. A title turns red when its label is already among the AutoLabelUI
 * labels.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.MenuResult;
import com.android.loser.util.ModeUtil;
import com.android.loser.view.AutoLabelUI;
import com.android.loser.view.Label;

import java.util.List;

public class CustomListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<MenuResult.Menu1ListEntity> entities;
    /**
     * Shared with the nested adapters. It receives clicks on add icons, and the tag of the clicked
     * icon holds the entity.
     */
    private View.OnClickListener listener;
    /**
     * Read on every bind to color each title by whether its label is already chosen.
     */
    private AutoLabelUI autolabelui;

    public CustomListAdapter(Context context, List<MenuResult.Menu1ListEntity> entities,
                             View.OnClickListener listener, AutoLabelUI autolabelui) {
        this.context = context;
        this.entities = entities;
        this.listener = listener;
        this.autolabelui = autolabelui;
    }

    // 获取组的个数
    @Override
    public int getGroupCount() {
        return entities.size();
    }

    // 获取指定组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // One child, not one per submenu entry, because the whole menu2 list lives in a single
        // nested list view. A group whose list is null or empty has no children.
        List<MenuResult.Menu1ListEntity> menu2List = entities.get(groupPosition).getMenu2List();
        if (menu2List != null && menu2List.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    // 获取指定组中的数据
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    // 获取指定组中的指定子元素数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    // 获取指定组的ID
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    // 获取子元素ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    // ID是否稳定
    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 获取组元素的显示视图
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_menu_group, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.linearLayoutAdd = (LinearLayout) convertView.findViewById(R.id.linearLayoutAdd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Night mode recolors the separator line. Day mode leaves the layout's own color.
        if (ModeUtil.isNightMode()) {
            View line_d9d9d9_tv = convertView.findViewById(R.id.line_d9d9d9_tv);
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_252525);
        }

        MenuResult.Menu1ListEntity bean = entities.get(groupPosition);
        List<MenuResult.Menu1ListEntity> menu2List = bean.getMenu2List();
        if (menu2List != null && menu2List.size() > 0) {
            // Expandable group: the arrow follows the expanded state. The listener and tag are
            // cleared because a recycled view may come from an add-icon row, and its icon would
            // otherwise still fire with an old entity.
            holder.img.setOnClickListener(null);
            holder.img.setTag(null);
            if (isExpanded) {
                holder.img.setImageResource(R.drawable.icon_menu_up);
            } else {
                holder.img.setImageResource(R.drawable.icon_menu_down);
            }
        } else {
            // Leaf group: the icon becomes an add button, and the listener gets this group's
            // entity from the tag.
            holder.img.setImageResource(R.drawable.icon_menu_add);
            holder.img.setOnClickListener(listener);
            holder.img.setTag(entities.get(groupPosition));
        }
        holder.title.setText(bean.getLabel());
        showTextStatus(holder.title, bean.getLabel());
        return convertView;
    }

    // 获取子元素显示视图
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLast, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = View.inflate(context, R.layout.item_menu_child_eplv, null);
            holder.listView = (ExpandableListView) convertView.findViewById(R.id.listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // A recycled child row keeps its nested adapter, which is given this group's menu2 list
        // and then notified. A new row gets a new adapter once.
        CustomListChildAdapter customAdapter = (CustomListChildAdapter) holder.listView.getExpandableListAdapter();
        if (customAdapter == null) {
            customAdapter = new CustomListChildAdapter(context, entities.get(groupPosition).getMenu2List(), listener, autolabelui);
            holder.listView.setAdapter(customAdapter);
        } else {
            customAdapter.setDatas(entities.get(groupPosition).getMenu2List());
            customAdapter.notifyDataSetChanged();
        }
        return convertView;
    }

    // 设置子元素是否可用
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    static class ViewHolder {
        TextView title;
        ImageView img;
        LinearLayout linearLayoutAdd;
    }

    static class ViewHolder2 {
        ExpandableListView listView;
    }

    /**
     * Red if the text equals the text of any current label, gray otherwise; null or empty text is
     * always gray. For example, with labels A and B, a title B turns red and a title C stays gray.
     */
    private void showTextStatus(TextView textview, String text) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(text)) {
            List<Label> labels = autolabelui.getLabels();
            if (labels != null) {
                for (int i = 0; i < labels.size(); i++) {
                    if (text.equals(labels.get(i).getText())) {
                        isExist = true;
                    }
                }
            }
        }

        if (isExist) {
            textview.setTextColor(context.getResources().getColor(R.color.red_ff4e4e));
        } else {
            textview.setTextColor(context.getResources().getColor(R.color.gray_4c4c4c));
        }
    }
}
