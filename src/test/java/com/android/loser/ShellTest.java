/*
 * Robolectric tests of app start and of the shell around the tabs: splash, guide and consent,
 * terms, tab switching and exit, the offline dialog, the update download, push-opened news,
 * day/night switching and session expiry. setUp brings every test to the same state: server
 * started, not first run, day mode, logged out, empty token, and no recorded process kills. Tests
 * build activities directly and find started activities through next(), which drains the shadow's
 * queue until a match. lightStrip() and bg() read view backgrounds for the colour checks. The
 * nested ShadowExit records exitApp calls instead of ending the process; only the tab-host test
 * installs it through @Config.
 */
package com.android.loser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.android.loser.activity.FourActivity;
import com.android.loser.activity.LoginActivity;
import com.android.loser.activity.MyCollectActivity;
import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.activity.OneActivity;
import com.android.loser.activity.SearchActivity;
import com.android.loser.activity.ThreeActivity;
import com.android.loser.activity.TwoActivity;
import com.android.loser.dialog.UpdateDialog;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.domain.KeyWordResult;
import com.android.loser.domain.UserBean;
import com.android.loser.receiver.CustomJPushReceiver;
import com.android.loser.util.AppSetting;
import com.android.loser.util.PrivacyDialog;
import com.sydefen.framework.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Start and shell jobs (J1-J9) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void setUp() {
        Host.server();
        // The first-run flag is off by default; the tests that need the guide turn it on
        // themselves.
        SpUtil.getInstance().setSpTag(SpUtil.SpTag.IS_FIRST_RUN, false);
        AppSetting.getInstance().setDayNigthMode(true);
        AppSetting.getInstance().setLogin(false, null);
        // An empty token means no session, so no request starts out carrying a stale one.
        LoserApp.aCache.put("token", "");
        // Clearing the kill record means each wasKilled check only sees kills from the current
        // test.
        ShadowProcess.clearKilledProcesses();
    }

    /** J1: the app's boot, the phone list, then the guide on the first run and the tabs afterwards. */
    @Test
    public void splashOpensGuideOnFirstRunElseTabs() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xUtils.db", 0, null);
        for (Class<?> c : new Class<?>[]{HomeEntity.MenuListEntity.class, KeyWordResult.WordListEntity.class, CacheNewsEntity.class}) {
            // Table names are the class name with dots turned into underscores. For example,
            // HomeEntity.MenuListEntity becomes
            // com_android_loser_domain_HomeEntity$MenuListEntity, since getName keeps the $ of a
            // nested class.
            try (Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{c.getName().replace('.', '_')})) {
                assertEquals(c.getName(), 1, t.getCount());
            }
        }
        db.close();
        assertNotNull(LoserApp.aCache);
        // The phone list is cleared so that the later wait proves the splash fetched it again.
        AppSetting.getInstance().setPhoneListResult(null);
        SpUtil.getInstance().setSpTag(SpUtil.SpTag.IS_FIRST_RUN, true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.advance(4000);
        // Nothing is started at 4000 ms, but the guide is by 4500 ms, so the splash delay falls
        // between the two.
        assertNull(next(GuideActivity.class));
        Host.advance(500);
        assertNotNull(next(GuideActivity.class));
        assertTrue(splash.isFinishing());
        assertTrue(Host.await(() -> AppSetting.getInstance().getPhoneListResult() != null));
        assertEquals("010-5555-0100", AppSetting.getInstance().getPhoneListResult().getWebPhone());

        // Once the first run is over, the same splash opens the tabs instead of the guide.
        SpUtil.getInstance().setSpTag(SpUtil.SpTag.IS_FIRST_RUN, false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.advance(4500);
        assertNotNull(next(TabMainActivity.class));
    }

    /** J2: consent dialog with its terms link, the three pages, the last page opens the tabs. */
    @Test
    public void guideConsentAndPages() {
        SpUtil.getInstance().setSpTag(SpUtil.SpTag.IS_FIRST_RUN, true);
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        TextView tips = d.findViewById(R.id.tv_privacy_tips);
        ClickableSpan[] link = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        // The consent text carries exactly one link, and its click opens the terms screen.
        assertEquals(1, link.length);
        link[0].onClick(tips);
        assertNotNull(next(TermsActivity.class));
        d.findViewById(R.id.btn_enter).performClick();
        assertFalse(d.isShowing());
        // Accepting both closes the dialog and ends the first run.
        assertFalse(SpUtil.getInstance().getSpTag(SpUtil.SpTag.IS_FIRST_RUN));

        ViewPager vp = (ViewPager) g.findViewById(R.id.activity_guide_content_vp);
        assertEquals(3, vp.getAdapter().getCount());
        // Jumping to the last page without smooth scrolling, then advancing 10 ms, leaves the page
        // views attached as pager children.
        vp.setCurrentItem(2, false);
        Host.advance(10);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // Only children that have a click listener are clicked; the test expects this to reach
            // the last page's button that opens the tabs.
            if (vp.getChildAt(i).hasOnClickListeners()) {
                vp.getChildAt(i).performClick();
            }
        }
        assertNotNull(next(TabMainActivity.class));
        assertTrue(g.isFinishing());
        // Consent does not lift the signature check: its refusal still closes the app.
        assertTrue(Host.await(() -> ShadowProcess.wasKilled(Process.myPid())));
    }

    /** J2: "exit" closes the app; so does the signature check (SID=20), which the replacement server refuses. */
    @Test
    public void guideClosesOnExitOrRefusedSignature() {
        SpUtil.getInstance().setSpTag(SpUtil.SpTag.IS_FIRST_RUN, true);
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The kill record is read before it is cleared, because the refusal may already have ended
        // the process; clearing it lets the exit click be checked on its own.
        boolean refused = ShadowProcess.wasKilled(Process.myPid()); // the check's reply may be in already
        ShadowProcess.clearKilledProcesses();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(g.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Exiting from the dialog leaves the first run pending, so the guide shows again on the
        // next start.
        assertTrue(SpUtil.getInstance().getSpTag(SpUtil.SpTag.IS_FIRST_RUN));
        ShadowProcess.clearKilledProcesses();
        // The refusal's kill counts whether it came before the exit click or arrives afterwards.
        assertTrue(refused || Host.await(() -> ShadowProcess.wasKilled(Process.myPid())));
    }

    /** J3: the privacy policy from the assets; the left button goes back in the page, else closes. */
    @Test
    public void termsShowsPolicyAndGoesBack() throws Exception {
        TermsActivity t = Robolectric.buildActivity(TermsActivity.class).setup().get();
        WebView web = (WebView) t.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(t.getAssets().open("privacy_policy.html").available() > 0);
        assertEquals("隐私政策", ((TextView) t.findViewById(R.id.title_common_title_tv)).getText().toString());
        // With back history in the page, the left button goes back once and keeps the screen open;
        // without it, the screen finishes.
        shadowOf(web).setCanGoBack(true);
        t.findViewById(R.id.title_common_left_ib).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(t.isFinishing());
        shadowOf(web).setCanGoBack(false);
        t.findViewById(R.id.title_common_left_ib).performClick();
        assertTrue(t.isFinishing());
    }

    /** J4: four tabs hosted in the container, search button, back to tab 0, second back exits. */
    @Test
    @Config(shadows = ShadowExit.class)
    public void tabHostSwitchesSearchesAndExits() {
        // The static flag is reset before the activity is built, so only this test's exit can set
        // it.
        ShadowExit.exited = false;
        TabMainActivity m = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        Class<?>[] tabs = {OneActivity.class, TwoActivity.class, ThreeActivity.class, FourActivity.class};
        int[] ids = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3};
        // Tabs are clicked from 3 down to 0, so each click changes the tab. The (i + 1) % 4 check
        // covers one other tab, e.g. i = 3 checks tab0 and i = 0 checks tab1.
        for (int i = 3; i >= 0; i--) {
            m.findViewById(ids[i]).performClick();
            Activity child = m.getLocalActivityManager().getCurrentActivity();
            assertSame(tabs[i], child.getClass());
            // The child activity's decor view must be the container's first child, so the tab
            // really shows that activity.
            assertSame(child.getWindow().getDecorView(), ((android.view.ViewGroup) m.findViewById(R.id.main_container_layout)).getChildAt(0));
            assertTrue(m.findViewById(ids[i]).isSelected());
            assertFalse(m.findViewById(ids[(i + 1) % 4]).isSelected());
        }
        m.findViewById(R.id.title_common_right_ib).performClick();
        assertNotNull(next(SearchActivity.class));

        m.findViewById(R.id.tab2).performClick();
        // Back from a tab other than 0 returns to tab 0 and does not leave the app.
        back(m);
        assertSame(OneActivity.class, m.getLocalActivityManager().getCurrentActivity().getClass());
        assertFalse(m.isFinishing());
        back(m);
        // On tab 0 the first back only warns with a toast; the second finishes the activity and
        // calls exitApp(true).
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing() || ShadowExit.exited);
        back(m);
        assertTrue(m.isFinishing() && ShadowExit.exited);
    }

    /** J5: no network: the settings dialog; "settings" opens the system settings, "exit" closes. */
    @Test
    public void offlineShowsSettingsDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tabs raise the settings dialog as soon as they start.
        shadowOf(cm).setActiveNetworkInfo(null);
        TabMainActivity m = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_enter).performClick();
        assertFalse(d.isShowing());
        // The system settings screen is matched by its action, because that intent has no
        // component.
        assertNotNull(next(Settings.ACTION_SETTINGS));
        assertTrue(m.isFinishing());

        TabMainActivity m2 = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(m2.isFinishing());
        // The exit button closes the tabs without starting the settings screen.
        assertNull(next(Settings.ACTION_SETTINGS));
    }

    /** J6: SID=21 offers a newer version: the update dialog downloads the apk and hands it to the installer. */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        Robolectric.buildActivity(TabMainActivity.class).setup();
        Host.settle(1500);
        // With the server's own version no update dialog appears, even after 1500 ms.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // androidVersion is a public static field of the server class. It is saved here and
        // restored in the finally block so other tests see the server unchanged.
        java.lang.reflect.Field version = Host.serverClass().getField("androidVersion");
        Object was = version.get(null);
        version.set(null, "1.1");
        try {
            TabMainActivity m = Robolectric.buildActivity(TabMainActivity.class).setup().get();
            assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(Host.text(d.getWindow().getDecorView()).contains("修复一些bug"));
            d.findViewById(R.id.dialog_update_right_tv).performClick();
            // A one-slot array lets the lambda hand back the intent it found, since a lambda can
            // only capture effectively final locals.
            Intent[] install = new Intent[1];
            assertTrue(Host.await(() -> (install[0] = next(Intent.ACTION_VIEW)) != null));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals("com.android.loser.fileprovider", install[0].getData().getAuthority());
            File apk = new File(m.getExternalFilesDir("apk"), "update.apk");
            // The downloaded file must hold exactly the server's bytes, read as UTF-8.
            assertEquals("placeholder package for the update download", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

            // Versions compare part by part as numbers: 1.10 is newer than an installed 1.9.
            shadowOf(m.getPackageManager()).getInternalMutablePackageInfo(m.getPackageName()).versionName = "1.9";
            version.set(null, "1.10");
            Robolectric.buildActivity(TabMainActivity.class).setup();
            // The wait requires a dialog other than d, so the dialog left over from the 1.1 check
            // cannot satisfy it.
            assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        } finally {
            version.set(null, was);
        }
    }

    /** J7: a tapped notification opens the tabs, which open the news it names (cold start and running). */
    @Test
    public void pushNotificationOpensNews() {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"title\":\"T1\",\"url\":\"https://x/news/n001.html\",\"infoId\":\"n001\"}");
        // The receiver turns the opened notification into a start of the tabs, carrying the JSON
        // extra along.
        new CustomJPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent tabs = next(TabMainActivity.class);
        assertNotNull(tabs);
        // Building the tabs from that intent is what starts the news screen with the title, url
        // and infoId from the JSON.
        ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class, tabs).setup();
        Intent news = next(NewsDetailActivity.class);
        assertNotNull(news);
        assertEquals("T1", news.getStringExtra(NewsDetailActivity.EXTRA_NAME));
        assertEquals("https://x/news/n001.html", news.getStringExtra(NewsDetailActivity.EXTRA_URL));
        assertEquals("n001", news.getStringExtra(NewsDetailActivity.EXTRA_INFO_ID));

        // A new intent to running tabs also opens the news it names.
        c.newIntent(new Intent(tabs).putExtra(JPushInterface.EXTRA_EXTRA, "{\"title\":\"T2\",\"url\":\"u2\",\"infoId\":\"n002\"}"));
        assertEquals("n002", next(NewsDetailActivity.class).getStringExtra(NewsDetailActivity.EXTRA_INFO_ID));
        c.newIntent(new Intent(tabs).putExtra(JPushInterface.EXTRA_EXTRA, "{\"title\":\"T3\",\"url\":\"\",\"infoId\":\"n003\"}"));
        // An empty url opens no news, even though an infoId is present.
        assertNull(next(NewsDetailActivity.class));
    }

    /** J8: the switch on the settings tab saves night mode, the open screens recolour, and back to day. */
    @Test
    public void dayNightSwitchRecolours() {
        TabMainActivity m = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        m.findViewById(R.id.tab3).performClick();
        Activity four = m.getLocalActivityManager().getCurrentActivity();
        // Advancing 10 ms after the switch lets the posted recolouring run before the colours are
        // read.
        four.findViewById(R.id.mode_switch).performClick();
        Host.advance(10);
        assertFalse(AppSetting.getInstance().isDayMode());
        assertEquals(color(R.color.black_171616), bg(m.findViewById(R.id.top_ll)));
        assertEquals(color(R.color.gray_171616), bg(four.findViewById(R.id.mode_switch_layout)));
        // A null result means no opaque light background is left anywhere in the shown view tree.
        assertNull(lightStrip(m.findViewById(R.id.top_ll)));
        assertNull(lightStrip(four.findViewById(android.R.id.content)));
        m.findViewById(R.id.tab0).performClick();
        Host.advance(10);
        // The tab opened after the switch must also be in night colours.
        assertNull(lightStrip(m.getLocalActivityManager().getCurrentActivity().findViewById(android.R.id.content)));
        m.findViewById(R.id.tab3).performClick();
        // An activity built after the switch takes the night colours from its theme's
        // colorBackground, not from recolouring.
        Activity later = Robolectric.buildActivity(TermsActivity.class).setup().get();
        TypedValue v = new TypedValue();
        later.getTheme().resolveAttribute(android.R.attr.colorBackground, v, true);
        assertEquals(color(R.color.black_171616), v.data);

        // The same switch goes back to day, and the open screens get their day colours again.
        four.findViewById(R.id.mode_switch).performClick();
        Host.advance(10);
        assertTrue(AppSetting.getInstance().isDayMode());
        assertEquals(color(R.color.title_bg), bg(m.findViewById(R.id.top_ll)));
        assertEquals(color(R.color.white), bg(four.findViewById(R.id.mode_switch_layout)));
    }

    /** J9: a reply with state 2 (favourites under an unknown session) logs out and opens the login. */
    @Test
    public void expiredSessionLogsOut() {
        UserBean u = new UserBean();
        u.setUserName("demo");
        AppSetting.getInstance().setLogin(true, u);
        // A stale token is set so the favourites requests carry a session the server does not
        // know.
        LoserApp.aCache.put("token", "stale");
        TabMainActivity m = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        m.findViewById(R.id.tab3).performClick();
        m.getLocalActivityManager().getCurrentActivity().findViewById(R.id.my_collect_layout).performClick();
        Robolectric.buildActivity(MyCollectActivity.class, next(MyCollectActivity.class)).setup();
        // Both lists (news, products) ask for favourites; each refusal opens the login.
        java.util.List<Intent> login = new java.util.ArrayList<>();
        assertTrue(Host.await(() -> {
            Intent i = next(LoginActivity.class);
            // add always returns true for a list, so each login intent is collected and the wait
            // ends at the second one.
            return i != null && login.add(i) && login.size() == 2;
        }));
        // The login is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((login.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("您的登录已超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSetting.getInstance().isLogin());
        // Logging out also empties the cached token.
        assertEquals("", LoserApp.aCache.getAsString("token"));
    }

    /** The next started activity of class c (earlier ones of other classes are dropped), or null. */
    private static Intent next(Class<?> c) {
        return next(c.getName());
    }

    /** The next started activity whose class or action is what (earlier other ones are dropped), or null. */
    private static Intent next(String what) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // && binds tighter than ||, so an intent without a component can only match by its
            // action.
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static void back(Activity a) {
        // Only onKeyDown is called, so the activity sees a key-down and no key-up.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getColor(res);
    }

    /** The first shown view under v, art aside, with an opaque light colour as its background, or null. */
    private static View lightStrip(View v) {
        // A hidden view or an ImageView stops the search in that branch, and children of a hidden
        // group are not visited.
        if (v.getVisibility() != View.VISIBLE || v instanceof ImageView) {
            return null;
        }
        // Light means fully opaque with luminance above 0.5; the search goes depth-first, checking
        // each view before its children.
        if (v.getBackground() instanceof ColorDrawable && Color.alpha(bg(v)) == 255 && Color.luminance(bg(v)) > 0.5f) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View light = lightStrip(((ViewGroup) v).getChildAt(i));
            if (light != null) {
                return light;
            }
        }
        return null;
    }

    private static int bg(View v) {
        // Callers must pass a view whose background is a ColorDrawable, or the cast throws a
        // ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** Host side: the app's exit ends the JVM process (System.exit); the test host only notes it. */
    @Implements(className = "com.sydefen.framework.LBaseApplication", isInAndroidSdk = false)
    public static class ShadowExit extends org.robolectric.shadows.ShadowApplication {
        /**
         * A static field, so the test can read it without reaching the shadow instance.
         */
        static boolean exited;

        @Implementation
        protected void exitApp(boolean exit) {
            // Records the argument only; the process keeps running.
            exited = exit;
        }
    }
}
