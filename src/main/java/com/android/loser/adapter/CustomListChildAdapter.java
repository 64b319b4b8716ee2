/*
 * Runs the nested ExpandableListView inside each CustomListAdapter child row. Each menu2 entry is
 * a group, and its menu3 entries are the children. Groups without menu3 entries show an add icon,
 * and every child row's icon is an add icon. Each add icon calls the shared listener with its
 * entity in the tag. Titles are colored by whether their label is already among the AutoLabelUI
 * labels, and the parent adapter swaps data in through setDatas and then notifies.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.MenuResult;
import com.android.loser.util.ModeUtil;
import com.android.loser.view.AutoLabelUI;
import com.android.loser.view.Label;

import java.util.List;

public class CustomListChildAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The menu2 list of the owning group. setDatas replaces it when the parent row is recycled.
     */
    private List<MenuResult.Menu1ListEntity> entities;
    private View.OnClickListener listener;
    private AutoLabelUI autolabelui;

    public CustomListChildAdapter(Context context, List<MenuResult.Menu1ListEntity> entities,
                                  View.OnClickListener listener, AutoLabelUI autolabelui) {
        this.context = context;
        this.entities = entities;
        this.listener = listener;
        this.autolabelui = autolabelui;
    }

    /**
     * Only swaps the list. The caller must then call notifyDataSetChanged, as CustomListAdapter
     * does right after this call.
     */
    public void setDatas(List<MenuResult.Menu1ListEntity> entities) {
        this.entities = entities;
    }

    // 获取组的个数
    @Override
    public int getGroupCount() {
        return entities.size();
    }

    // 获取指定组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        List<MenuResult.Menu1ListEntity> menu3List = entities.get(groupPosition).getMenu3List();
        // One child per menu3 entry. A null list gives 0, so getChildView is never asked for rows
        // of such a group.
        return menu3List != null ? menu3List.size() : 0;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_menu_group_child, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Night mode darkens the background and the separator. Day mode leaves the layout's
        // colors.
        if (ModeUtil.isNightMode()) {
            convertView.setBackgroundResource(R.color.gray_252525);
            View line_d9d9d9_tv = convertView.findViewById(R.id.line_d9d9d9_tv);
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_252525);
        }

        MenuResult.Menu1ListEntity bean = entities.get(groupPosition);
        List<MenuResult.Menu1ListEntity> menu3List = bean.getMenu3List();
        if (menu3List != null && menu3List.size() > 0) {
            // Expandable entry: the arrow follows the expanded state. The listener and tag are
            // cleared so that a recycled view from an add-icon row does not fire with an old
            // entity.
            holder.img.setOnClickListener(null);
            holder.img.setTag(null);
            if (isExpanded) {
                holder.img.setImageResource(R.drawable.icon_menu_up);
            } else {
                holder.img.setImageResource(R.drawable.icon_menu_down);
            }
        } else {
            // Leaf entry: an add icon that passes this entry to the listener through its tag.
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Child rows use their own layout but share the ViewHolder type with group rows.
            convertView = View.inflate(context, R.layout.item_menu_child, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ModeUtil.isNightMode()) {
            View line_d9d9d9_tv = convertView.findViewById(R.id.line_d9d9d9_tv);
            line_d9d9d9_tv.setBackgroundResource(R.color.gray_252525);
            convertView.setBackgroundResource(R.color.gray_252525);
        }

        // The group's menu3 list is read again on every bind, so a list swapped in by setDatas
        // shows on the next redraw.
        List<MenuResult.Menu1ListEntity> menu3List = entities.get(groupPosition).getMenu3List();
        if (menu3List != null) {
            // childPosition stays in range because getChildrenCount reported menu3List.size().
            MenuResult.Menu1ListEntity bean = menu3List.get(childPosition);
            holder.title.setText(bean.getLabel());
            // Every child is a leaf, so its icon always carries the listener and its own entity.
            holder.img.setOnClickListener(listener);
            holder.img.setTag(bean);
            showTextStatus(holder.title, bean.getLabel());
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
    }

    /**
     * Same rule as in CustomListAdapter: red when the text matches any label's text, gray
     * otherwise, and gray for null or empty text. For example, labels X and Y make a title Y red.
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
