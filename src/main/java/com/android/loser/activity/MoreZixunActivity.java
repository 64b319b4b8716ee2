/*
 * Shows a paged, pull-to-refresh list of news items for one topic id and opens a detail screen
 * when an item is tapped. Pulling down resets pageNum to 0 and load-more increments it; both then
 * call loadDatas, which sends the topic id and page with a hashed token. On reply, loadDatas
 * clears the adapter for page 0 and otherwise appends. pageNum is the state shared by the two
 * triggers and the network callbacks. Tapping an unread item marks it read in memory, saves a
 * CacheNewsEntity to the local database and greys its title before the detail screen opens.
 */
package com.android.loser.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.adapter.HomeZixunAdapter;
import com.android.loser.adapter.holder.HomeZixunHolder;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.domain.MoreZixunResult;
import com.android.loser.util.Base64enode;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.sydefen.framework.util.MD5Util;
import com.sydefen.framework.util.SystemUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreZixunActivity extends LoserBaseActivityWithTitleBar {

    /**
     * The topic of this screen: the intent's id and title, or these defaults when it passes none.
     */
    private String cid = "1687";//重点关注
    private String cTitle = "重点关注";

    private PtrFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView listview;
    private HomeZixunAdapter homeZixunAdapter;
    /**
     * Zero-based page last requested; 0 means the reply replaces the list instead of being
     * appended, and load-more raises it before each request.
     */
    private int pageNum = 0;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_morezixun);
        // Each intent extra replaces its default only when it is non-empty, so an absent or empty
        // extra keeps the default topic and title.
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            cid = id;
        }

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            cTitle = title;
        }

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        // The refresh indicator stays visible for at least 1000 ms even when the reply arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always restarts at the first page, so the reply handled in loadDatas
                // clears the adapter before adding rows.
                pageNum = 0;
                loadDatas();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks listview rather than the content view passed in, so a pull-down only
                // starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }
        });

        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first row is the spacer header
                int positionReal = position - 1;
                List<HomeEntity.InfoListEntity> datas = homeZixunAdapter.getData();
                // Example: list position 3 gives index 2. Position 0, the header, gives -1, and a
                // position past the data is ignored.
                if (positionReal >= 0 && positionReal <= datas.size() - 1) {
                    HomeEntity.InfoListEntity infoListEntity = datas.get(positionReal);
                    // Only the first tap on an unread item writes to the database; later taps just
                    // open the detail screen.
                    if (infoListEntity.getIsRead() != 1) {
                        infoListEntity.setIsRead(1);
                        try {
                            CacheNewsEntity cacheNewsEntity = new CacheNewsEntity();
                            cacheNewsEntity.setIsRead(1);
                            cacheNewsEntity.settId(infoListEntity.getTId());
                            // Saves a new row keyed by the item's tId. If this throws, the
                            // in-memory flag set above stays 1 but the title colour is not
                            // changed.
                            DbUtils.create(mContext).save(cacheNewsEntity);

                            // The row view's tag holds its HomeZixunHolder, so the title is
                            // recoloured in place without refreshing the whole list.
                            HomeZixunHolder homeZixunHolder = (HomeZixunHolder) view.getTag();
                            View rootView = homeZixunHolder.getRoot();
                            TextView tvName = (TextView) rootView.findViewById(R.id.title);
                            // 设置已读未读
                            if(ModeUtil.isDayMode()){
                                tvName.setTextColor(getResources().getColor(R.color.gray_a8a8a8));
                            }else{
                                tvName.setTextColor(getResources().getColor(R.color.gray_404040));
                            }
                            // 设置已读未读 END
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    String link = infoListEntity.getInfoUrl();
                    // Reached for read and unread items alike, and also after a database error.
                    NewsDetailActivity.launch(mContext, infoListEntity.getTitle(), link, infoListEntity.getTId());
                }

            }
        });

        // 顶部添加20dp的空白header
        View header = new View(mContext);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SystemUtil.dp2Px(20));
        header.setLayoutParams(layoutParams);
        // Adding this header shifts every adapter row down by one list position, which the click
        // handler undoes with position - 1.
        listview.addHeaderView(header);

        homeZixunAdapter = new HomeZixunAdapter(this);
        listview.setAdapter(homeZixunAdapter);

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultHeader();
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Example: after page 0, the first load-more requests page 1, and if it fails
                // pageNum goes back to 0.
                pageNum++;
                loadDatas();
            }
        });

        // 夜间模式,背景要设置成夜间特殊颜色
        change2Night();
    }

    /**
     * 夜间模式,某些页面似乎要特殊处理背景色
     */
    private void change2Night() {
        boolean night = ModeUtil.isNightMode();
        if (night) {
            findViewById(R.id.root_layout).setBackgroundResource(R.color.black_171616);
        }
    }

    @Override
    protected void initTitle() {
        // Only the left button is wired to the click handling in onClick; the right one is hidden.
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_common_title_tv)).setText(cTitle);
    }

    @Override
    protected void initData() {
        // The first load is a delayed auto-refresh, so it goes through onRefreshBegin and requests
        // page 0 just like a manual pull.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
    }

    private void loadDatas() {
        // Reads cid once so the parameter and the token are built from the same value.
        String topicId = cid;
        Map<String, String> httpMap = new HashMap<String, String>();
        httpMap.put("cId", topicId);
        httpMap.put("pageNum", "" + pageNum);

        String token = Base64enode.encod();
        // The token is the MD5 hex digest of the parameter names and values in a fixed order,
        // followed by the value from Base64enode.encod(). For topic 1687 and page 2, the hashed
        // text starts with cId1687pageNum2.
        httpMap.put("token", MD5Util.hexdigest("cId" + topicId + "pageNum" + pageNum + token));

        NetUtil4.sendQueryZqForPhoneRequest("10", httpMap, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String info) {
                // Both indicators are closed on every response, whichever one started the load.
                // A page without rows is the last one, so load-more then reports the end.
                mPtrFrameLayout.refreshComplete();
                MoreZixunResult moreZixunResult = JSON.parseObject(info, MoreZixunResult.class);
                // hasMore is true only when the reply parsed and holds at least one row.
                mLoadMoreListViewContainer.loadMoreFinish(false, moreZixunResult != null && moreZixunResult.getInfoList() != null && moreZixunResult.getInfoList().size() != 0);

                if (moreZixunResult != null) {
                    List<HomeEntity.InfoListEntity> informations = moreZixunResult.getInfoList();
                    if (informations != null) {
                        // Page 0 replaces the list; a null infoList leaves the adapter untouched
                        // for any page.
                        if (pageNum == 0) {
                            homeZixunAdapter.clearData();
                        }
                        homeZixunAdapter.addData(informations);
                    }
                } else {
                    // A body that parses to null has already closed both indicators above before
                    // this toast is shown.
                    showToast("数据加载失败");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNum > 0) {
                    pageNum--;
                }
                mPtrFrameLayout.refreshComplete();
                // Reports that more data exists, so scrolling to the end again retries the page.
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                showToast(errorMsg);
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
     * No extras are passed, so the topic is the default one.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MoreZixunActivity.class);
        context.startActivity(intent);
    }
}
