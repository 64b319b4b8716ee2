/*
 * Shows the app's about screen. initView inflates the layout, shows the installed version when one
 * can be read, and then applies night-mode colors. The left title button finishes the activity,
 * and the right title button is hidden.
 */
package com.android.loser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.util.SystemUtil;

public class AboutActivity extends LoserBaseActivityWithTitleBar {
    private RelativeLayout rootView;
    private ImageView image1;
    private TextView copyright;
    private TextView version;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_about);
        rootView = (RelativeLayout) this.findViewById(R.id.root);
        version = (TextView) findViewById(R.id.version);
        image1 = (ImageView) findViewById(R.id.image1);
        copyright = (TextView) findViewById(R.id.copyright);
        String versionName = SystemUtil.getVersion(mContext.getApplicationContext());
        if (!TextUtils.isEmpty(versionName)) {
            // This replaces the layout's version text only when the lookup returns a non-empty
            // name. For example, a name of 2.1 displays as the prefix followed by "V 2.1".
            version.setText("版本：V " + versionName);
        }
        // This has to run after the findViewById calls above, because initMode writes to all four
        // view fields.
        initMode();
    }

    @Override
    protected void initTitle() {
        TextView titleTV = (TextView) findViewById(R.id.title_common_title_tv);
        titleTV.setText("关于");
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        View rightIB = findViewById(R.id.title_common_right_ib);
        // INVISIBLE, rather than GONE, keeps the button's space in the title bar layout.
        rightIB.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
        }
    }

    private void initMode() {
        // In day mode the layout's own colors and image are left as they are; only night mode
        // overrides them.
        if (ModeUtil.isDayMode())
            return;
        rootView.setBackgroundColor(getResources().getColor(R.color.black_0f0f0f));
        version.setTextColor(getResources().getColor(R.color.gray_737373));
        copyright.setTextColor(getResources().getColor(R.color.gray_333333));
        image1.setImageResource(R.drawable.icon_ccdc_n);
    }
}
