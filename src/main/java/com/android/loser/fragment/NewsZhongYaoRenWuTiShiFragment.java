/*
 * Shows a date-based list of entries: a header of rows for the chosen day above a ListView of
 * further items. A pull-to-refresh, the automatic refresh shortly after initData, or a date picked
 * in the header calls getData, which requests code "05" with that day. The reply's dataList
 * becomes inflated rows inside the header's contentRoot, and its infoList goes to the adapter.
 * currentTime is the shared state: it is read for the query and the header text and is changed
 * only by the date picker. Day/night styling is applied in three places that must stay in step:
 * initView, the row loop in getData, and dealModeChange, which runs on the mode-change broadcast
 * registered in initView and unregistered in onDestroy.
 */
package com.android.loser.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.adapter.ZhongYaoRenWuTiShiAdapter;
import com.android.loser.dialog.DateDialog;
import com.android.loser.domain.ZhongYaoRenWuTiShiResult;
import com.android.loser.fragment.base.LoserBaseFragment;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.DateUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻-重要任务提示
 */
public class NewsZhongYaoRenWuTiShiFragment extends LoserBaseFragment {

    /**
     * Cached in initView and used in getData to inflate one header row per dataList entry.
     */
    private LayoutInflater inflater;

    private ListView mListView;
    private ZhongYaoRenWuTiShiAdapter mAdapter;
    private View headerView;
    /**
     * Holds the per-day rows; getData empties it before each fill, and dealModeChange restyles its
     * children.
     */
    private LinearLayout contentRoot;
    private TextView timeTv;
    private PtrFrameLayout mPtrFrameLayout;
    private View header_divider_line,header_divider_line2,header_divider_line_night,header_divider_line2_night;

    /**
     * Codes are looked up by getPosition; the index found also selects the label in nameData and
     * the icon in imgData.
     */
    private String[] lxData = new String[]{"1", "2", "3", "4", "6", "7", "8", "9"};
    private String[] nameData = new String[]{"到期兑付", "付息", "缴款", "上市流通", "追加注册", "投资人回售", "投资人调换", "投资人定向转让"};
    private int[] imgData = new int[]{R.drawable.icon_daoqiduifu, R.drawable.icon_fuxi, R.drawable.icon_jiaokuan,
            R.drawable.icon_shangshiliutong, R.drawable.icon_zhuijiazhuce, R.drawable.icon_touzirenhuishou,
            R.drawable.icon_touzirentiaohuan, R.drawable.icon_touzirendingxiangzhuanrang};

    private String cName;

    /**
     * The day being shown, in epoch milliseconds; the constructor sets it to now and only the date
     * picker changes it.
     */
    private long currentTime;

    public NewsZhongYaoRenWuTiShiFragment() {
        //设置为当前日期
        currentTime = System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(mContext);

        mView = View.inflate(mContext, R.layout.fragment_news_zhongyaorenwutishi, null);
        mListView = (ListView) mView.findViewById(R.id.listview);

        headerView = View.inflate(mContext, R.layout.zhong_yao_ren_wu_ti_shi_header, null);
        header_divider_line = headerView.findViewById(R.id.header_divider_line);
        header_divider_line_night = headerView.findViewById(R.id.header_divider_line_night);
        header_divider_line2 = headerView.findViewById(R.id.header_divider_line2);
        header_divider_line2_night = headerView.findViewById(R.id.header_divider_line2_night);
        timeTv = (TextView) headerView.findViewById(R.id.time);
        updateTime();
        timeTv.setOnClickListener(this);
        contentRoot = (LinearLayout) headerView.findViewById(R.id.content_root);
        // The header goes in before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headerView);

        mPtrFrameLayout = (PtrFrameLayout) mView.findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setLoadingMinTime(1000);//可以设置在加载时候经历的最短时间
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            // 此方法用于确认是否可以执行下拉刷新动作
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Passes mListView instead of the content argument, so a pull starts a refresh
                // only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mListView, header);
            }

