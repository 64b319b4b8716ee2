/*
 * Fetches the menu over the network and lists its searchable entries in a popup, reporting the
 * tapped entry to a listener. initDatas requests menu.json through NetUtil4. On success the JSON
 * is parsed into MenuResult, and formatDatas puts the current entry first, followed by each menu
 * entry whose canSearchable is the string true. A null parse result, an empty menu or a failed
 * request hides the activity's loading indicator where the callback does so, shows a toast and
 * closes the popup. The context must be a LoserBaseActivity.
 */
package com.android.loser.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.adapter.SearchTagAdapter;
import com.android.loser.domain.MenuResult;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class SearchPopup extends BasePopup {

    private List<MenuResult.Menu1ListEntity> menuListEntities;
    private ListView listView;
    private SearchTagAdapter mAdapter;
    private MenuResult.Menu1ListEntity mCurrentTagEntity;
    private OnSelectListener listener;
    private LoserBaseActivity baseActivity;

    public SearchPopup(Context context) {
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
        View contentView = View.inflate(mContext, R.layout.popup_search, null);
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
     * The entry is only stored here. It is added to the list later, inside formatDatas, once the
     * response arrives.
     */
    public void initDatas(MenuResult.Menu1ListEntity entity) {
        mCurrentTagEntity = entity;
        // The list stays empty until a callback runs. Both callbacks call dismissLoading on the
        // activity before doing anything else.
        NetUtil4.sendD2sRequest("menu.json", null, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String result) {
                baseActivity.dismissLoading();
                // A null parse result is treated as a load failure.
                MenuResult menuResult = JSON.parseObject(result, MenuResult.class);
                if (menuResult != null) {
                    formatDatas(menuResult);
                } else {
                    baseActivity.showToast("数据加载失败");
                    dismiss();
                }
            }

            @Override
            public void onFailed(int code, String result) {
                baseActivity.dismissLoading();
                // The failure toast shows the text that the network layer passed back.
                baseActivity.showToast(result);
                dismiss();
            }
        });
    }

    private void formatDatas(MenuResult result) {
        List<MenuResult.Menu1ListEntity> menu1Lists = result.getMenu1List();
        if (menu1Lists != null && menu1Lists.size() > 0) {
            if (mCurrentTagEntity != null) {
                // The current entry is added first, even if it is not searchable or also appears
                // in the menu, so it can be listed twice. It is added only when the menu is
                // non-empty.
                menuListEntities.add(mCurrentTagEntity);
            }
            for (int i = 0; i < menu1Lists.size(); i++) {
                MenuResult.Menu1ListEntity entity = menu1Lists.get(i);
                // Putting the constant first avoids a NullPointerException when canSearchable is
                // null. Only the exact lowercase string true passes, so a value such as True is
                // skipped.
                if ("true".equals(entity.getCanSearchable())) {
                    menuListEntities.add(entity);
                }
            }
            // Entries are appended, so a second successful initDatas call adds to the existing
            // list rather than replacing it.
            mAdapter.notifyDataSetChanged();
        } else {
            dismiss();
            baseActivity.showToast("数据加载失败");
        }
    }

    public interface OnSelectListener {
        void onSelect(MenuResult.Menu1ListEntity entity);
    }
}
