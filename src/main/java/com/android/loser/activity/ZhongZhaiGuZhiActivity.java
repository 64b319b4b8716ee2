/*
 * Shows a pull-to-refresh list of valuation rows loaded from a remote servlet, along with two
 * contact phone numbers read from app settings. initView builds the views, wires the pull handler
 * and adapter, fills the phone labels and applies night colors. initData then triggers a refresh
 * after a short delay. Each refresh resets pageNum to 1 and calls getData, whose callback ends the
 * refresh animation and fills the adapter. phoneNum is set in initView and read by onClick to open
 * the dialer.
 */
package com.android.loser.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.adapter.ZhongZhaiGuZhiAdapter;
import com.android.loser.domain.PhoneListResult;
import com.android.loser.domain.ZhongZhaiGuZhiResult;
import com.android.loser.util.AppSetting;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 中债估值
 */
public class ZhongZhaiGuZhiActivity extends LoserBaseActivityWithTitleBar {

    private ListView mListView;
    private PtrFrameLayout mPtrFrameLayout;
    public static final int PAGESIZE = 10;
    /**
     * Sent as "Page". It is reset to 1 on each pull, and a value of 1 makes a successful response
     * replace the rows instead of appending to them.
     */
    private int pageNum = 1;
    private ZhongZhaiGuZhiAdapter mAdapter;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_zhongzhaiguzhi);
        mListView = (ListView) findViewById(R.id.listview);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        // Keeps the refresh header visible for at least 1000 ms even when the request returns
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top, so pulling a
                // scrolled list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                getData();
            }
        });

        mAdapter = new ZhongZhaiGuZhiAdapter(mContext);
        mListView.setAdapter(mAdapter);

        TextView guzhiyewuPhoneTv = (TextView) findViewById(R.id.guzhiyewu_phone);
        // When this is null, both labels keep their layout text, the dialing label gets no click
        // listener, and phoneNum stays null.
        PhoneListResult.PhoneListEntity phoneListEntity = AppSetting.getInstance().getPhoneListResult();
        if (phoneListEntity != null) {
            guzhiyewuPhoneTv.setText(phoneListEntity.getVarQueryPhone());
        }
        TextView dinggouPhoneTv = (TextView) findViewById(R.id.dinggou_phone);
        if (phoneListEntity != null) {
            phoneNum = phoneListEntity.getVarPhone();
            dinggouPhoneTv.setText(phoneListEntity.getVarPhone());
            dinggouPhoneTv.setOnClickListener(this);
        }
        change2Night();
    }

    private void change2Night() {
        // Recolors only in night mode; the day colors come from the layout.
        if (ModeUtil.isNightMode()) {
            findViewById(R.id.root_layout).setBackgroundResource(R.color.black_171616);
            findViewById(R.id.top_line1).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.middle_line1).setBackgroundResource(R.color.gray_0f0f0f);
            findViewById(R.id.bottom_line1).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.line_d9d9d9_tv3).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.dotted_line1).setBackgroundResource(R.drawable.dotted_line_n);
            findViewById(R.id.dotted_line2).setBackgroundResource(R.drawable.dotted_line_n);
            ((TextView) findViewById(R.id.dinggou_tv)).setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            ((TextView) findViewById(R.id.guzhiyewu_tv)).setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            ((TextView) findViewById(R.id.dinggou_phone)).setTextColor(getResources().getColor(R.color.gray_737373));
            ((TextView) findViewById(R.id.guzhiyewu_phone)).setTextColor(getResources().getColor(R.color.gray_737373));
        }
    }

    @Override
    protected void initTitle() {
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_common_title_tv)).setText("中债估值");
    }

    @Override
    protected void initData() {
        // The 150 ms delay lets the layout settle before autoRefresh(false) shows the header and
        // runs onRefreshBegin, which loads the first page.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // Both values are sent as strings, for example Page=1 and pagecount=10.
        params.put("Page", "" + pageNum);
        params.put("pagecount", "" + PAGESIZE);
        NetUtil4.sendRequest(NetUtil4.API2, "GetIndexServlet/d2s", params, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String data) {
                // Called before parsing, so the header is dismissed even when the body yields no
                // rows.
                mPtrFrameLayout.refreshComplete();
                ZhongZhaiGuZhiResult guZhiResult = JSON.parseObject(data, ZhongZhaiGuZhiResult.class);
                // A missing or empty list leaves the current rows untouched, so a pull that
                // returns nothing keeps the old data on screen.
                if (guZhiResult != null && guZhiResult.getLists() != null && guZhiResult.getLists().size() != 0) {
                    if (pageNum == 1) {
                        mAdapter.clearData();
                    }
                    mAdapter.addData(guZhiResult.getLists());
                }
            }

            @Override
            public void onFailed(int responseCode, String message) {
                // The adapter is not touched on failure; only the returned message is shown as a
                // toast.
                mPtrFrameLayout.refreshComplete();
                showToast(message);
            }
        });
    }

    private String phoneNum;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dinggou_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.title_common_left_ib:
                finish();
                break;
        }
    }

    /**
     * Starts this screen from any context without extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ZhongZhaiGuZhiActivity.class);
        context.startActivity(intent);
    }
}