            @Override
            // 此方法用于在下拉刷新动作的时候执行刷新数据的动作
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

                // Both callbacks in getData call refreshComplete, so the refresh indicator ends on
                // success and on failure.
                getData();
            }
        });

        // Created after the PTR handler but before any refresh can run, since the refresh in
        // initData is posted with a delay.
        mAdapter = new ZhongYaoRenWuTiShiAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        //按当前模式设置面板头部的UI，并注册模式切换的广播接收者
        if (ModeUtil.isNightMode()) {
            timeTv.setTextColor(getResources().getColor(R.color.gray_737373));
            timeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_calendar_n), null);
            headerView.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            //设置顶部的上，下的两条短线
            header_divider_line.setVisibility(View.GONE);
            header_divider_line2.setVisibility(View.GONE);
            header_divider_line_night.setVisibility(View.VISIBLE);
            header_divider_line2_night.setVisibility(View.VISIBLE);
        } else {
            timeTv.setTextColor(getResources().getColor(R.color.gray_bebebe));
            timeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_calendar), null);
            headerView.setBackgroundColor(getResources().getColor(R.color.white));
            //设置顶部的上，下的两条短线
            header_divider_line.setVisibility(View.VISIBLE);
            header_divider_line2.setVisibility(View.VISIBLE);
            header_divider_line_night.setVisibility(View.GONE);
            header_divider_line2_night.setVisibility(View.GONE);
        }
        // Paired with the unregister in onDestroy; the receiver calls dealModeChange to restyle
        // what is already on screen.
        getActivity().registerReceiver(mDayNightModeBroadcastReceiver, new IntentFilter(ModeUtil.ACTION_CHANGE_DAY_NIGHT_MODE));
    }

    /**
     * Stored for getData, which passes it to the adapter with the infoList; it stays null if this
     * is never called.
     */
    public void setChannelName(String cName) {
        this.cName = cName;
    }

    @Override
    protected void initData() {
        // Starts the first load 150 ms after initData; autoRefresh shows the refresh header and
        // goes through onRefreshBegin, so getData runs from there.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);

    }

    private void getData() {
        // The query sends only the day of currentTime; its time of day is dropped by the
        // yyyy-MM-dd format.
        String sTime = DateUtil.dateFormat(currentTime, "yyyy-MM-dd");

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("sTime", sTime);

        NetUtil4.sendQueryZqForPhoneRequest("05", hashMap, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String json) {
                // Ends the refresh before parsing, so the indicator stops even if the code below
                // throws.
                mPtrFrameLayout.refreshComplete();

                ZhongYaoRenWuTiShiResult result = JSON.parseObject(json, ZhongYaoRenWuTiShiResult.class);
                // The previous day's rows are cleared first, so an empty reply leaves the day empty.
                contentRoot.removeAllViews();
                mAdapter.resetData();
                // When dataList is empty the method returns before the infoList step, so the
                // adapter stays empty too, even if infoList has items.
                if (result == null || result.getDataList() == null || result.getDataList().size() == 0) {
                    return;
                }
                for (int i = 0; i < result.getDataList().size(); i++) {
                    ZhongYaoRenWuTiShiResult.ZhongYaoRenWuTiShiEntity entity = result.getDataList().get(i);
                    // Each entry gets a new row; rows are added to contentRoot in the order of
                    // dataList.
                    View view = inflater.inflate(R.layout.zhong_yao_ren_wu_ti_shi_header_item1, null);
                    ImageView image = (ImageView) view.findViewById(R.id.image);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView time = (TextView) view.findViewById(R.id.time);
                    TextView rightDesc = (TextView) view.findViewById(R.id.right_desc);
                    TextView rightDesc2 = (TextView) view.findViewById(R.id.right_desc2);
                    View bottomLine = view.findViewById(R.id.bottom_line);
                    View bottomLineNight = view.findViewById(R.id.bottom_line_night);

                    // lxData, nameData and imgData are matched by index, so all three must keep
                    // the same length and order. For example, lx "6" gives index 4, which is
                    // nameData[4] and imgData[4]. An unknown or empty lx leaves the row's title
                    // and icon as they are in the layout.
                    int pos = getPosition(entity.getLx());
                    if(pos!=-1){
                        title.setText(nameData[pos]);
                        image.setImageResource(imgData[pos]);
                    }

                    // The date text comes straight from the entry's rq, not from currentTime.
                    time.setText(entity.getRq());
                    // The bond text shows only the part of zqdm before the first full-width "（".
                    // For example, "ABC（X）" is shown as "ABC"; a zqdm without one is shown whole.
                    rightDesc.setText(entity.getZqdm().split("（")[0]);
                    // The jxfs value is wrapped in half-width parentheses.
                    rightDesc2.setText("("+entity.getJxfs()+")");

                    /*把本条目添加模式更改*/
                    if (ModeUtil.isNightMode()) {
                        bottomLine.setVisibility(View.GONE);
                        bottomLineNight.setVisibility(View.VISIBLE);
                        title.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
                        time.setTextColor(getResources().getColor(R.color.gray_404040));
                        rightDesc.setTextColor(getResources().getColor(R.color.gray_737373));
                        rightDesc2.setTextColor(getResources().getColor(R.color.gray_737373));
                    } else {
                        bottomLine.setVisibility(View.VISIBLE);
                        bottomLineNight.setVisibility(View.GONE);
                        title.setTextColor(getResources().getColor(R.color.gray_323232));
                        time.setTextColor(getResources().getColor(R.color.gray_868686));
                        rightDesc.setTextColor(getResources().getColor(R.color.gray_868686));
                        rightDesc2.setTextColor(getResources().getColor(R.color.gray_868686));
                    }
                    contentRoot.addView(view);
                }
                if (result.getInfoList() == null || result.getInfoList().size() == 0) {
                    return;
                }
                // The channel name is set before addData, so the items added are given the current
                // cName.
                mAdapter.setSourceStr(cName);
                mAdapter.addData(result.getInfoList());
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // On failure the rows from the last successful load stay as they were; only a
                // message is shown.
                mPtrFrameLayout.refreshComplete();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Linear search over lxData that returns the first matching index, or -1 for null, empty or
     * unknown codes. For example "9" gives 7, and "5" gives -1 because lxData has no "5".
     */
    private int getPosition(String keyStr) {
        if(TextUtils.isEmpty(keyStr)){
            return -1;
        }
        for (int i = 0; i < lxData.length; i++) {
            if (lxData[i].equals(keyStr)) {
                return i;
            }
        }
        return -1;
    }

    private void updateTime() {
        // The header shows month and day, an underscore, then the weekday text from DateUtil; no
        // year is shown.
        String dateTime = DateUtil.dateFormat(currentTime, "MM月dd日");
        String week = DateUtil.getDayOfWeek(currentTime);
        timeTv.setText(dateTime + "_" + week);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.time) {
            onDatePick();
        }
    }

    /**
     * The dialog opens on currentTime; only the three-part onPick changes the date, and the
     * one-part onPick does nothing.
     */
    private void onDatePick() {
        DateDialog dateDialog = new DateDialog(mContext);
        dateDialog.setOnPickDateListener(new DateDialog.OnPickDateListener() {
            @Override
            public void onPick(String day) {

            }

            @Override
            public void onPick(String year, String month, String day) {
                int mYear = Integer.valueOf(year);
                // The dialog's month is taken as 1-based and reduced by one below to suit
                // Calendar's 0-based months; text that is not a number throws
                // NumberFormatException.
                int mMonth = Integer.valueOf(month);
                int mDay = Integer.valueOf(day);

                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are set, so the instance keeps the current time of day;
                // getData ignores it because it formats only the date.
                calendar.set(mYear, mMonth - 1, mDay);
                currentTime = calendar.getTimeInMillis();
                updateTime();
                // Loads the new day directly, without the pull-to-refresh header animation used by
                // the first load.
                getData();
            }
        });
        dateDialog.selectDate(currentTime);
    }


    /**
     * 注释：更改夜间模式的广播接收者
     */
    private BroadcastReceiver mDayNightModeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any exception while restyling is caught and printed, so a broadcast that arrives
                // after the views are gone does not crash the app.
                dealModeChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 注释:处理模式切换后该面板的UI变化--严格控制UI变化
     */
    private void dealModeChange() {

        // Only rows already in contentRoot are restyled here; rows added later take the mode in
        // getData.
        int childCount = contentRoot.getChildCount();
        //处理面板的UI改变
        if (ModeUtil.isNightMode()) {
            //夜间模式
            timeTv.setTextColor(getResources().getColor(R.color.gray_737373));
            timeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_calendar_n), null);
            headerView.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            //设置顶部的上，下的两条短线
            header_divider_line.setVisibility(View.GONE);
            header_divider_line2.setVisibility(View.GONE);
            header_divider_line_night.setVisibility(View.VISIBLE);
            header_divider_line2_night.setVisibility(View.VISIBLE);


            for (int i = 0; i < childCount; i++) {
                View view = contentRoot.getChildAt(i);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView time = (TextView) view.findViewById(R.id.time);
                TextView rightDesc = (TextView) view.findViewById(R.id.right_desc);
                TextView rightDesc2 = (TextView) view.findViewById(R.id.right_desc2);
                View bottomLine = view.findViewById(R.id.bottom_line);
                View bottomLineNight = view.findViewById(R.id.bottom_line_night);

                /*把本条目添加模式更改*/

                bottomLine.setVisibility(View.GONE);
                bottomLineNight.setVisibility(View.VISIBLE);
                title.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
                time.setTextColor(getResources().getColor(R.color.gray_404040));
                rightDesc.setTextColor(getResources().getColor(R.color.gray_737373));
                rightDesc2.setTextColor(getResources().getColor(R.color.gray_737373));
            }


        } else {
            //白天模式
            timeTv.setTextColor(getResources().getColor(R.color.gray_bebebe));
            timeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_calendar), null);
            headerView.setBackgroundColor(getResources().getColor(R.color.white));
            //设置顶部的上，下的两条短线
            header_divider_line.setVisibility(View.VISIBLE);
            header_divider_line2.setVisibility(View.VISIBLE);
            header_divider_line_night.setVisibility(View.GONE);
            header_divider_line2_night.setVisibility(View.GONE);


            for (int i = 0; i < childCount; i++) {
                View view = contentRoot.getChildAt(i);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView time = (TextView) view.findViewById(R.id.time);
                TextView rightDesc = (TextView) view.findViewById(R.id.right_desc);
                TextView rightDesc2 = (TextView) view.findViewById(R.id.right_desc2);
                View bottomLine = view.findViewById(R.id.bottom_line);
                View bottomLineNight = view.findViewById(R.id.bottom_line_night);

                /*把本条目添加模式更改*/
                bottomLine.setVisibility(View.VISIBLE);
                bottomLineNight.setVisibility(View.GONE);
                title.setTextColor(getResources().getColor(R.color.gray_323232));
                time.setTextColor(getResources().getColor(R.color.gray_868686));
                rightDesc.setTextColor(getResources().getColor(R.color.gray_868686));
                rightDesc2.setTextColor(getResources().getColor(R.color.gray_868686));
            }

        }

        //通知列表刷新adapter
        if (mAdapter != null) {
            // Header rows are restyled by hand above; the list rows are redrawn through the
            // adapter and invalidateViews.
            mAdapter.notifyDataSetChanged();
            mListView.invalidateViews();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mDayNightModeBroadcastReceiver != null) {
                // unregisterReceiver throws if the receiver is not registered, which the catch
                // absorbs.
                getActivity().unregisterReceiver(mDayNightModeBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
