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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.loser.domain.HomeEntity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
        assertEquals("请登录", text(four, R.id.name));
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
        assertTrue(Host.await(() -> text(four, R.id.name).equals("demo")));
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
        assertTrue(Host.await(() -> captcha(a).getDrawable() != null && captcha(a).getDrawable() != first));
        assertEquals("请重新输入正确的用户信息及验证码", ShadowToast.getTextOfLatestToast());
        String wrong = String.format("%04d", (Integer.parseInt(read(a)) + 1) % 10000);
        Drawable second = captcha(a).getDrawable();
        submit(a, "demo", "demo1234", wrong);
        assertTrue(Host.await(() -> captcha(a).getDrawable() != null && captcha(a).getDrawable() != second));
        assertEquals("请重新输入正确的用户信息及验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(AppSetting.getInstance().isLogin());
    }

    @Test
    public void logoutAsksFirst() {
        AppSetting.getInstance().setLogin(true, JSON.parseObject("{\"userName\":\"demo\"}", UserBean.class));
        LoserApp.aCache.put("token", "t");
        FourActivity four = Robolectric.buildActivity(FourActivity.class).setup().get();
        assertEquals("demo", text(four, R.id.name));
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
        assertEquals("请登录", text(four, R.id.name));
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
        HomeEntity.InfoListEntity first = ((CollectNewsAdapter2) news.getAdapter()).getData().get(0);
        String id = first.getTId();
        View row = news.getChildAt(0);
        // A tap opens the article under its title.
        drag(row, 20, 20, 20);
        Intent open = started(NewsDetailActivity.class);
        assertEquals(id, open.getStringExtra(NewsDetailActivity.EXTRA_INFO_ID));
        assertEquals(first.getTitle(), open.getStringExtra(NewsDetailActivity.EXTRA_NAME));
        // A swipe shows the row's delete button; it removes the favourite on the server.
        drag(row, 20, 300, 20);
        assertNull(next());
        View del = row.findViewById(R.id.del_btn);
        assertEquals(View.VISIBLE, del.getVisibility());
        try {
            del.performClick();
            assertTrue(Host.await(() -> news.getCount() == count - 1));
            assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
            MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
            ListView after = (ListView) again.findViewById(R.id.listview);
            assertTrue(Host.await(() -> after.getCount() == count - 1));
        } finally {
            restore(id);
        }
        // Products: a tap opens the bond; the search icon opens the search on its bond page.
        a.findViewById(R.id.title_rg_right_rbt).performClick();
        products.performItemClick(null, 0, 0);
        Intent bond = started(ProductDetailActivity.class);
        assertEquals(((CollectProductAdapter) products.getAdapter()).getData().get(0).getpId(), bond.getStringExtra("code"));
        a.findViewById(R.id.title_common_right_ib).performClick();
        Intent search = started(SearchActivity.class);
        assertEquals(1, search.getIntExtra("index", 0));
    }

    @Test
    public void feedbackNeedsLoginAndIsSent() {
        VersionActivity v = Robolectric.buildActivity(VersionActivity.class).setup().get();
        v.findViewById(R.id.feedback).performClick();
        started(LoginActivity.class);
        signIn();
        v.findViewById(R.id.feedback).performClick();
        started(FeedBackActivity.class);
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View send = f.findViewById(R.id.title_common_right_tv);
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.edit_text)).setText("希望增加到期提醒");
        assertEquals("剩余292字", text(f, R.id.lef_count_tv));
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
        HelpActivity h = Robolectric.buildActivity(HelpActivity.class, started(HelpActivity.class)).setup().get();
        String page = shadowOf((WebView) h.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals(System.getProperty("loser.server") + "/d2s/bzsm.html", page);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.android.loser").versionName = "2.3.1";
        v.findViewById(R.id.about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
        assertEquals("版本：V 2.3.1", text(about, R.id.version));
        v.findViewById(R.id.ipc_text).performClick();
        Intent licence = started(WebActivity.class);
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
        started(LoginActivity.class);
    }

    @Test
    public void settingsCacheRateUsAndAgreement() throws Exception {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        cache.clear();
        cache.save("https://example.org/a.png", new ByteArrayInputStream(new byte[2621440]), null);
        FourActivity four = Robolectric.buildActivity(FourActivity.class).setup().get();
        assertEquals("2.50M", text(four, R.id.cache_text));
        four.findViewById(R.id.clear_cache_layout).performClick();
        assertEquals("0M", text(four, R.id.cache_text));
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
        started(TermsActivity.class);
    }

    @Test
    public void webPageReloadHistoryAndLinks() throws Exception {
        String url = NetUtil4.API + "news/n023.html", link = NetUtil4.API + "news/n001.html";
        WebActivity a = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.URL, url).putExtra(WebActivity.TITLE, "展望")).setup().get();
        Host.advance(100);
        assertEquals("展望", text(a, R.id.title_common_title_tv));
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
        pull((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh));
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
        // The screen asks for a captcha twice (on create and on resume); the later one stands.
        Host.settle(500);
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

    private static String text(Activity a, int id) {
        return Host.text(a.findViewById(id)).trim();
    }

    /** The next activity the app started, which must be of class c. */
    private static Intent started(Class<?> c) {
        Intent i = next();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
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

    /** Drags down from the top of the layout, well past its trigger distance, and lets go. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 410; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, 100, 410, 0));
        assertTrue(layout.isRefreshing());
        // The layout hears that its spinner has settled through the spinner's View.onAnimationEnd,
        // which real frames call and Robolectric's animation runner does not.
        Host.advance(500);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(layout.getChildAt(0) instanceof WebView ? layout.getChildAt(1) : layout.getChildAt(0));
    }

    /** Taps the field, then each character's key on the app's own (shuffled) keyboard. */
    private static void type(Activity a, EditText field, String text) {
        drag(field, 5, 5, 5);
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
            float x = key.x + key.width / 2 + kv.getPaddingLeft();
            drag(kv, x, x, key.y + key.height / 2 + kv.getPaddingTop());
        }
    }

    /** A finger down at x0 and up at x1 (a tap when they are the same). */
    private static void drag(View v, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
        Host.advance(0);
    }

    /**
     * Reads the captcha as a person does: the server draws four seven-segment digits, one colour each, at
     * fixed places, then a few lines across; a segment is lit where a few of its pixels have its digit's colour.
     */
    private static String read(Activity a) {
        Bitmap b = ((BitmapDrawable) captcha(a).getDrawable()).getBitmap();
        int[][] rects = {{0, 0, 14, 3}, {11, 0, 3, 15}, {11, 14, 3, 15}, {0, 26, 14, 3}, {0, 14, 3, 15}, {0, 0, 3, 15}, {0, 13, 14, 3}};
        List<Integer> digits = Arrays.asList(0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each segment's pixels, less the corners it shares with others.
            List<List<Integer>> segments = new ArrayList<>();
            Map<Integer, Integer> counts = new HashMap<>();
            for (int[] r : rects) {
                int across = r[2] > r[3] ? 3 : 0, down = 3 - across;
                List<Integer> px = new ArrayList<>();
                for (int x = r[0] + across; x < r[0] + r[2] - across; x++) {
                    for (int y = r[1] + down; y < r[1] + r[3] - down; y++) {
                        px.add(b.getPixel(12 + 21 * i + x, 5 + y));
                        counts.merge(px.get(px.size() - 1), 1, Integer::sum);
                    }
                }
                segments.add(px);
            }
            counts.remove(0xFFF0F4F8);
            int colour = Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey(), lit = 0;
            for (int s = 0; s < 7; s++) {
                lit |= Collections.frequency(segments.get(s), colour) > 2 ? 1 << s : 0;
            }
            assertTrue("captcha digit " + i, digits.contains(lit));
            code.append(digits.indexOf(lit));
        }
        return code.toString();
    }
}
