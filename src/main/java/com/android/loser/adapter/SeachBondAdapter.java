/*
 * Shows search results as one-line text rows, each holding either the getZqdm or the getZqjc value
 * of its entity as typeId selects. getView reuses recycled rows through a ViewHolder kept in the
 * view tag and applies night colors when ModeUtil reports night mode. typeId is read only while a
 * row is bound, so rows already on screen keep their text until they are bound again.
 */
package com.android.loser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.domain.ZhaiQuanSearchResult;
import com.android.loser.util.ModeUtil;

import java.util.List;

public class SeachBondAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, and it must be non-null because getCount reads its size.
     */
    private List<ZhaiQuanSearchResult.DataListEntity> entities;
    /**
     * Only the exact value "zqdm" selects the getZqdm text. The default "zqjc" and any other
     * value, including null, fall back to getZqjc.
     */
    private String typeId = "zqjc";

    public SeachBondAdapter(Context context, List<ZhaiQuanSearchResult.DataListEntity> entities) {
        mContext = context;
        this.entities = entities;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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
        ViewHolder viewHolder;
        // A new row inflates item_search_bond once and caches both TextViews in the tag, while a
        // recycled row skips inflation and lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_search_bond, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.line_d9d9d9_tv = (TextView)convertView.findViewById(R.id.line_d9d9d9_tv);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only night mode changes colors here; in day mode the colors from the inflated layout
        // stay in place.
        if (ModeUtil.isNightMode()) {
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
            viewHolder.line_d9d9d9_tv.setBackgroundResource(R.color.gray_252525);
        }
        ZhaiQuanSearchResult.DataListEntity dataBean = entities.get(position);
        if("zqdm".equals(typeId)) {
            viewHolder.textView.setText(dataBean.getZqdm());
        }
        else {
            viewHolder.textView.setText(dataBean.getZqjc());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView textView, line_d9d9d9_tv;
    }
}
