/*
 * Shows one bond's details as a column of text rows. launch puts the bond code into the intent.
 * initData sends that code URL-encoded, with a token, through NetUtil4 under request type "01". On
 * success it scans the returned list for the entry whose code equals the requested one and adds
 * one labelled row per field; otherwise it adds a single not-found row. Each row is a TextView
 * plus a 1px divider appended to contentLl, coloured for night or day mode as read when that row
 * is added.
 */
package com.android.loser.activity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.domain.ZhaiQuanSearchResult;
import com.android.loser.util.Base64enode;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Details of one bond, found by its code through the bond search (SID=01, as BondFragment
 * searches by code).
 */
public class ProductDetailActivity extends LoserBaseActivityWithTitleBar {
    private static final String EXTRA_CODE = "code";
    private LinearLayout contentLl;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_product_detail);
        contentLl = (LinearLayout) findViewById(R.id.content_ll);
        if (ModeUtil.isNightMode()) {
            findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.black_0f0f0f));
        }
    }

    @Override
    protected void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title_common_title_tv);
        titleTv.setText("债券详情");
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        final String code = getIntent().getStringExtra(EXTRA_CODE);
        Map<String, String> params = new HashMap<>();
        try {
            // The digest below is built from this encoded value, so the same encoded string must
            // go both into params and into the token.
            String zqdm = URLEncoder.encode(code, "utf-8");
            params.put("zqdm", zqdm);
            params.put("paramType", "2");
            // The pn and pc values are repeated literally in the token input below, so changing
            // one here means changing it there too.
            params.put("pn", "1");
            params.put("pc", "100");
            // The token is the MD5 hex of the names and values of zqdm, pn and pc concatenated in
            // that order, followed by Base64enode.encod(); paramType is not part of it. For code
            // 123456 the input begins "zqdm123456pn1pc100".
            params.put("token", MD5Util.hexdigest("zqdm" + zqdm + "pn1pc100" + Base64enode.encod()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both callbacks dismiss this loading view before doing anything else.
        showLoading();
        NetUtil4.sendQueryZqForPhoneRequest("01", params, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                ZhaiQuanSearchResult resultObject = JSON.parseObject(result, ZhaiQuanSearchResult.class);
                if (resultObject != null && resultObject.getDataList() != null) {
                    for (ZhaiQuanSearchResult.DataListEntity entity : resultObject.getDataList()) {
                        // A bond is shown only on an exact code match. The first match wins, and
                        // the return skips the not-found row added below.
                        if (code.equals(entity.getZqdm())) {
                            showBond(entity);
                            return;
                        }
                    }
                }
                // Reached when the reply does not parse, has no list, or has no entry with the
                // exact code.
                addRow("未查到该债券");
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                dismissLoading();
                // As in BondFragment, code 1 means no such bond.
                if (errorCode == 1) {
                    addRow("未查到该债券");
                } else {
                    showToast(errorMsg);
                }
            }
        });
    }

    private void showBond(ZhaiQuanSearchResult.DataListEntity e) {
        // Label and value pairs in display order. A null value is printed as an empty string after
        // the label.
        String[][] rows = {
                {"债券简称", e.getZqjc()}, {"债券代码", e.getZqdm()}, {"债券全称", e.getZqmc()},
                {"债券期限", e.getZqqx()}, {"票面利率", e.getPmll()}, {"计息方式", e.getJxfs()},
                {"起息日", e.getQxr()}, {"到期日", e.getDqr()}, {"发行机构", e.getFxjg()},
                {"实际发行总额", e.getSjfxze()}, {"债券评级", e.getZqpj()}, {"债券评级机构", e.getZqpjjg()},
                {"主体评级", e.getZtpj()}, {"主体评级机构", e.getZtpjjg()}};
        for (String[] row : rows) {
            // For example, 债券代码 with a null value gives the row "债券代码：".
            addRow(row[0] + "：" + (row[1] == null ? "" : row[1]));
        }
    }

    private void addRow(String text) {
        boolean night = ModeUtil.isNightMode();
        // Padding is 12dp converted to pixels; at density 2.0 that is 24px above and below.
        float density = getResources().getDisplayMetrics().density;
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(getResources().getColor(night ? R.color.gray_8c8c8c : R.color.gray_323232));
        tv.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        contentLl.addView(tv);
        View line = new View(this);
        line.setBackgroundResource(night ? R.color.gray_252525 : R.color.gray_d9d9d9);
        // A 1px-high divider spanning the full width follows every row, including the not-found
        // row.
        contentLl.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_common_left_ib) {
            finish();
        }
    }

    /**
     * The code passed here is the only input initData reads.
     */
    public static void launch(Context context, String code) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        context.startActivity(intent);
    }
}
