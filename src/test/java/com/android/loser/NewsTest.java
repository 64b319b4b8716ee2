/*
 * Robolectric tests that drive the news screens against the replacement server: the channel menu
 * tabs, the bulletin list, paged channel news, key dates, the more-news list and the news detail
 * page. Each test builds an activity and then runs the main looper through Host.await or
 * Host.settle until server replies have arrived. It then checks tab labels, row counts, started
 * intents, toasts and drawables. The tests share the AppSetting singleton, LoserApp.aCache, the
 * FileUtil cache files, the CacheNewsEntity table and the default ProxySelector, and setUp resets
 * login and token before each one. Private helpers handle radio tabs, list rows, load-more,
 * offline requests, date picking and direct SID calls.
 */
package com.android.loser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.android.loser.activity.FaXingKuaiBaoDetailActivity;
import com.android.loser.activity.LoginActivity;
import com.android.loser.activity.MoreZixunActivity;
import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.activity.ThreeActivity;
import com.android.loser.dialog.LBondShare;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.UserBean;
import com.android.loser.fragment.NewsFaXingKuaiBaoFragment;
import com.android.loser.fragment.NewsFragment;
import com.android.loser.fragment.NewsZhongYaoRenWuTiShiFragment;
import com.android.loser.util.AppSetting;
import com.android.loser.util.Base64enode;
import com.android.loser.util.FileUtil;
import com.android.loser.util.NetUtil4;
import com.android.loser.view.BondDatePicker;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.sydefen.framework.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** News tab and news detail: J26 - J31. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        // Must come before any activity is built, so that the first request of every test already
        // reaches the replacement server.
        Host.server();
        // The tests write and read FileUtil cache files, so the storage state is set before any of
        // them runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSetting.getInstance().setAutoDownLoadOpen(true);
        // JUnit fixes no test order, so this clears the login and token that
        // newsDetailPageAndFavourites leaves behind; otherwise another test could start logged in.
        AppSetting.getInstance().setLogin(false, null);
        LoserApp.aCache.put("token", "");
    }

    /** J26: menu rows, the fragment chosen by the first level, and a jump from home over a cached menu. */
    @Test
    public void channelMenuRowsAndHomeJump() {
        // A menu without a first-level list (here the cached one) builds no tabs; the server's menu follows.
        FileUtil.writeStrDataToFile("{\"state\":0,\"errorMsg\":\"\"}", FileUtil.getMenuCacheFileName());
        // The cached menu has a state but no first-level list. Reaching seven buttons shows that
        // the server's menu was built after the empty cached one.
        RadioGroup none = (RadioGroup) Robolectric.buildActivity(ThreeActivity.class).setup().get().findViewById(R.id.tab_rg1);
        assertTrue(Host.await(() -> none.getChildCount() == 7));

        // With an empty cache the tabs can only come from the server, and the assertion at the end
        // of this block shows that the server's menu was then written to the cache.
        FileUtil.writeStrDataToFile("", FileUtil.getMenuCacheFileName());
        ThreeActivity three = Robolectric.buildActivity(ThreeActivity.class).setup().get();
        RadioGroup rg1 = (RadioGroup) three.findViewById(R.id.tab_rg1);
        assertTrue(Host.await(() -> rg1.getChildCount() == 7));
        // With no jump requested, the first first-level tab is the one checked.
        assertEquals("重点关注", checked(rg1));
        assertEquals(View.GONE, three.findViewById(R.id.tab_c2).getVisibility());
        assertTrue(content(three) instanceof NewsFragment);

        // Picking a first level also checks the first entries of the second and third rows, so the
        // rows below need no tap of their own.
        tap(rg1, "债市分析");
        assertEquals("市场评论", checked((RadioGroup) three.findViewById(R.id.tab_rg2)));
        assertEquals("日评", checked((RadioGroup) three.findViewById(R.id.tab_rg3)));
        assertTrue(content(three) instanceof NewsFragment);
        tap(rg1, "发行快报");
        assertTrue(content(three) instanceof NewsFaXingKuaiBaoFragment);
        assertEquals(View.GONE, three.findViewById(R.id.tab_c2).getVisibility());
        tap(rg1, "重要日提示");
        assertTrue(content(three) instanceof NewsZhongYaoRenWuTiShiFragment);
        assertTrue(FileUtil.readStrDataFromFile(FileUtil.getMenuCacheFileName()).contains("重点关注"));

        // The home grid jumps to a third-level channel; the menu is built from the cache, then again from the server.
        quiet();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The id names a third-level channel. The expected path that follows is 债市分析, then 市场评论,
        // then 周评.
        main.changeZixun("1713");
        ThreeActivity jumped = (ThreeActivity) main.getLocalActivityManager().getActivity("ThreeActivity");
        RadioGroup jrg1 = (RadioGroup) jumped.findViewById(R.id.tab_rg1);
        // The button built from the cache is kept, so that its replacement shows the server's
        // rebuild has happened and not just the cached one.
        View cacheBuilt = jrg1.getChildAt(0);
        assertTrue(Host.await(() -> jrg1.getChildAt(0) != cacheBuilt));
        // After the rebuild, the checks are made only once the selection of the jumped-to channel
        // has had time to land.
        Host.settle(300);
        assertEquals("债市分析", checked(jrg1));
        assertEquals("市场评论", checked((RadioGroup) jumped.findViewById(R.id.tab_rg2)));
        assertEquals("周评", checked((RadioGroup) jumped.findViewById(R.id.tab_rg3)));

        // A second jump reaches the open tab through the broadcast.
        main.changeZixun("1720");
        // This time ThreeActivity already exists, so no rebuild can be awaited; a fixed real-time
        // wait lets the broadcast be handled instead.
        Host.settle(300);
        assertEquals("财经新闻", checked(jrg1));
        assertEquals(View.GONE, jumped.findViewById(R.id.tab_c2).getVisibility());
    }

    /** J27: the bulletin list (SID=02) opens the bulletin page, which shares. */
    @Test
    public void bulletinsOpenDetailWithShare() {
        ThreeActivity three = Robolectric.buildActivity(ThreeActivity.class).setup().get();
        RadioGroup rg1 = (RadioGroup) three.findViewById(R.id.tab_rg1);
        assertTrue(Host.await(() -> rg1.getChildCount() > 0));
        tap(rg1, "发行快报");
        ListView list = content(three).getView().findViewById(R.id.listview);
        assertTrue(Host.await(() -> rows(list) > 0));
        // The bulletin rows come from the server; the first row's text begins with the bond name
        // asserted here.
        assertTrue(Host.text(list).startsWith("26附息国债20"));
        // The tap only starts an intent; the detail activity is built from that intent by hand
        // further down.
        click(list, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("260020", next.getStringExtra(FaXingKuaiBaoDetailActivity.EXTRA_ZQDM));

        // Waits for the looper to go idle first, so that the detail's setup does not keep running
        // scroll tasks from the list page.
        quiet();
        Activity detail = Robolectric.buildActivity(FaXingKuaiBaoDetailActivity.class, next).setup().get();
        assertEquals("发行快报详情", Host.text(detail.findViewById(R.id.title_common_title_tv)).trim());
        WebView web = (WebView) detail.findViewById(R.id.webview);
        // The page is loaded with the bond code taken from the intent as its zqdm query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("index.html?zqdm=260020"));
        detail.findViewById(R.id.title_common_right_ib).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof LBondShare && share.isShowing());
        // No Weibo account on the device: the sign-in is cancelled.
        share.findViewById(R.id.sina).performClick();
        // The cancelled sign-in reports through a toast that is posted to the looper, so the
        // looper is run briefly before the toast is read.
        Host.settle(100);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    /** J28: a channel's news, signed and paged until the server has no more, cached per channel, read mark. */
    @Test
    public void channelNewsPagesCachesAndMarksRead() throws Exception {
        // Emptying this channel's cache makes the ten rows come only from the server, and lets the
        // later cache check see only what this run wrote.
        FileUtil.writeStrDataToFile("", FileUtil.getZiXunCacheFileName("1687"));
        ThreeActivity three = Robolectric.buildActivity(ThreeActivity.class).setup().get();
        assertTrue(Host.await(() -> content(three) instanceof NewsFragment));
        ListView list = content(three).getView().findViewById(R.id.listview);
        // A first page holds ten rows.
        assertTrue(Host.await(() -> rows(list) == 10));
        // A load-more without network fails; the next one asks for the same page.
        offline(list);
        // The same page is asked for again after the offline failure, and it brings two more rows,
        // 10 to 12.
        loadMore(list);
        assertTrue(Host.await(() -> rows(list) == 12));
        // There is nothing left to wait for here, so the test waits a fixed 1.5 s and then checks
        // that the count stayed at 12.
        loadMore(list);
        Host.settle(1500);
        assertEquals(12, rows(list));
        // Only the first page is cached, under its channel.
        String cached = FileUtil.readStrDataFromFile(FileUtil.getZiXunCacheFileName("1687"));
        // Row n001 comes from the first page and n011 from the second. Finding only n001 shows
        // that load-more pages are never written to the cache.
        assertTrue(cached.contains("n001") && !cached.contains("n011"));

        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
        // Clearing the table means the read mark found below can only have been written by this
        // click.
        db.deleteAll(CacheNewsEntity.class);
        View row = click(list, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n002", next.getStringExtra(NewsDetailActivity.EXTRA_INFO_ID));
        assertTrue(next.getStringExtra(NewsDetailActivity.EXTRA_URL).endsWith("/news/n002.html"));
        assertEquals(1, ((CacheNewsEntity) db.findFirst(Selector.from(CacheNewsEntity.class).where("tId", "=", "n002"))).getIsRead());
        // The read row's title is drawn in gray_a8a8a8 straight after the click, in the same view
        // that click returned.
        int grey = three.getResources().getColor(R.color.gray_a8a8a8);
        assertEquals(grey, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
    }

    /** J29: key dates for the picked day; a day without events shows none. */
    @Test
    public void keyDatesForPickedDay() {
        ThreeActivity three = Robolectric.buildActivity(ThreeActivity.class).setup().get();
        RadioGroup rg1 = (RadioGroup) three.findViewById(R.id.tab_rg1);
        assertTrue(Host.await(() -> rg1.getChildCount() > 0));
        tap(rg1, "重要日提示");
        View page = content(three).getView();
        TextView time = page.findViewById(R.id.time);
        // Before any pick, the label starts with today's date in the form MM月dd日_.
        assertTrue(time.getText().toString().startsWith(new java.text.SimpleDateFormat("MM月dd日_").format(new java.util.Date())));

        pick(time, 2026, 12, 10);
        assertTrue(Host.await(() -> Host.text(page).contains("26附息国债20")));
        // The first seven characters are month, 月, day, 日 and the underscore: "12月10日_".
        assertEquals("12月10日_", time.getText().toString().substring(0, 7));
        // content_root shows that day's event rows, such as payment and the fixed-rate label,
        // separately from the list.
        String rowsShown = Host.text(page.findViewById(R.id.content_root));
        assertTrue(rowsShown, rowsShown.contains("缴款") && rowsShown.contains("(固定利率)"));
        ListView list = page.findViewById(R.id.listview);
        assertEquals(1, rows(list));
        assertTrue(Host.await(() -> Host.text(list).contains("12月兑付日历")));

        // The picked day has no events, so there is nothing to await; the test waits a fixed 1.5 s
        // and then expects both areas to be empty.
        pick(time, 2026, 12, 9);
        Host.settle(1500);
        assertEquals("12月09日_", time.getText().toString().substring(0, 7));
        assertEquals("", Host.text(page.findViewById(R.id.content_root)));
        assertEquals(0, rows(list));
    }

    /** J30: more news (SID=10), paged, opens the detail. */
    @Test
    public void moreNewsPagesAndOpensDetail() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MoreZixunActivity.class)
                .putExtra("id", "1687").putExtra("title", "重点关注");
        MoreZixunActivity more = Robolectric.buildActivity(MoreZixunActivity.class, start).setup().get();
        assertEquals("重点关注", ((TextView) more.findViewById(R.id.title_common_title_tv)).getText().toString());
        ListView list = (ListView) more.findViewById(R.id.listview);
        assertTrue(Host.await(() -> rows(list) == 10));
        offline(list);
        loadMore(list);
        assertTrue(Host.await(() -> rows(list) == 12));
        click(list, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n002", next.getStringExtra(NewsDetailActivity.EXTRA_INFO_ID));
        assertTrue(next.getStringExtra(NewsDetailActivity.EXTRA_URL).endsWith("/news/n002.html"));

        // The home page's "more" passes no topic: the default one, not the one passed last.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), MoreZixunActivity.class)
                .putExtra("id", "1700").putExtra("title", "公告通知");
        // This activity is built only so that its extras are the last ones seen before the plain
        // launch below.
        Robolectric.buildActivity(MoreZixunActivity.class, other).setup();
        MoreZixunActivity.launch(more);
        MoreZixunActivity plain = Robolectric.buildActivity(MoreZixunActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        assertEquals("重点关注", ((TextView) plain.findViewById(R.id.title_common_title_tv)).getText().toString());
    }

    /** J31: the page, font zoom, video link, main.css from assets, share, and favourites needing login. */
    @Test
    public void newsDetailPageAndFavourites() throws Exception {
        // Set before the detail is built, so that the WebView's text zoom reads 130 on creation.
        AppSetting.getInstance().setDefaultFontZoom(130);
        String url = NetUtil4.HOST + "/news/n021.html";
        NewsDetailActivity detail = detail(url, "n021");
        WebView web = (WebView) detail.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The title is the name extra given by detail() followed by 详情.
        assertEquals("周评：收益率曲线平坦化详情", ((TextView) detail.findViewById(R.id.title_common_title_tv)).getText().toString());
        assertEquals(130, web.getSettings().getTextZoom());

        WebViewClient client = shadowOf(web).getWebViewClient();
        WebResourceResponse css = client.shouldInterceptRequest(web, request(NetUtil4.HOST + "/css/main.css"));
        // The \A delimiter makes next() return the whole stream as one token, so the full asset
        // and the full response are compared.
        try (Scanner s = new Scanner(css.getData(), "UTF-8").useDelimiter("\\A")) {
            assertEquals(new Scanner(detail.getAssets().open("css/main.css"), "UTF-8").useDelimiter("\\A").next(), s.next());
        }
        // A link made of zzappvedio followed by a URL is not loaded as a page: the page is hidden
        // and the video view plays that URL without the prefix.
        client.shouldOverrideUrlLoading(web, request("zzappvedio" + NetUtil4.HOST + "/video/weekly.mp4"));
        Host.settle(100);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_layout).getVisibility());
        assertEquals(NetUtil4.HOST + "/video/weekly.mp4", shadowOf((android.widget.VideoView) detail.findViewById(R.id.videoView)).getVideoURIString());

        detail.findViewById(R.id.title_common_right_ib_2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LBondShare);

        // Logged out, the favourite button asks for a login.
        detail.findViewById(R.id.title_common_right_ib).performClick();
        // Logged out, the tap only starts LoginActivity, and the favourite state is left as it
        // was.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login();
        // SID=11 is sent for demo and n021 before the page is built, and the reply is not checked.
        // The page that follows must start not collected.
        call("11", Map.of("userName", "demo", "infoId", "n021"));
        detail = detail(url, "n021");
        // Gives the page time to ask the server whether the item is collected, before the icon is
        // read.
        Host.settle(1000);
        ImageButton collect = (ImageButton) detail.findViewById(R.id.title_common_right_ib);
        assertEquals(R.drawable.icon_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        assertTrue(Host.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.icon_collect_check, shadowOf(collect.getDrawable()).getCreatedFromResId());

        // The server holds it: a new page shows it collected, and a tap removes it.
        ImageButton again = (ImageButton) detail(url, "n021").findViewById(R.id.title_common_right_ib);
        assertTrue(Host.await(() -> shadowOf(again.getDrawable()).getCreatedFromResId() == R.drawable.icon_collect_check));
        again.performClick();
        assertTrue(Host.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(R.drawable.icon_collect, shadowOf(again.getDrawable()).getCreatedFromResId());
        // SID=17 with the same user and item reports an infoCount of 0 once the favourite has been
        // removed.
        assertEquals(0, JSON.parseObject(call("17", Map.of("userName", "demo", "infoId", "n021"))).getIntValue("infoCount"));

        // No link, no page.
        NewsDetailActivity.launch(detail, "x", "", "n021");
        // With an empty URL, launch starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Lets running scroll animations end, so that the next idle (e.g. of a starting activity) ends too. */
    private static void quiet() {
        // The scroller may post itself again, so this waits until the main looper has no due task
        // left, or until Host.await gives up.
        assertTrue(Host.await(() -> shadowOf(Looper.getMainLooper()).isIdle()));
    }

    private static NewsDetailActivity detail(String url, String id) {
        // The name extra is fixed, so every page built here has the same title.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.EXTRA_NAME, "周评：收益率曲线平坦化")
                .putExtra(NewsDetailActivity.EXTRA_URL, url).putExtra(NewsDetailActivity.EXTRA_INFO_ID, id);
        return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
    }

    /** Logs in as demo through SID=19 and SID=06 and keeps what LoginActivity keeps on success. */
    private static void login() throws Exception {
        // The data field of the SID=19 reply is itself a JSON string, so it is parsed a second
        // time to get imgToken.
        String imgToken = JSON.parseObject(JSON.parseObject(call("19", null)).getString("data")).getString("imgToken");
        String pwd = "6E9BECE1914809FB8493146417E722F6";
        Map<String, String> p = new HashMap<>();
        p.put("userName", "demo");
        p.put("userPwd", pwd);
        // The captcha is read from the server's static CAPTCHAS map through Host.serverClass(),
        // the class loaded by the running server's loader, keyed by imgToken.
        p.put("code", ((Map<?, ?>) Host.serverClass().getField("CAPTCHAS").get(null)).get(imgToken).toString());
        p.put("imgToken", imgToken);
        // The token is the MD5 hex digest of the parameter names and values joined in order,
        // followed by Base64enode.encod().
        p.put("token", MD5Util.hexdigest("userNamedemouserPwd" + pwd + Base64enode.encod()));
        String result = call("06", p);
        // Stores the user bean and the reply's token the way the app expects them after a login;
        // the token entry is put with a time of 3600.
        AppSetting.getInstance().setLogin(true, JSON.parseObject(result, UserBean.class));
        LoserApp.aCache.put("token", JSON.parseObject(result).getString("token"), 3600);
    }

    private static String call(String sid, Map<String, String> params) {
        // The one-element array carries the reply out of the anonymous callback. A failure also
        // fills it, with "{}", so the wait ends and callers parse an empty object.
        String[] out = new String[1];
        // Map.of maps reject any change, so the parameters are copied into a HashMap; a null map
        // stays null.
        NetUtil4.sendQueryZqForPhoneRequest(sid, params == null ? null : new HashMap<>(params), new NetUtil4.ICallback() {
            public void onSuccess(String result) { out[0] = result; }
            public void onFailed(int code, String msg) { out[0] = "{}"; }
        });
        assertTrue(Host.await(() -> out[0] != null));
        return out[0];
    }

    /** A tap on a link in the page, or a resource it asks for. */
    private static WebResourceRequest request(String url) {
        // Gives the WebViewClient a main-frame GET with a gesture, as a user's tap would be.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static Fragment content(FragmentActivity a) {
        // Fragment transactions are committed through the main looper, so it runs for 50 ms before
        // the fragment is looked up.
        Host.settle(50);
        return a.getSupportFragmentManager().findFragmentById(R.id.content_fl);
    }

    private static String checked(RadioGroup g) {
        // With nothing checked the id is -1, findViewById finds nothing, and the helper returns
        // null.
        RadioButton b = g.findViewById(g.getCheckedRadioButtonId());
        return b == null ? null : b.getText().toString();
    }

    private static void tap(RadioGroup g, String label) {
        // Every child is cast to RadioButton, and an unknown label fails the test with the label
        // named.
        for (int i = 0; i < g.getChildCount(); i++) {
            RadioButton b = (RadioButton) g.getChildAt(i);
            if (label.equals(b.getText().toString())) {
                b.performClick();
                Host.settle(50);
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Header and load-more footer are unwrapped away, so only data rows are counted, for
        // example 10 after the first page.
        return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
    }

    /** Taps data row i (after the list's headers) and returns its view. */
    private static View click(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        // The list is given an exact 480×2000 size and laid out, so that the tapped row exists as
        // a child view before the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Child views are indexed from the first visible position, not from adapter position 0.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return row;
    }

    /** The user reaches the end of the list and taps the load-more footer. */
    private static void loadMore(ListView list) {
        // The wrapped adapter counts headers and footers, so its last position is the load-more
        // footer, unlike the count from rows().
        int last = list.getAdapter().getCount() - 1;
        list.getAdapter().getView(last, null, list).performClick();
    }

    /** A load-more while the device has no network: every connection goes to a closed local port. */
    private static void offline(ListView list) {
        // The current selector is kept so that it can be put back afterwards.
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 9)));
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            loadMore(list);
            assertTrue(Host.await(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Restored even when the toast never comes, so that later requests in the test and in
            // other tests reach the server again.
            ProxySelector.setDefault(online);
        }
    }

    /** Opens the date dialog from the label, turns the wheels to the day and confirms. */
    private static void pick(TextView label, int year, int month, int day) {
        label.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        BondDatePicker picker = d.findViewById(R.id.datepicker);
        // The wheels take zero-based indices and the year by its place in getYearData(). For 2026,
        // 12, 10 that is indexOf("2026"), 11 and 9.
        picker.setCurrentIndex(BondDatePicker.getYearData().indexOf(String.valueOf(year)), month - 1, day - 1);
        d.findViewById(R.id.ok).performClick();
    }
}
