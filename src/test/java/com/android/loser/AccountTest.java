package com.android.loser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.loser.activity.AboutActivity;
import com.android.loser.activity.FeedBackActivity;
import com.android.loser.activity.FourActivity;
import com.android.loser.activity.HelpActivity;
import com.android.loser.activity.LoginActivity;
import com.android.loser.activity.MyCollectActivity;
import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.activity.ProductDetailActivity;
import com.android.loser.activity.SearchActivity;
import com.android.loser.activity.VersionActivity;
import com.android.loser.activity.WebActivity;
import com.android.loser.adapter.CollectNewsAdapter2;
import com.android.loser.adapter.CollectProductAdapter;
import com.android.loser.dialog.ExitLoginDialog;
import com.android.loser.dialog.LBondFeedback;
import com.android.loser.dialog.LBondFont;
import com.android.loser.domain.UserBean;
import com.android.loser.util.AppSetting;
import com.android.loser.util.NetUtil4;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowView;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/** Account and settings jobs (J35-J41) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    @Before
    public void setUp() {
        Host.server();
        AppSetting.getInstance().setLogin(false, null);
        LoserApp.aCache.put("token", "");
    }

    @Test
    public void loginWithKeyboardAndCaptcha() {
        FourActivity four = Robolectric.buildActivity(FourActivity.class).setup().get();
        assertEquals("请登录", Host.text(four.findViewById(R.id.name)).trim());
        LoginActivity a = openLogin();
        EditText pwd = (EditText) a.findViewById(R.id.pwd_edit);
        ((EditText) a.findViewById(R.id.name_edit)).setText("demo");
        type(a, pwd, "demo1234");
        assertEquals("demo1234", pwd.getText().toString());
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(R.id.pwd_switch).performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        a.findViewById(R.id.pwd_switch).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((EditText) a.findViewById(R.id.et_verificaiton)).setText(read(a));
        a.findViewById(R.id.login_btn).performClick();
        assertTrue(Host.await(a::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSetting.getInstance().isLogin());
        assertEquals("demo", AppSetting.getInstance().getUserbean().getUserName());
        assertEquals(32, LoserApp.aCache.getAsString("token").length());
        // The settings screen hears the login broadcast.
        assertTrue(Host.await(() -> Host.text(four.findViewById(R.id.name)).trim().equals("demo")));
        assertEquals(View.VISIBLE, four.findViewById(R.id.logout_btn).getVisibility());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndWrongCaptcha() {
        LoginActivity a = openLogin();
        String[][] tries = {{"", "", "", "请输入用户名"}, {"demo", "", "", "请输入密码"}, {"demo", "demo1234", "", "请输入验证码"}};
        for (String[] t : tries) {
            submit(a, t[0], t[1], t[2]);
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        Drawable first = captcha(a).getDrawable();
        submit(a, "demo", "wrong", read(a));
        // A refusal brings a new captcha.
        assertTrue(Host.await(() -> captcha(a).getDrawable() != first));
        assertEquals("请重新输入正确的用户信息及验证码", ShadowToast.getTextOfLatestToast());
        String code = read(a), wrong = "";
        for (char c : code.toCharArray()) {
            wrong += (char) ('0' + (c - '0' + 1) % 10);
        }
        Drawable second = captcha(a).getDrawable();
        submit(a, "demo", "demo1234", wrong);
        assertTrue(Host.await(() -> captcha(a).getDrawable() != second));
        assertEquals("请重新输入正确的用户信息及验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(AppSetting.getInstance().isLogin());
    }

    @Test
    public void logoutAsksFirst() {
        AppSetting.getInstance().setLogin(true, JSON.parseObject("{\"userName\":\"demo\"}", UserBean.class));
        LoserApp.aCache.put("token", "t");
        FourActivity four = Robolectric.buildActivity(FourActivity.class).setup().get();
        assertEquals("demo", Host.text(four.findViewById(R.id.name)).trim());
        four.findViewById(R.id.logout_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExitLoginDialog && d.isShowing());
        d.findViewById(R.id.dialog_update_left_tv).performClick();
        assertFalse(d.isShowing());
        assertTrue(AppSetting.getInstance().isLogin());
        four.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_right_tv).performClick();
        assertFalse(AppSetting.getInstance().isLogin());
        assertEquals("", LoserApp.aCache.getAsString("token"));
        assertEquals("请登录", Host.text(four.findViewById(R.id.name)).trim());
        assertEquals(View.GONE, four.findViewById(R.id.logout_btn).getVisibility());
        assertEquals(View.GONE, four.findViewById(R.id.my_collect_layout).getVisibility());
    }

    @Test
    public void favouritesNewsAndProducts() {
        signIn();
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView news = (ListView) a.findViewById(R.id.listview);
        GridView products = (GridView) a.findViewById(R.id.gridview);
        assertTrue(Host.await(() -> news.getCount() > 0 && products.getCount() > 0));
        Host.advance(100);
        int count = news.getCount();
        String id = ((CollectNewsAdapter2) news.getAdapter()).getData().get(0).getTId();
        View row = news.getChildAt(0);
        // A tap opens the article.
        tap(row, 20, 20);
        Intent open = next();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra(NewsDetailActivity.EXTRA_INFO_ID));
        // A swipe shows the row's delete button; it removes the favourite on the server.
        swipe(row);
        assertNull(next());
        View del = row.findViewById(R.id.del_btn);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        assertTrue(Host.await(() -> news.getCount() == count - 1));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView after = (ListView) again.findViewById(R.id.listview);
        assertTrue(Host.await(() -> after.getCount() == count - 1));
        restore(id);
        // Products: a tap opens the bond; the search icon opens the search on its bond page.
        a.findViewById(R.id.title_rg_right_rbt).performClick();
        products.performItemClick(null, 0, 0);
        Intent bond = next();
        assertEquals(ProductDetailActivity.class.getName(), bond.getComponent().getClassName());
        assertEquals(((CollectProductAdapter) products.getAdapter()).getData().get(0).getpId(), bond.getStringExtra("code"));
        a.findViewById(R.id.title_common_right_ib).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("index", 0));
    }

    @Test
    public void feedbackNeedsLoginAndIsSent() {
        VersionActivity v = Robolectric.buildActivity(VersionActivity.class).setup().get();
        v.findViewById(R.id.feedback).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        signIn();
        v.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), next().getComponent().getClassName());
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View send = f.findViewById(R.id.title_common_right_tv);
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.edit_text)).setText("希望增加到期提醒");
        assertEquals("剩余292字", Host.text(f.findViewById(R.id.lef_count_tv)).trim());
        send.performClick();
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof LBondFeedback));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        Host.advance(1500);
        assertFalse(thanks.isShowing());
    }

    @Test
    public void versionScreenOpensHelpAboutAndLicence() {
        VersionActivity v = Robolectric.buildActivity(VersionActivity.class).setup().get();
        v.findViewById(R.id.help).performClick();
        Intent help = next();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity h = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        String page = shadowOf((WebView) h.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals(System.getProperty("loser.server") + "/d2s/bzsm.html", page);
        v.findViewById(R.id.about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next()).setup().get();
        assertEquals("版本：V 1.0", Host.text(about.findViewById(R.id.version)).trim());
        v.findViewById(R.id.ipc_text).performClick();
        Intent licence = next();
        assertEquals(WebActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("https://beian.miit.gov.cn/#/home", licence.getStringExtra(WebActivity.URL));
    }

    @Test
    public void settingsSwitchesAndFontSize() {
        AppSetting.getInstance().setAutoDownLoadOpen(true);
        AppSetting.getInstance().setPushOpen(true);
        AppSetting.getInstance().setDefaultFontZoom(100);
        FourActivity four = Robolectric.buildActivity(FourActivity.class).setup().get();
        four.findViewById(R.id.auto_download_switch).performClick();
        assertFalse(AppSetting.getInstance().isAutoDownLoadOpen());
        four.findViewById(R.id.push_switch).performClick();
        assertFalse(AppSetting.getInstance().isPushOpen());
        assertTrue(JPushInterface.isPushStopped(four));
        four.findViewById(R.id.push_switch).performClick();
        assertTrue(AppSetting.getInstance().isPushOpen());
        assertFalse(JPushInterface.isPushStopped(four));
        // Font size: cancel keeps the stored size, OK stores the chosen step.
        four.findViewById(R.id.setting_words_text).performClick();
        Dialog font = ShadowDialog.getLatestDialog();
        assertTrue(font instanceof LBondFont);
        SeekBar bar = (SeekBar) font.findViewById(R.id.seekbar);
        assertEquals(15, bar.getProgress());
        bar.setProgress(25);
        assertEquals(30, bar.getProgress());
        font.findViewById(R.id.cancel).performClick();
        assertEquals(100, AppSetting.getInstance().getDefaultFontZoom());
        four.findViewById(R.id.setting_words_text).performClick();
        font = ShadowDialog.getLatestDialog();
        ((SeekBar) font.findViewById(R.id.seekbar)).setProgress(3);
        font.findViewById(R.id.ok).performClick();
        assertEquals(70, AppSetting.getInstance().getDefaultFontZoom());
        assertEquals("字体大小设置成功", ShadowToast.getTextOfLatestToast());
        // Signed out, the name opens the login screen.
        four.findViewById(R.id.name).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void settingsCacheRateUsAndAgreement() throws Exception {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        cache.clear();
        cache.save("https://example.org/a.png", new ByteArrayInputStream(new byte[2621440]), null);
        FourActivity four = Robolectric.buildActivity(FourActivity.class).setup().get();
        assertEquals("2.50M", Host.text(four.findViewById(R.id.cache_text)).trim());
        four.findViewById(R.id.clear_cache_layout).performClick();
        assertEquals("0M", Host.text(four.findViewById(R.id.cache_text)).trim());
        assertNull(cache.get("https://example.org/a.png"));
        // Rate us: the market when one is there, else a toast.
        four.findViewById(R.id.support_text).performClick();
        Intent market = next();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.android.loser", market.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        four.findViewById(R.id.support_text).performClick();
        assertEquals("未找到任何市场", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        four.findViewById(R.id.user_agreement).performClick();
        assertEquals(TermsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void webPageReloadHistoryAndLinks() {
        String url = NetUtil4.API + "news/n023.html", link = NetUtil4.API + "news/n001.html";
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.URL, url).putExtra(WebActivity.TITLE, "展望")).setup();
        WebActivity a = c.get();
        Host.advance(100);
        assertEquals("展望", Host.text(a.findViewById(R.id.title_common_title_tv)).trim());
        WebView web = (WebView) a.findViewById(R.id.web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page link is loaded in place and joins the history.
        shadowOf(web).pushEntryToHistory(url);
        assertFalse(client.shouldOverrideUrlLoading(web, link));
        web.loadUrl(link);
        shadowOf(web).pushEntryToHistory(link);
        // Pulling down reloads the page the screen was opened with.
        pull(a.findViewById(R.id.swipe_refresh));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // mailto goes to a mail app; file links are refused.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        Intent mail = next();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, NetUtil4.API + "resource/files/outlook.pdf"));
        assertEquals("APP中不支持此附件下载,如需下载，请访问网页版中国债券信息网！", ShadowToast.getTextOfLatestToast());
        // Back walks the history, then leaves.
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webVideoLinkPlaysInVideoView() {
        String video = NetUtil4.API + "video/weekly.mp4";
        WebActivity a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.URL, "zzappvedio" + video)).setup().get();
        Host.advance(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.swipe_refresh).getVisibility());
        ShadowVideoView v = shadowOf((VideoView) a.findViewById(R.id.videoView));
        assertEquals(video, v.getVideoURIString());
        assertEquals(ShadowVideoView.START, v.getPrevVideoState());
        ImageView playPause = (ImageView) a.findViewById(R.id.media_controller);
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(ShadowVideoView.PAUSE, v.getCurrentVideoState());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // Without a URL the screen closes.
        assertTrue(Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.URL, "")).setup().get().isFinishing());
    }

    private static LoginActivity openLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(Host.await(() -> captcha(a).getDrawable() != null));
        return a;
    }

    private static ImageView captcha(Activity a) {
        return (ImageView) a.findViewById(R.id.iv_verification);
    }

    private static void submit(Activity a, String name, String pwd, String code) {
        ((EditText) a.findViewById(R.id.name_edit)).setText(name);
        ((EditText) a.findViewById(R.id.pwd_edit)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_verificaiton)).setText(code);
        a.findViewById(R.id.login_btn).performClick();
    }

    /** Signs in as the server's user through the login screen; the session it gets serves the calls made for her. */
    private static void signIn() {
        LoginActivity a = openLogin();
        submit(a, "demo", "demo1234", read(a));
        assertTrue(Host.await(a::isFinishing));
        assertTrue(AppSetting.getInstance().isLogin());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Puts a removed favourite back (SID=08) so that the server's data stay as they were. */
    private static void restore(String id) {
        Map<String, String> p = new HashMap<>();
        p.put("userName", "demo");
        p.put("infoId", id);
        boolean[] done = {false};
        NetUtil4.sendQueryZqForPhoneRequest("08", p, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String result) {
                done[0] = true;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        assertTrue(Host.await(() -> done[0]));
    }

    private static void swipe(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 20, 0));
    }

    /** Drags down from the top of the layout, well past its trigger distance, and lets go. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The spinner tells its end through View.onAnimationEnd, which only real drawn frames call.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        try {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 100, 410, 0));
            Canvas frame = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 5; i++) {
                Host.advance(100);
                layout.draw(frame);
                View circle = ((android.view.ViewGroup) layout).getChildAt(1);
                System.out.println("DBG " + i + " " + ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) layout).isRefreshing() + " anim " + circle.getAnimation() + " " + circle.getTop() + " " + SystemClock.uptimeMillis());
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    /** Taps the field, then each character's key on the app's own (shuffled) keyboard. */
    private static void type(Activity a, EditText field, String text) {
        tap(field, 5, 5);
        Host.settle(100);
        KeyboardView kv = (KeyboardView) a.findViewById(R.id.keyboardview);
        assertEquals(View.VISIBLE, ((View) kv.getParent()).getVisibility());
        for (char c : text.toCharArray()) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                if (k.codes[0] == c) {
                    key = k;
                }
            }
            assertNotNull("key " + c, key);
            tap(kv, key.x + key.width / 2 + kv.getPaddingLeft(), key.y + key.height / 2 + kv.getPaddingTop());
        }
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads the captcha as a person reads it: the server draws four seven-segment digits, one colour
     * each, at fixed places; a segment is lit where most of its sampled pixels have the digit's colour.
     */
    private static String read(Activity a) {
        Bitmap b = ((BitmapDrawable) captcha(a).getDrawable()).getBitmap();
        int[][] rects = {{0, 0, 14, 3}, {11, 0, 3, 15}, {11, 14, 3, 15}, {0, 26, 14, 3}, {0, 14, 3, 15}, {0, 0, 3, 15}, {0, 13, 14, 3}};
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            int[][] px = new int[7][3];
            Map<Integer, Integer> counts = new HashMap<>();
            int colour = 0;
            for (int s = 0; s < 7; s++) {
                boolean across = rects[s][2] > rects[s][3];
                for (int k = 0; k < 3; k++) {
                    px[s][k] = b.getPixel(12 + i * 21 + rects[s][0] + (across ? 4 + 3 * k : 1), 5 + rects[s][1] + (across ? 1 : 4 + 3 * k));
                    int n = counts.merge(px[s][k], 1, Integer::sum);
                    if (px[s][k] != 0xFFF0F4F8 && n > counts.getOrDefault(colour, 0)) {
                        colour = px[s][k];
                    }
                }
            }
            int lit = 0;
            for (int s = 0; s < 7; s++) {
                int same = (px[s][0] == colour ? 1 : 0) + (px[s][1] == colour ? 1 : 0) + (px[s][2] == colour ? 1 : 0);
                lit |= same >= 2 ? 1 << s : 0;
            }
            int d = 0;
            while (d < 10 && digits[d] != lit) {
                d++;
            }
            assertTrue("captcha digit " + i, d < 10);
            code.append(d);
        }
        return code.toString();
    }
}
