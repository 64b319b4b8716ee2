/*
 * Shows the version-information menu, with rows for help, feedback and about plus a linked row
 * that opens a web page. Night mode switches the background, text, icons and dividers to dark
 * resources and shows a separate night divider container in place of the day one. The feedback row
 * checks the login state first.
 */
package com.android.loser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.util.AppSetting;
import com.android.loser.util.ModeUtil;

public class VersionActivity extends LoserBaseActivityWithTitleBar {

    private TextView aboutTv;
    private TextView helpTv;
    private TextView feedbackTv;
    private LinearLayout ipcTv;
    private LinearLayout divider_line;
    private LinearLayout rootView;
    private LinearLayout divider_line_night;
    private View divider_line2;
    private View divider_line3;
    private View divider_line4;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_version);

        // All views are looked up before initMode runs at the end of this method, because initMode
        // restyles them.
        rootView = (LinearLayout) findViewById(R.id.root);
        helpTv = (TextView) findViewById(R.id.help);
        feedbackTv = (TextView) findViewById(R.id.feedback);
        ipcTv=(LinearLayout) findViewById(R.id.ipc_text);
        feedbackTv.setOnClickListener(this);
        aboutTv = (TextView) findViewById(R.id.about);
        helpTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        aboutTv.setOnClickListener(this);
        ipcTv.setOnClickListener(this);
        divider_line = (LinearLayout) findViewById(R.id.divider_line);
        divider_line_night=(LinearLayout)findViewById(R.id.divider_line_night);
        divider_line2 = findViewById(R.id.divider_line2);
        divider_line3 = findViewById(R.id.divider_line3);
        divider_line4 = findViewById(R.id.divider_line4);
        initMode();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        TextView titleTv=(TextView) findViewById(R.id.title_common_title_tv);
        titleTv.setText("版本信息");
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
    }
    /**
     * Of the two divider containers, exactly one is made visible in each mode; the else branch
     * sets both explicitly instead of relying on the layout defaults.
     */
    private void initMode() {
        if (ModeUtil.isNightMode()) {
            rootView.setBackgroundColor(getResources().getColor(R.color.black_0f0f0f));
            helpTv.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            feedbackTv.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            aboutTv.setBackgroundColor(getResources().getColor(R.color.gray_171616));
            helpTv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            feedbackTv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            aboutTv.setTextColor(getResources().getColor(R.color.gray_8c8c8c));
            // Swaps in the night versions of the left-hand icons; the null arguments leave the
            // top, right and bottom drawables empty.
            helpTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_help_n), null, null, null);
            feedbackTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_feedback_n), null, null, null);
            aboutTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_about_n), null, null, null);

           divider_line.setVisibility(View.GONE);
            divider_line_night.setVisibility(View.VISIBLE);
            divider_line2.setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
            divider_line3.setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
            divider_line4.setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));


        } else {
            divider_line.setVisibility(View.VISIBLE);
            divider_line_night.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            case R.id.help:
                startActivity(new Intent(VersionActivity.this,HelpActivity.class));
                break;


            case R.id.feedback:
                // Feedback needs a logged-in user, so a user who is not logged in is sent to
                // LoginActivity instead of FeedBackActivity.
                if (AppSetting.getInstance().isLogin()) {
                    startActivity(new Intent(VersionActivity.this,FeedBackActivity.class));
                } else {
                    startActivity(new Intent(VersionActivity.this, LoginActivity.class));
                }

                break;

            case R.id.about:
                startActivity(new Intent(VersionActivity.this,AboutActivity.class));
                break;
            case R.id.ipc_text:
                // Opens the fixed address in WebActivity with an empty second argument.
                WebActivity.launch(mContext, "https://beian.miit.gov.cn/#/home","");
                break;
            default:
                break;
        }
    }

}
