/*
 * Shows a paged news list for one channel, whose id must be given through setData before the first
 * refresh. Pull-to-refresh resets pageNum to 0 and load-more increments it, and both paths go
 * through getData. On page 0, getData first shows cached JSON when the auto-download setting is
 * on, then requests the page with a token built over its parameters. dealZiXunData feeds each
 * response into the adapter, and a successful page 0 is written back to the cache. Tapping a row
 * marks it read, stores that in a local database, restyles it and opens the article. A day/night
 * receiver recolors the list background and redraws the rows.
 */
package com.android.loser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.adapter.ZhongDianGuanZhuAdapter;
import com.android.loser.adapter.holder.ZhongDianGuanZhuHolder;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.domain.NewsResult;
import com.android.loser.fragment.base.LoserBaseFragment;
import com.android.loser.util.AppSetting;
import com.android.loser.util.Base64enode;
import com.android.loser.util.FileUtil;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.sydefen.framework.util.MD5Util;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class NewsFragment extends LoserBaseFragment {

    private ListView mListView;
    private PtrFrameLayout mPtrFrameLayout;
    private ZhongDianGuanZhuAdapter mAdapter;
    // 判断当前页面是否刷新
    private int pageNum; // 0 刷新 N > 0 加载更多
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * The channel id is used three ways: as a request parameter, as part of the token, and as the
     * cache file key. If setData was never called, the string concatenation puts "null" into the
     * token.
     */
    private String cid;
    private String cName;
    private RelativeLayout mRootView;

    private BroadcastReceiver mDayNightModeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                dealModeChange();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Unlike the day-mode start-up path, this sets the background in both modes, so switching back
     * to day restores white.
     */
    private void dealModeChange() {
        if (ModeUtil.isNightMode()) {
            mLoadMoreListViewContainer.setBackgroundColor(getResources().getColor(R.color.gray_0f0f0f));
        } else {
            mLoadMoreListViewContainer.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        mListView.invalidateViews();
    }

    public void setChannelName(String name) {
        cName = name;
    }

    @Override
    protected void initView() {
        mView = View.inflate(mContext, R.layout.fragment_news_zhongdianguanzhu, null);
        mRootView = (RelativeLayout) mView.findViewById(R.id.root);
        mListView = (ListView) mView.findViewById(R.id.listview);
        mPtrFrameLayout = (PtrFrameLayout) mView.findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Resetting to 0 before getData makes that call read the cache, clear the rows and
                // write the cache again.
                pageNum = 0;
                getData();
            }
        });
        mAdapter = new ZhongDianGuanZhuAdapter(mContext);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeEntity.InfoListEntity entity = mAdapter.getData().get(position);
                String infoUrl = entity.getInfoUrl();
                // Only an unread row takes this branch, so the save and the restyle happen once
                // per in-memory entity.
                if (entity.getIsRead() != 1) {
                    // The row is marked read in memory before the save, so it stays read for this
                    // session even if the save throws.
                    entity.setIsRead(1);
                    try {
                        CacheNewsEntity cacheNewsEntity = new CacheNewsEntity();
                        cacheNewsEntity.setIsRead(1);
                        cacheNewsEntity.settId(entity.getTId());
                        DbUtils.create(mContext).save(cacheNewsEntity);
                        // The cast relies on the adapter storing a ZhongDianGuanZhuHolder as each
                        // row's tag. The row is restyled directly because the adapter is not
                        // notified here.
                        ZhongDianGuanZhuHolder holder = (ZhongDianGuanZhuHolder) view.getTag();
                        if (ModeUtil.isDayMode()) {
                            holder.getRoot().setBackgroundColor(getResources().getColor(R.color.gray_b2f0eff4));
                            holder.getTitle().setTextColor(getResources().getColor(R.color.gray_a8a8a8));
                        } else {
                            holder.getTitle().setTextColor(getResources().getColor(R.color.gray_404040));
                            holder.getRoot().setBackgroundColor(getResources().getColor(R.color.gray_171616));
                        }

                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }

                NewsDetailActivity.launch(mContext, entity.getTitle(), infoUrl, entity.getTId());
            }
        });

        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        mLoadMoreListViewContainer.useDefaultHeader();

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNum is incremented before the request and given back in onFailed. For
                // example, if page 2 fails, pageNum returns to 1 and the next load-more asks for 2
                // again.
                pageNum++;
                getData();
            }
        });

        // Only night mode needs a color at start-up, and day mode keeps the layout's default.
        if (ModeUtil.isNightMode()) {
            mLoadMoreListViewContainer.setBackgroundColor(getResources().getColor(R.color.gray_0f0f0f));
        }

        getActivity().registerReceiver(mDayNightModeBroadcastReceiver, new IntentFilter(ModeUtil.ACTION_CHANGE_DAY_NIGHT_MODE));
    }

    @Override
    protected void initData() {
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
    }

    /**
     * setData must be called before initData's automatic refresh, because getData reads cid.
     */
    public void setData(String channelId) {
        cid = channelId;
    }

    private void getData() {
        // Cached rows appear only on a refresh with the setting on. Because pageNum is 0,
        // dealZiXunData replaces them again once the network page arrives.
        if (pageNum == 0) {
            if (AppSetting.getInstance().isAutoDownLoadOpen()) {
                String cacheStr = FileUtil.readStrDataFromFile(FileUtil.getZiXunCacheFileName(cid));
                if (!TextUtils.isEmpty(cacheStr)) {
                    dealZiXunData(cacheStr);
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("cId", cid);
        // The page goes out as a decimal string, for example "3".
        map.put("pageNum", pageNum + "");
        // request token: MD5 over the parameters plus the encoded seed
        String seed = Base64enode.encod();
        // For example, with cid "5" and pageNum 1, the digest is taken over "cId5pageNum1"
        // followed by the seed.
        String token = MD5Util.hexdigest("cId" + cid + "pageNum" + pageNum + seed);
        map.put("token", token);
        NetUtil4.sendQueryZqForPhoneRequest("10", map, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String json) {
                mPtrFrameLayout.refreshComplete();
                // A page without rows is the last one, so the footer stops offering load-more.
                mLoadMoreListViewContainer.loadMoreFinish(false, dealZiXunData(json));
                // Only page 0 is cached, and it is written even when it had no rows. That
                // overwrites the old cache, although the rows on screen stay.
                if (pageNum == 0) {
                    if (AppSetting.getInstance().isAutoDownLoadOpen()) {
                        FileUtil.writeStrDataToFile(json, FileUtil.getZiXunCacheFileName(cid));
                    }
                }
            }

            @Override
            public void onFailed(int ret, String errorMsg) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageNum > 0) {
                    pageNum--;
                }
                mPtrFrameLayout.refreshComplete();
                // Passing true after a failure keeps load-more available, so the user can retry
                // the page.
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
                showToast(errorMsg);
            }
        });
    }

    /**
     * Page 0 replaces the rows and later pages append. A null or empty list leaves the rows as
     * they are, so cached rows survive an empty refresh. Returns whether the page had any rows.
     */
    private boolean dealZiXunData(String json) {
        NewsResult newsResult = JSON.parseObject(json, NewsResult.class);
        if (newsResult != null && newsResult.getInfoList() != null && newsResult.getInfoList().size() != 0) {
            if (pageNum == 0) {
                mAdapter.clearData();
            }
            mAdapter.addData(newsResult.getInfoList());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch covers unregisterReceiver throwing when the receiver was never registered.
        try {
            if (mDayNightModeBroadcastReceiver != null) {
                getActivity().unregisterReceiver(mDayNightModeBroadcastReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
