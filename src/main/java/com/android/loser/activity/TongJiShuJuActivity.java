/*
 * Shows a list of monthly statistics reports for one year and month, with a header holding the
 * chosen date, two summary rows and a no-data notice. initView builds the ListView, header and
 * TongJiShuJuAdapter, and initData then requests the default month through NetUtil4 with request
 * code "22". Tapping the header date opens DateDialog, and each pick sends the same request for
 * the picked year and month. Every result path (entries, no entries, failure) empties the adapter
 * if it holds rows, so the list never mixes rows from two queries. Tapping a row hands its bbbh
 * and bbbr to TongJiYueBaoItemActivity, and tapping the info block opens TongjiyuebaoInfoActivity.
 */
package com.android.loser.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.TongjiyuebaoInfoActivity;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.adapter.TongJiShuJuAdapter;
import com.android.loser.adapter.holder.TongJiShuJuHolder;
import com.android.loser.dialog.DateDialog;
import com.android.loser.domain.DataList;
import com.android.loser.domain.TongjiyuebaoBean;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.DateUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TongJiShuJuActivity extends LoserBaseActivityWithTitleBar {

    private ImageView img;

    private ImageView img2;

    private TextView dateTv;

    private TextView titleTv;

    private TextView numTv;

    private TextView date2Tv;

    private TextView title2Tv;

    private TextView num2Tv;

    private TextView unitTv;

    private TextView unit2Tv;

    private View headView;
    private TextView timeTv;
    private RelativeLayout relativeLayout;
    private ImageView ivNoMessage;
    private TextView tvNoMessage;
    /**
     * Last list handed to the adapter by showDatas; it is replaced on every successful load.
     */
    private List<DataList> tjsjListEntities;
    /**
     * Starts at the time the activity object is created and is replaced by each picked date; it
     * seeds the dialog so it opens on the last chosen day.
     */
    private long currentTime = System.currentTimeMillis();
    private TongJiShuJuAdapter tongJiShuJuAdapter;

    @Override
    protected void initView() {

        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_tongjishuju);
        ListView listView = (ListView) findViewById(R.id.listview);

        // Inflated with no parent, so every header view has to be looked up through headView and
        // not through the activity's content view.
        headView = View.inflate(this, R.layout.head_tongjiyuebao, null);
        timeTv = (TextView) headView.findViewById(R.id.time);
        relativeLayout = (RelativeLayout) headView.findViewById(R.id.re_tongjiyuebao_info);
        img = (ImageView) headView.findViewById(R.id.img);
        img2 = (ImageView) headView.findViewById(R.id.img2);
        tvNoMessage = (TextView) headView.findViewById(R.id.et_no_message);
        ivNoMessage = (ImageView) headView.findViewById(R.id.iv_no_message);

        dateTv = (TextView) headView.findViewById(R.id.date);
        titleTv = (TextView) headView.findViewById(R.id.title);
        numTv = (TextView) headView.findViewById(R.id.num);

        date2Tv = (TextView) headView.findViewById(R.id.date2);
        title2Tv = (TextView) headView.findViewById(R.id.title2);
        num2Tv = (TextView) headView.findViewById(R.id.num2);

        unitTv = (TextView) headView.findViewById(R.id.unit);
        unit2Tv = (TextView) headView.findViewById(R.id.unit2);
        timeTv.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);

        // The header is added before setAdapter, the order older ListView versions require for
        // addHeaderView.
        listView.addHeaderView(headView);
        // ishowInfo is a field initializer, so it is already set when initView runs during the
        // lifecycle, even though it is declared further down.
        listView.setAdapter(tongJiShuJuAdapter = new TongJiShuJuAdapter(this,ishowInfo));
        change2Night();

    }

    /**
     * Row callback from the adapter's holders; the report key and content go to the detail screen
     * as the "Bbbh" and "Bbbr" extras.
     */
    private TongJiShuJuHolder.IshowInfo ishowInfo=new TongJiShuJuHolder.IshowInfo() {
        @Override
        public void getBbnr(String bbbh, String bbbr) {

            Intent intent=new Intent(mContext,TongJiYueBaoItemActivity.class);
            //后续要传递的是bbbh 和 bbbr
            intent.putExtra("Bbbh", bbbh);
            intent.putExtra("Bbbr", bbbr);
            mContext.startActivity(intent);
        }
    };

    /**
     * Recolours the header and the divider lines only in night mode; in day mode the colours from
     * the layouts stay as they are.
     */
    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            img.setImageResource(R.drawable.tongjiyuebaodot);
            img2.setImageResource(R.drawable.icon_b_n);
            dateTv.setTextColor(getResources().getColor(R.color.gray_404040));
            date2Tv.setTextColor(getResources().getColor(R.color.gray_404040));
            titleTv.setTextColor(getResources().getColor(R.color.gray_737373));
            title2Tv.setTextColor(getResources().getColor(R.color.gray_737373));
            numTv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            num2Tv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            unitTv.setTextColor(getResources().getColor(R.color.gray_595959));
            unit2Tv.setTextColor(getResources().getColor(R.color.gray_595959));
            findViewById(R.id.root_layout).setBackgroundResource(R.color.black_171616);
            findViewById(R.id.top_line1).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.middle_line1).setBackgroundResource(R.color.gray_0f0f0f);
            findViewById(R.id.bottom_line1).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.line_d9d9d9_tv1).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.line_d9d9d9_tv2).setBackgroundResource(R.color.gray_252525);
            findViewById(R.id.line_d9d9d9_tv3).setBackgroundResource(R.color.gray_252525);

        }

    }

    @Override
    protected void initTitle() {
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        TextView textView = (TextView) findViewById(R.id.title_common_title_tv);
        textView.setText("统计月报");
    }

    @Override
    protected void initData() {
        // Paired with dismissLoading in both callbacks below, so the spinner closes whether the
        // request succeeds or fails.
        showLoading();
        Calendar calendar = Calendar.getInstance();
        String sYear = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based. For March, MONTH=2 and sMonth is "3". For January, 0 becomes
        // 12, then 11, so sMonth is "12", of the year before. The two ifs only matter for January.
        int month = calendar.get(Calendar.MONTH);
        if (month == 0) {
            month = 12;
            sYear = String.valueOf(calendar.get(Calendar.YEAR) - 1);
        }
        if (month >= 12) {
            month = 11;
        }
        String sMonth = String.valueOf(month + 1);

        Map<String, String> map = new HashMap<>();
        map.put("sYear", sYear);
        map.put("sMonth", sMonth);
        // The header shows the requested month, in the form sYear年3月, before the reply arrives, so
        // it stays even if the request fails.
        dateTv.setText(sYear + "年" + sMonth + "月");
        NetUtil4.sendQueryZqForPhoneRequest("22", map, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String content) {
                dismissLoading();
                TongjiyuebaoBean tongjiyuebaoBean = JSON.parseObject(
                        content, TongjiyuebaoBean.class);

                // A non-null bean with an empty list counts as no data, the same as a reply that
                // failed to parse to a bean.
                if (tongjiyuebaoBean != null && tongjiyuebaoBean.getDataList().size() > 0) {
                    clearOldMessage();
                    showDatas(tongjiyuebaoBean);
                } else {
                    // Old rows are removed before the no-data notice appears, so the notice never
                    // shows above rows from an earlier query.
                    if (!tongJiShuJuAdapter.isEmpty()) {
                        clearOldMessage();
                    }
                    ivNoMessage.setVisibility(View.VISIBLE);
                    tvNoMessage.setVisibility(View.VISIBLE);
                    showToast("无查询数据");

                }

            }

            @Override
            public void onFailed(int resp_code, String error_msg) {
                dismissLoading();
                if (!tongJiShuJuAdapter.isEmpty()) {
                    clearOldMessage();
                }
                ivNoMessage.setVisibility(View.VISIBLE);
                tvNoMessage.setVisibility(View.VISIBLE);
                showToast(error_msg);

            }
        });
    }

    /**
     * Empties the adapter and notifies the ListView so it redraws at once; it runs before
     * showDatas on every successful load.
     */
    private void clearOldMessage() {
        tongJiShuJuAdapter.clearData();
        tongJiShuJuAdapter.notifyDataSetChanged();
    }

    private void showDatas (TongjiyuebaoBean tongjiyuebaoBean){
        List<DataList> dataList = tjsjListEntities = tongjiyuebaoBean.getDataList();
        tongJiShuJuAdapter.addData(dataList);
        // Hides the notice that an earlier empty or failed query may have made visible.
        ivNoMessage.setVisibility(View.GONE);
        tvNoMessage.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        // Handles the back button, the header date and the info block, which are all registered
        // with this activity as their listener.
        switch (view.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;

            case R.id.time:
                onDatePick();
                break;
            case R.id.re_tongjiyuebao_info:
                startActivity(new Intent(TongJiShuJuActivity.this, TongjiyuebaoInfoActivity.class));
                break;
            default:
                break;
        }
    }

    private void onDatePick() {
        DateDialog dialog = new DateDialog(mContext);
        dialog.setOnPickDateListener(new DateDialog.OnPickDateListener() {
            @Override
            public void onPick(String sYear, String sMonth, String day) {
                // Parsing and then turning the values back into text normalises the dialog's
                // strings, so a month of "03" becomes 3 and is sent as "3"; text that is not a
                // number throws NumberFormatException.
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int dayOfMonth=Integer.valueOf(day);
                sYear = String.valueOf(year);
                sMonth = String.valueOf(month);
                Map<String, String> map = new HashMap<>();
                map.put("sYear", sYear);
                map.put("sMonth", sMonth);
                Calendar c = Calendar.getInstance();
                // Calendar months are 0-based, so a picked month 3 is stored as MONTH 2; the hour
                // and minute stay those of the current time.
                c.set(year, month - 1, dayOfMonth);
                currentTime = c.getTimeInMillis();
                // Replaces the header's 年/月 text with the full picked day, so day 5 of month 3
                // shows as yyyy.03.05.
                updateTime();
                showLoading();
                NetUtil4.sendQueryZqForPhoneRequest("22", map, new NetUtil4.ICallback() {
                    @Override
                    public void onSuccess(String content) {
                        dismissLoading();
                        TongjiyuebaoBean tongjiyuebaoBean = JSON.parseObject(
                                content, TongjiyuebaoBean.class);

                        // As on the first load, a non-null bean with an empty list counts as no data.
                        if (tongjiyuebaoBean!=null && tongjiyuebaoBean.getDataList().size() > 0) {
                            clearOldMessage();
                            showDatas(tongjiyuebaoBean);
                        } else {
                            if (!tongJiShuJuAdapter.isEmpty()) {
                                tongJiShuJuAdapter.clearData();
                                tongJiShuJuAdapter.notifyDataSetChanged();
                            }
                            ivNoMessage.setVisibility(View.VISIBLE);
                            tvNoMessage.setVisibility(View.VISIBLE);
                            showToast("无查询数据");
                        }

                    }

                    @Override
                    public void onFailed(int resp_code, String error_msg) {
                        dismissLoading();
                        if (!tongJiShuJuAdapter.isEmpty()) {
                            clearOldMessage();
                        }
                        ivNoMessage.setVisibility(View.VISIBLE);
                        tvNoMessage.setVisibility(View.VISIBLE);
                        showToast(error_msg);

                    }
                });
            }

            // Left empty; only the year, month and day callback above triggers a reload.
            @Override
            public void onPick(String date) {

            }

            // Reads the activity's currentTime, so it must run after currentTime has been set from
            // the pick.
            private void updateTime() {
                String newTime = DateUtil.dateFormat(currentTime,
                        "yyyy.MM.dd");
                dateTv.setText(newTime);
            }

        });
        // Called after the listener is attached, so a pick made in the dialog always reaches
        // onPick.
        dialog.selectDate(currentTime);
    }



    /**
     * Starts this screen from any Context; no extras are needed, because initData picks the
     * default month itself.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, TongJiShuJuActivity.class));
    }
}
