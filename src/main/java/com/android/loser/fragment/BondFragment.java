/*
 * Drives a search screen with three panels shown one at a time: saved keyword history, a result
 * list and an empty-result view. The user picks a mode ("zqjc" or "zqdm") from a drop-down popup
 * and types a keyword. onSearch then builds the parameters and an MD5 token, records the keyword
 * in history, and sends query "01" through NetUtil4, whose callback fills the result list or shows
 * the empty view. History lives in the database, in wordListEntities and in searchHistoryAdapter,
 * and each add or delete updates all three. initData reads saved history into views that initView
 * creates.
 */
package com.android.loser.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.ProductDetailActivity;
import com.android.loser.adapter.SeachBondAdapter;
import com.android.loser.adapter.SearchHistoryAdapter;
import com.android.loser.domain.KeyWordResult;
import com.android.loser.domain.MenuResult;
import com.android.loser.domain.ZhaiQuanSearchResult;
import com.android.loser.fragment.base.LoserBaseFragment;
import com.android.loser.popup.SearchBondPopup;
import com.android.loser.util.Base64enode;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.sydefen.framework.util.MD5Util;
import com.sydefen.framework.util.SystemUtil;
import com.sydefen.framework.view.LButton;
import com.sydefen.framework.view.LEditText;
import com.sydefen.framework.view.LTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BondFragment extends LoserBaseFragment {
    private LinearLayout tag_ll;
    private TextView tag_tv;
    private View emptyView;
    private ListView historylv;
    private ListView searchlv;
    /**
     * In-memory copy of the history rows, kept in the same order as searchHistoryAdapter's data,
     * because history clicks and deletes index both by the same position.
     */
    private List<KeyWordResult.WordListEntity> wordListEntities = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;
    private SeachBondAdapter seachBondAdapter;
    /**
     * Backing list handed to seachBondAdapter; it is cleared and refilled in place and the adapter
     * notified, rather than being replaced by a new list.
     */
    private List<ZhaiQuanSearchResult.DataListEntity> dataListEntities = new ArrayList<>();
    private RelativeLayout historyll;
    private LButton historybtn;
    private LEditText search_et;
    private LButton search;
    private ImageView tag_arrow;
    private LTextView historytv;
    private TextView emptyTv;
    private ImageView emptyImg;
    /**
     * encodStr and token are both overwritten on every non-empty search; token is then sent as the
     * "token" parameter.
     */
    private String encodStr;
    private String token;
    /**
     * Current search mode; it stays null until the popup is first opened, and every reader treats
     * null as "zqjc".
     */
    private MenuResult.Menu1ListEntity mCurrentTagEntity;
    /**
     * Applies a popup choice. The adapter always receives the new type id, but when the id equals
     * the previous one (null counting as "zqjc") the label and results are left untouched.
     * Otherwise the label changes and old results are cleared, so rows fetched under one mode are
     * not shown under the other.
     */
    private SearchBondPopup.OnSelectListener selectListener = new SearchBondPopup.OnSelectListener() {
        @Override
        public void onSelect(MenuResult.Menu1ListEntity entity) {
            String oldId = mCurrentTagEntity == null ? "zqjc" : mCurrentTagEntity.getId();
            mCurrentTagEntity = entity;
            seachBondAdapter.setTypeId(mCurrentTagEntity.getId());
            if (oldId.equals(entity.getId())) {
                return;
            }
            tag_tv.setText(mCurrentTagEntity.getLabel());
            if (dataListEntities.size() > 0) {
                dataListEntities.clear();
                seachBondAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void initView() {
        mView = View.inflate(mContext, R.layout.fragment_bond, null);
        tag_ll = (LinearLayout) mView.findViewById(R.id.tag_ll);
        tag_ll.setOnClickListener(this);
        tag_tv = (TextView) mView.findViewById(R.id.tag_tv);
        tag_arrow = (ImageView) mView.findViewById(R.id.tag_arrow);

        emptyView = mView.findViewById(R.id.empty_layout);

        emptyImg = (ImageView) mView.findViewById(R.id.empty_img);
        emptyTv = (TextView) mView.findViewById(R.id.empty_text);

        searchlv = (ListView) findViewById(R.id.search_lv);
        seachBondAdapter = new SeachBondAdapter(mContext, dataListEntities);
        searchlv.setAdapter(seachBondAdapter);
        searchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one-to-one onto dataListEntities; the tapped row's getZqdm value is
                // what opens ProductDetailActivity.
                final ZhaiQuanSearchResult.DataListEntity item = dataListEntities.get(position);
                ProductDetailActivity.launch(mContext, item.getZqdm());
            }
        });
        historyll = (RelativeLayout) findViewById(R.id.history_ll);
        historybtn = (LButton) findViewById(R.id.history_btn);
        historybtn.setOnClickListener(this);
        historylv = (ListView) findViewById(R.id.history_lv);
        historytv = (LTextView) findViewById(R.id.history_tv);

        search = (LButton) findViewById(R.id.search);
        search.setOnClickListener(this);

        search_et = (LEditText) findViewById(R.id.search_et);

        // The adapter gets this fragment as its click listener, which is how per-row delete
        // presses reach onClick as R.id.search_del.
        searchHistoryAdapter = new SearchHistoryAdapter(mContext, this);
        historylv.setAdapter(searchHistoryAdapter);
        historylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a history row fills the input box and searches at once, using whichever
                // mode is current.
                final KeyWordResult.WordListEntity keyWordResult = wordListEntities.get(position);
                final String keyWord = keyWordResult.getKeyWord();
                search_et.setText(keyWord);
                onSearch(keyWord);
            }
        });
        // Failures while applying night styling are only printed, so they never escape initView.
        try {
            change2Night();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void change2Night() {
        // Only night mode recolors anything; in day mode the colors from the layout stay as they
        // are.
        if (ModeUtil.isNightMode()) {
            findViewById(R.id.search_ll).setBackgroundResource(R.color.gray_151515);
            findViewById(R.id.line_d9d9d9_tv1).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.line_d9d9d9_tv2).setBackgroundResource(R.color.gray_252525);
            search.setBackgroundResource(R.drawable.bg_search_btn_n);
            tag_tv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            search_et.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            search_et.setBackgroundResource(R.drawable.bg_edit_n);
            search_et.setHintTextColor(getResources().getColor(R.color.gray_8c8c8c));
            tag_arrow.setImageResource(R.drawable.icon_arrow_popup_n);
            historytv.setTextColor(getResources().getColor(R.color.gray_bebebe));
            emptyImg.setImageResource(R.drawable.bg_search_empty_n);
            emptyTv.setTextColor(getResources().getColor(R.color.gray_404040));
        }
    }

    @Override
    protected void initData() {
        try {
            showHistoryListView(true);
            showDataListView(false);
            showEmptyView(false);
            // Loads at most 20 saved keywords, sorted by id with the descending flag set, so the
            // highest ids come first.
            Selector selector = Selector.from(KeyWordResult.WordListEntity.class).orderBy("id", true).limit(20);
            List<KeyWordResult.WordListEntity> list = DbUtils.create(mContext).findAll(selector);
            // With no saved rows the history panel stays visible but empty.
            if (list == null || list.size() <= 0) {
                return;
            }
            wordListEntities.addAll(list);
            searchHistoryAdapter.addData(wordListEntities);
        } catch (DbException e) {
            e.printStackTrace();
            historyll.setVisibility(View.GONE);
            searchlv.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_btn:
                onDelHistoryAll();
                break;
            case R.id.search_del:
                // The delete button's tag carries the row position; onDelHistory range-checks it
                // before use.
                Integer index = (Integer) v.getTag();
                onDelHistory(index);
                break;
            case R.id.search:
                // The text is trimmed, so an all-space entry reaches onSearch as empty and only
                // triggers the prompt toast.
                String keyword = search_et.getText().toString().trim();
                onSearch(keyword);
                break;
            case R.id.tag_ll:
                onTag();
                break;
            default:
                break;
        }
    }

    private SearchBondPopup searchPopup;

    /**
     * The popup is built once and reused. Java evaluates arguments left to right, so getTags()
     * runs first and sets mCurrentTagEntity to its new "zqjc" entry, and initDatas receives that
     * entry as current. Later openings only resync the popup's current entry; the popup drops 5 dp
     * below tag_ll.
     */
    private void onTag() {
        if (searchPopup == null) {
            searchPopup = new SearchBondPopup(mContext);
            searchPopup.initDatas(getTags(), mCurrentTagEntity);
            searchPopup.setOnSelectListner(selectListener);
        }
        searchPopup.setCurrentEntity(mCurrentTagEntity);
        searchPopup.showAsDropDown(tag_ll, 0, SystemUtil.dp2Px(5.0F));
    }

    /**
     * Builds the two fixed modes, "zqjc" then "zqdm", and as a side effect makes the new "zqjc"
     * entry current, replacing any earlier selection object.
     */
    private List<MenuResult.Menu1ListEntity> getTags() {
        List<MenuResult.Menu1ListEntity> menu1ListEntityList = new ArrayList<>();
        {
            MenuResult.Menu1ListEntity entity1 = new MenuResult.Menu1ListEntity();
            entity1.setId("zqjc");
            entity1.setLabel("债券简称");
            menu1ListEntityList.add(entity1);
            mCurrentTagEntity = entity1;
        }
        {
            MenuResult.Menu1ListEntity entity = new MenuResult.Menu1ListEntity();
            entity.setId("zqdm");
            entity.setLabel("债券代码");
            menu1ListEntityList.add(entity);
        }
        return menu1ListEntityList;
    }

    /**
     * Indexes outside 0 to count-1 are ignored. For index 2 with 5 rows, row 2 goes from the
     * database, wordListEntities and the adapter, leaving 4 rows in step.
     */
    private void onDelHistory(int index) {
        final int size = searchHistoryAdapter.getCount();
        if (index > -1 && index < size) {
            try {
                // A database failure is only logged; the row is still removed from both lists
                // below.
                DbUtils.create(mContext).delete(wordListEntities.get(index));
            } catch (DbException e) {
                e.printStackTrace();
            }
            wordListEntities.remove(index);
            searchHistoryAdapter.delData(index);
        }
    }

    /**
     * Empties the whole history table; as with single deletes, a database error is only printed
     * and both in-memory lists are cleared anyway.
     */
    private void onDelHistoryAll() {
        try {
            DbUtils.create(mContext).deleteAll(KeyWordResult.WordListEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        wordListEntities.clear();
        searchHistoryAdapter.resetData();
    }

    /**
     * Empty input shows a mode-specific prompt toast and sends nothing. Otherwise the keyword goes
     * out URL-encoded under the mode's field name, with paramType "3" for "zqjc" and "2" for any
     * other mode, plus pn "1" and pc "100", the same values folded into the token.
     */
    private void onSearch(String key) {
        // Same null-as-"zqjc" default that the selection listener uses.
        String tag = mCurrentTagEntity == null ? "zqjc" : mCurrentTagEntity.getId();
        if (TextUtils.isEmpty(key)) {
            if ("zqjc".equals(tag)) {
                showToast("请输入债券简称");
            } else {
                showToast("请输入债券代码");
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if ("zqjc".equals(tag)) {
            try {
                params.put("zqjc", URLEncoder.encode(key, "utf-8"));
                params.put("paramType", "3");
                encodStr = Base64enode.encod();
                // 校验 token: MD5(字段名 + URL编码值 + 分页参数 + encodStr)
                String tokenSource = "zqjc" + URLEncoder.encode(key, "utf-8") + "pn1pc100" + "" + encodStr + "";
                token = MD5Util.hexdigest(tokenSource);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        } else {
            try {
                params.put("zqdm", URLEncoder.encode(key, "utf-8"));
                params.put("paramType", "2");
                encodStr = Base64enode.encod();
                // Same token layout as the "zqjc" branch, with "zqdm" as the leading field name.
                String tokenSource = "zqdm" + URLEncoder.encode(key, "utf-8") + "pn1pc100" + "" + encodStr + "";
                token = MD5Util.hexdigest(tokenSource);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        params.put("pn", "1");
        params.put("pc", "100");
        showLoading();
        // The keyword is saved to history before the request goes out, so it is kept even when the
        // search then fails.
        addHistory(key);
        params.put("token", token);
        NetUtil4.sendQueryZqForPhoneRequest("01", params, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                // A null parse result, a null list and an empty list all end on the empty view;
                // only a non-empty list replaces the results and shows them.
                ZhaiQuanSearchResult resultObject = JSON.parseObject(result, ZhaiQuanSearchResult.class);
                if (resultObject != null) {
                    List<ZhaiQuanSearchResult.DataListEntity> list = resultObject.getDataList();
                    if (list != null && list.size() != 0) {
                        // Results are replaced on each search, never appended.
                        dataListEntities.clear();
                        dataListEntities.addAll(list);
                        seachBondAdapter.notifyDataSetChanged();
                        showEmptyView(false);
                        showDataListView(true);
                        showHistoryListView(false);
                        return;
                    }
                    showEmptyView(true);
                    showDataListView(false);
                    showHistoryListView(false);
                    return;
                }
                showEmptyView(true);
                showDataListView(false);
                showHistoryListView(false);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                dismissLoading();
                // Error code 1 is handled like an empty result; any other code only shows the
                // message and leaves the panels as they were.
                if (errorCode == 1) {
                    showEmptyView(true);
                    showDataListView(false);
                    showHistoryListView(false);
                } else {
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Each panel helper switches between VISIBLE and GONE only, so a hidden panel takes no layout
     * space.
     */
    private void showHistoryListView(boolean visible) {
        if (visible) {
            historyll.setVisibility(View.VISIBLE);
        } else {
            historyll.setVisibility(View.GONE);
        }
    }

    private void showDataListView(boolean visible) {
        if (visible) {
            searchlv.setVisibility(View.VISIBLE);
        } else {
            searchlv.setVisibility(View.GONE);
        }
    }

    private void showEmptyView(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the keyword only when isNeedToHistory finds no equal entry in the in-memory list.
     */
    private void addHistory(String key) {
        if (isNeedToHistory(key)) {
            try {
                KeyWordResult.WordListEntity entity = new KeyWordResult.WordListEntity();
                entity.setKeyWord(key);
                // Put first in both lists (newest first) only after the save succeeds.
                DbUtils.create(mContext).saveOrUpdate(entity);
                wordListEntities.add(0, entity);
                searchHistoryAdapter.insertData(entity, 0);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exact, case-sensitive comparison against the in-memory list, so "Abc" and "abc" are both
     * saved.
     */
    private boolean isNeedToHistory(String key) {
        for (int i = 0; i < wordListEntities.size(); i++) {
            String value = wordListEntities.get(i).getKeyWord();
            if (key.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
