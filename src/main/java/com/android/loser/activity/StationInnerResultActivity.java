/*
 * Shows paged results of an in-site search for the keyword and ci passed through launch. The
 * pull-to-refresh frame and the load-more container both drive getData through the shared pageNum:
 * a refresh resets it to 1, a load-more raises it by one, and a failed load-more lowers it again.
 * getData's callback either replaces or appends adapter rows, and it switches between the list and
 * the empty view. Tapping a result records it as read in the local database, greys its title and
 * opens the article in NewsDetailActivity.
 */
package com.android.loser.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.adapter.StationInnerResultAdapter;
import com.android.loser.adapter.holder.StationInnerResultHolder;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.StationInnerSearchResult;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class StationInnerResultActivity extends LoserBaseActivityWithTitleBar {

    /**
     * Extra keys that launch writes and initData reads back.
     */
    public static final String INTENT_KEYWORD = "INTENT_KEYWORD";
    public static final String INTENT_CI = "INTENT_CI";

    private String keyword;
    private String ci;
    /**
     * 1-based number of the page to request. The callback uses it to tell a first page, whose rows
     * replace the list, from a later page, whose rows are appended.
     */
    private int pageNum = 1;

    private View emptyView;
    private ImageView emptyImg;
    private TextView emptyTv;
    private ListView mListView;
    private PtrFrameLayout mPtrFrameLayout;
    private StationInnerResultAdapter stationInnerResultAdapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    @Override
    protected void initTitle() {
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.title_common_title_tv)).setText("站内搜索结果");
    }

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_station_inner_result);
        mListView = (ListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.empty_layout);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        emptyTv = (TextView) findViewById(R.id.empty_text);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        // Keeps the refresh header on screen for at least one second, even when the reply is fast.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top, so pulling
                // mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                getData();
            }
        });
        stationInnerResultAdapter = new StationInnerResultAdapter(mContext);
        mListView.setAdapter(stationInnerResultAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // An unread item is marked read in memory and in a CacheNewsEntity row keyed by
                // its info id. An item already read skips the database write.
                StationInnerSearchResult.DataListEntity dataListEntity = stationInnerResultAdapter.getData().get(position);
                if (dataListEntity.getIsRead() != 1) {
                    dataListEntity.setIsRead(1);
                    DbUtils db;
                    try {
                        db = DbUtils.create(mContext);
                        CacheNewsEntity cacheNews = new CacheNewsEntity();
                        cacheNews.setIsRead(1);
                        cacheNews.settId(dataListEntity.getInfoId());
                        db.save(cacheNews);
                        // The row's holder, stored as the view tag, gives the title view so it can
                        // be recoloured at once rather than on the next bind. The grey shade
                        // depends on night mode.
                        TextView tv = (TextView) ((StationInnerResultHolder) view.getTag()).getRoot().findViewById(R.id.title);
                        if (ModeUtil.isNightMode()) {
                            tv.setTextColor(mContext.getResources()
                                    .getColor(R.color.gray_404040));
                        } else {
                            tv.setTextColor(mContext.getResources()
                                    .getColor(R.color.gray_a8a8a8));
                        }
                    } catch (DbException e) {
                        // A database error is only printed, and the detail screen still opens.
                        e.printStackTrace();
                    }

                }
                // Opens on every tap, whether the item was read or not.
                NewsDetailActivity.launch(mContext, dataListEntity.getTitle(), dataListEntity.getUrlstr(), dataListEntity.getInfoId());
            }
        });
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultHeader();
        // Reaching the end of the list asks for the next page; pageNum is raised first, so getData
        // sends the new value.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageNum++;
                getData();
            }
        });
        change2Night();
    }

    private void change2Night(){
        if(ModeUtil.isNightMode()){
            findViewById(R.id.root_layout).setBackgroundResource(R.color.black_171616);
            emptyImg.setImageResource(R.drawable.bg_search_empty_n);
            emptyTv.setTextColor(getResources().getColor(R.color.gray_404040));
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra(INTENT_KEYWORD);
        ci = intent.getStringExtra(INTENT_CI);
        // The first load goes through the refresh frame 150 ms later, so its header shows while
        // onRefreshBegin loads page 1.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // The keyword is percent-encoded as UTF-8 before it is sent as qt. Every Java platform
        // supports UTF-8, so the catch does not run in practice.
        try {
            params.put("qt", URLEncoder.encode(keyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("c1", ci);
        params.put("sd", "chinabond");
        // Each page asks for up to 100 results; for example, pageNum 3 sends page=3.
        params.put("pageResultNum", "100");
        params.put("page", pageNum + "");
        NetUtil4.sendRequest("SearchMobil?", params, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String msg) {
                // Both indicators stop first, with load-more left open for another page; an empty
                // later page below closes it.
                mPtrFrameLayout.refreshComplete();
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                StationInnerSearchResult result = JSON.parseObject(msg, StationInnerSearchResult.class);
                // A null parse or an empty page hides the list and shows the empty view. A later
                // empty page only ends load-more and keeps the results already shown.
                if (result == null || result.getDataList().size() == 0) {
                    if (pageNum > 1) {
                        mLoadMoreListViewContainer.loadMoreFinish(false, false);
                        return;
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                // Page 1 replaces the rows, so a refresh after scrolling to page 4 starts again
                // from the first 100 results; later pages append.
                if (pageNum == 1) {
                    stationInnerResultAdapter.clearData();
                }
                stationInnerResultAdapter.addData(result.getDataList());
            }

            @Override
            public void onFailed(int errorCode, String errorStr) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNum > 1) {
                    pageNum--;
                }
                mPtrFrameLayout.refreshComplete();
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                // With no rows at all, the empty view replaces the list; after a failed page, the
                // rows already loaded stay visible.
                if (stationInnerResultAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
        }
    }

    /**
     * The caller supplies the keyword and ci. The new screen's automatic refresh then loads the
     * first page.
     */
    public static void launch(Context context, String keyword, String ci) {
        Intent intent = new Intent(context, StationInnerResultActivity.class);
        intent.putExtra(INTENT_KEYWORD, keyword);
        intent.putExtra(INTENT_CI, ci);
        context.startActivity(intent);
    }
}
