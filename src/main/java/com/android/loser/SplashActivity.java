/*
 * Shows an animated GIF splash, fetches a phone list in the background and, after a delay, opens
 * GuideActivity on first run or TabMainActivity otherwise. Routing happens when mHandler receives
 * message 0. initView posts it after 2500 ms if setting up the GIF throws, and initData posts the
 * normal 4500 ms message only if none is pending, so the two paths do not queue two navigations.
 */
package com.android.loser;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.domain.PhoneListResult;
import com.android.loser.util.AppSetting;
import com.android.loser.util.NetUtil4;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sydefen.framework.util.SpUtil;

public class SplashActivity extends LoserBaseActivity {
    /**
     * Delay in milliseconds; the failure path in initView uses 4500 - 2000 = 2500.
     */
    private static int START_MAIN_DELAYED = 4500;

    private ImageView splashImage;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // IS_FIRST_RUN is cleared when the user accepts the privacy dialog in GuideActivity.
            if (SpUtil.getInstance().getSpTag(SpUtil.SpTag.IS_FIRST_RUN)) {
                startActivity(GuideActivity.class);
            } else {
                startActivity(TabMainActivity.class);
            }
        }
    };

    private void startActivity(Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(this, activityClass);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back cannot return to it.
        finish();
    }

    @Override
    protected void initView() {
        try {
            setContentView(R.layout.activity_splash);
            splashImage = (ImageView) findViewById(R.id.splash_image);

            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide
                    .with(mContext)
                    .asGif()
                    .load(R.drawable.bg_splash)
                    .apply(options)
                    .into(splashImage);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessageDelayed(0, START_MAIN_DELAYED - 2000);
        }

    }

    @Override
    protected void initData() {
        NetUtil4.sendD2sRequest("ywphone.json", null, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only the first phone list entry is stored. An empty list throws, and the
                    // catch below absorbs it, leaving the setting unchanged. Navigation never
                    // waits for this request.
                    PhoneListResult listRet = JSON.parseObject(result, PhoneListResult.class);
                    if (listRet != null) {
                        AppSetting.getInstance().setPhoneListResult(listRet.getPhoneList().get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {

            }
        });

        // Keeps the earlier, shorter failure-path message from being joined by a second
        // navigation.
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, START_MAIN_DELAYED);
        }

    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Left empty so Back does nothing while the splash waits to route.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    protected boolean isTranslateAnim() {
        return false;
    }

    @Override
    public boolean isTransparentSystemBar() {
        return false;
    }
}
