/*
 * Shows a list of entries fetched by one network query, with pull-to-refresh as the only thing
 * that starts a fetch. initView builds the views, the adapter and the refresh handler and
 * registers a day/night receiver with the host activity; onDestroy unregisters it. initData uses
 * the refresh frame that initView set up, so initView has to run first. It starts an automatic
 * refresh shortly after start-up, and that refresh reaches getData through onRefreshBegin. A
 * successful response replaces the adapter rows only when it carries a non-empty list. Tapping a
 * row opens a detail screen.
 */
package com.android.loser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.FaXingKuaiBaoDetailActivity;
import com.android.loser.adapter.FaXingKuaiBaoAdapter;
import com.android.loser.domain.FaXingKuaiBaoResult;
import com.android.loser.fragment.base.LoserBaseFragment;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

public class NewsFaXingKuaiBaoFragment extends LoserBaseFragment {

    private ListView mListView;
    private PtrFrameLayout mPtrFrameLayout;
    private FaXingKuaiBaoAdapter mAdapter;

    /**
     * Exceptions from the redraw are caught and printed, so a mode broadcast arriving at a bad
     * moment cannot crash the host activity.
     */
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
     * Rebinding through the adapter lets the rows pick their colors for the new mode, and
     * invalidateViews also redraws rows that are already on screen.
     */
    private void dealModeChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mListView.invalidateViews();
    }

    @Override
    protected void initView() {
        mView = View.inflate(mContext, R.layout.fragment_news_faxingkuaibao, null);
        mListView = (ListView) mView.findViewById(R.id.listview);
        mPtrFrameLayout = (PtrFrameLayout) mView.findViewById(R.id.load_more_list_view_ptr_frame);
        // Keeps the refresh header showing for at least 1000 ms even when the response comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top, so pulling
                // mid-list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                getData();
            }
        });
        mAdapter = new FaXingKuaiBaoAdapter(mContext);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes straight into the adapter's data, and its getZqjc
                // and getZqdm values go to the detail screen.
                FaXingKuaiBaoDetailActivity.launch(mContext, mAdapter.getData().get(position).getZqjc(), mAdapter.getData().get(position).getZqdm());
            }
        });

        // The receiver is registered on the activity rather than the fragment, so onDestroy must
        // unregister it there.
        getActivity().registerReceiver(mDayNightModeBroadcastReceiver, new IntentFilter(ModeUtil.ACTION_CHANGE_DAY_NIGHT_MODE));
    }

    @Override
    protected void initData() {
        // The 150 ms delay lets layout settle before autoRefresh(false) shows the header and
        // triggers onRefreshBegin, which calls getData.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        NetUtil4.sendQueryZqForPhoneRequest("02", map, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String json) {
                // The header is closed before parsing, so it still closes if parsing throws.
                mPtrFrameLayout.refreshComplete();
                FaXingKuaiBaoResult result = JSON.parseObject(json, FaXingKuaiBaoResult.class);
                // A missing or empty list keeps the current rows instead of blanking the screen.
                if (result != null && result.getDataList() != null && result.getDataList().size() != 0) {
                    mAdapter.clearData();
                    mAdapter.addData(result.getDataList());
                }
            }

            @Override
            public void onFailed(int ret, String errorMsg) {
                // On failure the old rows stay and only the message is shown.
                mPtrFrameLayout.refreshComplete();
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, and the catch lets
        // destruction finish anyway.
        try {
            if (mDayNightModeBroadcastReceiver != null) {
                getActivity().unregisterReceiver(mDayNightModeBroadcastReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
