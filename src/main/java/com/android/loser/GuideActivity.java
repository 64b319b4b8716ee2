/*
 * Runs the first-launch guide: during setup it checks the app's signing certificate with a server,
 * warns on rooted or emulated devices, shows a privacy-consent dialog, and pages through three
 * guide images. Declining consent or failing the signature check finishes the activity and kills
 * the process. Accepting clears IS_FIRST_RUN so later launches skip the guide. The start button
 * and the last image both go to onClick, which opens TabMainActivity unless the launching intent
 * set hidestart. initData uses mContentVp, which is found in initView, so it must run after
 * initView.
 */
package com.android.loser;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.util.KillAppProcess;
import com.android.loser.util.NetUtil4;
import com.android.loser.util.PrivacyDialog;
import com.android.loser.util.RootUtil;
import com.android.loser.util.SimulatorUtil;
import com.android.loser.util.SingnatureInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sydefen.framework.util.MD5Util;
import com.sydefen.framework.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends LoserBaseActivity {

    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CHANGE_NETWORK_STATE",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE"};

    private ViewPager mContentVp;

    /**
     * Filled by ViewUtils.inject in initView and null before that call.
     */
    @ViewInject(R.id.activity_guide_start_btn)
    private TextView mStartBtn;

    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * When true, leaving the guide only finishes it and returns to whatever launched it, instead
     * of opening the main tabs.
     */
    private boolean hidestart = false;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);

        // Injection looks views up in the inflated layout, so it must follow setContentView;
        // mStartBtn is used at the end of this method.
        ViewUtils.inject(this);

        // The check is asynchronous: setup continues and the privacy dialog appears before the
        // server answers.
        Signed();
        if (RootUtil.isRooted()) {
            Toast.makeText(this, "当前手机已获取超级权限，注意安全风险!", Toast.LENGTH_LONG).show();
        }

        if (SimulatorUtil.isSimulator(this)) {
            Toast.makeText(this, "您当前在模拟器下运行", Toast.LENGTH_LONG).show();
        }

        showPrivacy();

        mContentVp = (ViewPager) findViewById(R.id.activity_guide_content_vp);
        mStartBtn.setOnClickListener(this);

        hidestart = getIntent().getBooleanExtra("hidestart", false);
    }

    /**
     * Sends the package's SHA-1 signature, passed through MD5Util.hexdigest, as request type "20".
     * Any reply whose errorMsg is not the expected success text, and any request failure, finishes
     * the activity and kills the process.
     */
    private void Signed(){

        String sign = SingnatureInfo.getSHA1Signature(this);
        String realSign = MD5Util.hexdigest(sign);

        Map<String ,String > map = new HashMap<>();
        map.put("typeAndroid","android");
        map.put("AnsignStr",realSign);

        NetUtil4.sendQueryZqForPhoneRequest("20",map, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject entity = JSON.parseObject(result);
                // This is exact string equality, so any change in the server's wording counts as a
                // failed check.
                if(!entity.getString("errorMsg").equals("Androiad验签校验成功")){
                    finish();
                    KillAppProcess.killAppProcess(GuideActivity.this);
                }
            }
            @Override
            public void onFailed(int code, String errMsg) {
                // A failed request is handled like a rejected signature, so the app cannot get
                // past this screen without a working connection.
                finish();
                KillAppProcess.killAppProcess(GuideActivity.this);
            }
        });

    }

    /**
     * Turns the privacy_tips_key2 substring of privacy_tips into a blue, 18dp, non-underlined link
     * to TermsActivity, and makes the dialog 80% of the screen width.
     */
    private void showPrivacy(){
        final PrivacyDialog dialog = new PrivacyDialog(GuideActivity.this);
        TextView tv_privacy = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        //显示超链接
        String privacy = getResources().getString(R.string.privacy_tips);
        String keyword = getResources().getString(R.string.privacy_tips_key2);

        // The keyword must appear in the tips text. Otherwise indexOf returns -1 and setSpan
        // rejects the negative start.
        int keywordStart = privacy.indexOf(keyword);

        SpannableString spannable = new SpannableString(privacy);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), keywordStart, keywordStart + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 18 a size in device-independent pixels, not raw pixels.
        spannable.setSpan(new AbsoluteSizeSpan(18, true), keywordStart, keywordStart+keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(GuideActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, keywordStart, keywordStart+keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what passes taps to the ClickableSpan; the transparent highlight
        // hides the default tint shown when the link is pressed.
        tv_privacy.setHighlightColor(Color.TRANSPARENT);
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy.setText(spannable);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives a dialog 864 pixels wide.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing and then killing the process makes sure nothing of the app keeps
                // running after consent is refused.
                finish();
                KillAppProcess.killAppProcess(GuideActivity.this);
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //标记为false，则不再启动新手引导，直接进入首页
                SpUtil.getInstance().setSpTag(SpUtil.SpTag.IS_FIRST_RUN, false);
                // Only the dialog closes; the guide pages underneath stay on screen.
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void initData() {
        // The loop bound 3 must match this array's length. Only the last page (i == 2) gets the
        // activity as its click listener, so tapping it leaves the guide.
        int[] mGuideResId = {R.drawable.bg_guide1, R.drawable.bg_guide2, R.drawable.bg_guide3};
        for (int i = 0; i < 3; i++) {
            ImageView view = new ImageView(this);
            view.setImageResource(mGuideResId[i]);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i == 2) {
                view.setOnClickListener(this);
            }
            views.add(view);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(views);

        mContentVp.setAdapter(adapter);

        mContentVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                if (position == views.size() - 1) {
                    mStartBtn.setVisibility(View.GONE);
                } else {
                    mStartBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Shared by mStartBtn and the last guide image; the activity finishes in either case.
        if (!hidestart) {
            Intent intent = new Intent(this, TabMainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Serves the prebuilt ImageViews by position. Each page is added to the pager when it is
     * instantiated and removed when it is destroyed. The view itself is the page key, so
     * isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<ImageView> views;

        public ViewPagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position,
                                Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

    }

    @Override
    public boolean isTransparentSystemBar() {
        return false;
    }
}
