/*
 * Lists menu entries supplied by the caller in a popup and reports the tapped entry to a listener.
 * initView creates the backing list and its adapter, and initDatas stores the current entry and
 * appends the given entries. A tap closes the popup before the listener is called. The constructor
 * casts the context to LoserBaseActivity so it can show toasts, so any other context type fails.
 */
package com.android.loser.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.adapter.SearchTagAdapter;
import com.android.loser.domain.MenuResult;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class SearchBondPopup extends BasePopup {

    private List<MenuResult.Menu1ListEntity> menuListEntities;
    private ListView listView;
    private SearchTagAdapter mAdapter;
    private MenuResult.Menu1ListEntity mCurrentTagEntity;
    private OnSelectListener listener;
    private LoserBaseActivity baseActivity;

    public SearchBondPopup(Context context) {
        super(context);
        baseActivity = (LoserBaseActivity) context;
    }

    public void setOnSelectListner(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the entry to the adapter and redraws the list. mAdapter is created in initView and
     * must exist before this is called.
     */
    public void setCurrentEntity(MenuResult.Menu1ListEntity entity) {
        this.mCurrentTagEntity = entity;
        mAdapter.setCurrentTagEntity(mCurrentTagEntity);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected View initView() {
        View contentView = View.inflate(mContext, R.layout.popup_bond_search, null);
        if (ModeUtil.isNightMode()) {
            contentView.setBackgroundResource(R.color.gray_323232);
        }
        listView = (ListView) contentView.findViewById(R.id.listview);
        menuListEntities = new ArrayList<>();
        mAdapter = new SearchTagAdapter(mContext, menuListEntities);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes first, then the listener gets the chosen entry.
                dismiss();
                // The position indexes menuListEntities directly because the adapter was built on
                // that same list.
                MenuResult.Menu1ListEntity entity = menuListEntities.get(position);
                if (listener != null) {
                    listener.onSelect(entity);
                }
            }
        });
        return contentView;
    }

    /**
     * Unlike setCurrentEntity, this only stores the entry. It neither passes it to the adapter nor
     * adds it to the list.
     */
    public void initDatas(List<MenuResult.Menu1ListEntity> menu1ListEntities, MenuResult.Menu1ListEntity entity) {
        mCurrentTagEntity = entity;
        formatDatas(menu1ListEntities);
    }

    private void formatDatas(List<MenuResult.Menu1ListEntity> menu1ListEntities) {
        if (menu1ListEntities != null && menu1ListEntities.size() > 0) {
            // Entries are appended, not replaced, so a second initDatas call lists the earlier
            // entries again.
            menuListEntities.addAll(menu1ListEntities);
            mAdapter.notifyDataSetChanged();
        } else {
            // A null or empty input closes the popup and shows a failure toast through the
            // activity.
            dismiss();
            baseActivity.showToast("数据加载失败");
        }
    }

    public interface OnSelectListener {
        void onSelect(MenuResult.Menu1ListEntity entity);
    }
}
