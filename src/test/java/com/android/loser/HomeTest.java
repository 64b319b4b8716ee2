/*
 * Robolectric tests cover the home tab screen OneActivity and the CustomActivity shortcut editor
 * it opens. setUp deletes the two cache files on external storage, turns automatic download on and
 * empties the saved-shortcut and news-read tables, so each test starts with no cache and no stored
 * marks. home() builds the page and waits until news and valuation text have arrived; tests then
 * compare the views with what the page wrote into the OneCache and OneGuZhiCache files, move time
 * with Host.advance and read started activities from the application's shadow. Grid cells and menu
 * rows are found by their text and tapped through the nearest clickable ancestor.
 */
package com.android.loser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.loser.activity.CustomActivity;
import com.android.loser.activity.MoreZixunActivity;
import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.activity.OneActivity;
import com.android.loser.activity.ShouyilvSelectActivity;
import com.android.loser.activity.ThreeActivity;
import com.android.loser.activity.TongJiShuJuActivity;
import com.android.loser.activity.WebActivity;
import com.android.loser.activity.ZhongZhaiGuZhiActivity;
import com.android.loser.activity.ZhongZhaiZhiShuActivity;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.HomeEntity;
import com.android.loser.util.AppSetting;
import com.android.loser.util.FileUtil;
import com.android.loser.view.AutoLabelUI;
import com.android.loser.view.Label;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.sydefen.framework.view.AutoScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The home tab: page, valuation ticker, banner, news rows, menu grid, custom shortcuts, more links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.server();
        app = RuntimeEnvironment.getApplication();
        // The cache files live under FileUtil.getRootPathOnSdcard(), so external storage is
        // reported mounted before they are deleted here and written by the page.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String f : new String[]{"OneCache", "OneGuZhiCache"}) {
            new File(FileUtil.getRootPathOnSdcard() + FileUtil.DATA_CACHE + f).delete();
        }
        // Set back on every run because
        // withoutAutoDownloadNothingIsCachedAndTheOfflinePageStaysEmpty turns it off.
        AppSetting.getInstance().setAutoDownLoadOpen(true);
        // Shortcuts and read marks live in the app database; clearing them lets tests take get(0)
        // as the only saved shortcut and start every news row unread.
        DbUtils.create(app).deleteAll(HomeEntity.MenuListEntity.class);
        DbUtils.create(app).deleteAll(CacheNewsEntity.class);
    }

    private OneActivity home() {
        OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
        // waits in real time only (Host.await also moves the app clock), so the ticker's 30 s start now
        for (int i = 0; i < 750 && (news(one).getCount() < 2 || text(one, R.id.title1).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertFalse(text(one, R.id.title1).isEmpty());
        Host.advance(50); // a frame: the list lays out its rows
        return one;
    }

    /**
     * Counts live threads named "count", the countdown a page runs on its own thread while it has
     * no cache.
     */
    private static long countdowns() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("count") && t.isAlive()).count();
    }

    private static ListView news(Activity a) {
        return (ListView) a.findViewById(R.id.listview);
    }

    /** Scrolls the list to position and returns that row's view. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        Host.advance(50);
        // getChildAt takes the index among the visible rows, so the first visible position is
        // subtracted from the adapter position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view under root whose text is s, or null. */
    private static View find(View root, String s) {
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), s);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the menu grid cell named s. */
    private static void tapCell(Activity a, String s) {
        // The label itself has no click listener, so the loop climbs to the nearest ancestor that
        // has one, which is the cell.
        View v = find(a.findViewById(R.id.gridview), s);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private Intent next() {
        // Read from the application's shadow, so activities started from any screen, the tab's
        // embedded ones included, are seen.
        return shadowOf(app).getNextStartedActivity();
    }

    private static JSONArray cached(String name) {
        // OneCache keeps the news list under "infoList" and OneGuZhiCache the valuation list under
        // "lists".
        return JSON.parseObject(FileUtil.readStrDataFromFile(name)).getJSONArray(name.equals("OneCache") ? "infoList" : "lists");
    }

    @Test
    public void homePageShowsBannerMenuAndNewsAndIsCachedForOffline() {
        OneActivity one = home();
        AutoScrollView banner = (AutoScrollView) one.findViewById(R.id.autoscrollview);
        // Three banner pages and one dot per page.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) one.findViewById(R.id.dots_ll)).getChildCount());
        String grid = Host.text(one.findViewById(R.id.gridview));
        // Four fixed menu entries, then the add cell last.
        assertEquals("统计月报\n收益率曲线\n债券指数\n公告通知\n添加\n", grid);
        JSONArray infos = cached("OneCache");
        // The list adapter holds one item more than the cached news, so news row n shows cached
        // entry n-1; row 1 thus shows entry 0's title.
        assertEquals(infos.size(), news(one).getAdapter().getCount() - 1);
        assertEquals(infos.getJSONObject(0).getString("title"), Host.text(row(news(one), 1)).split("\n")[0]);

        offline();
        // Rebuilt offline, the page must show the same news count, grid and first valuation title
        // from the cache files alone.
        OneActivity cachedPage = Robolectric.buildActivity(OneActivity.class).setup().get();
        assertEquals(infos.size(), news(cachedPage).getAdapter().getCount() - 1);
        assertEquals(grid, Host.text(cachedPage.findViewById(R.id.gridview)));
        assertEquals(cached("OneGuZhiCache").getJSONObject(0).getString("zqjc"), text(cachedPage, R.id.title1));
    }

    @Test
    public void withoutAutoDownloadNothingIsCachedAndTheOfflinePageStaysEmpty() {
        AppSetting.getInstance().setAutoDownLoadOpen(false);
        home();
        // With automatic download off, the page writes neither cache file.
        assertNull(FileUtil.readStrDataFromFile("OneCache"));
        assertNull(FileUtil.readStrDataFromFile("OneGuZhiCache"));

        // Without a cache each page counts down on its own thread until the first answer; leaving the page ends it.
        long counting = countdowns();
        ActivityController<OneActivity> left = Robolectric.buildActivity(OneActivity.class).setup();
        assertEquals(counting + 1, countdowns());
        left.pause().stop().destroy();
        // The countdown thread ends on its own schedule after destroy, so the count is awaited
        // rather than checked at once.
        assertTrue(Host.await(() -> countdowns() == counting));

        offline();
        OneActivity empty = Robolectric.buildActivity(OneActivity.class).setup().get();
        // Offline with no cache the list holds only its extra item and the ticker stays blank.
        assertEquals(0, news(empty).getAdapter().getCount() - 1);
        assertEquals("", text(empty, R.id.title1));
    }

    @Test
    public void valuationTickerShowsTwoEntriesAndTurnsEvery30Seconds() {
        OneActivity one = home();
        JSONArray v = cached("OneGuZhiCache");
        JSONObject first = v.getJSONObject(0);
        assertEquals(first.getString("zqjc"), text(one, R.id.title1));
        assertEquals(first.getString("gzjz"), text(one, R.id.content1));
        // Remaining years are shown with 年 after them and the rate with % after it.
        assertEquals(first.getString("dcq") + "年", text(one, R.id.years1));
        assertEquals(first.getString("gzsyl") + "%", text(one, R.id.reta1));
        assertEquals(v.getJSONObject(1).getString("zqjc"), text(one, R.id.title2));

        // At 29 s the first pair still shows; by 31 s the ticker has moved to entries 2 and 3.
        Host.advance(29000);
        assertEquals(first.getString("zqjc"), text(one, R.id.title1));
        Host.advance(2000);
        assertEquals(v.getJSONObject(2).getString("zqjc"), text(one, R.id.title1));
        assertEquals(v.getJSONObject(3).getString("dcq") + "年", text(one, R.id.years2));
        // after the last pair it starts again at the first
        for (int page = 2; page < (v.size() + 1) / 2; page++) {
            Host.advance(31000);
        }
        Host.advance(31000);
        assertEquals(first.getString("zqjc"), text(one, R.id.title1));
    }

    @Test
    public void bannerTurnsWithItsDotAndATapOpensItsLink() {
        OneActivity one = home();
        AutoScrollView banner = (AutoScrollView) one.findViewById(R.id.autoscrollview);
        Host.advance(2000);
        // After 2000 ms the banner has moved to page 1.
        assertEquals(1, banner.getCurrentItem());
        LinearLayout dots = (LinearLayout) one.findViewById(R.id.dots_ll);
        // Only the current page's dot is white.
        assertEquals(Color.WHITE, ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor());
        assertFalse(Color.WHITE == ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Each banner child carries its page index as an Integer tag, so the tap finds page 1
            // by tag rather than by child order.
            if (Integer.valueOf(1).equals(banner.getChildAt(i).getTag())) {
                banner.getChildAt(i).performClick();
            }
        }
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The link is resolved against the loser.server system property.
        assertEquals(System.getProperty("loser.server") + "/news/n002.html", web.getStringExtra(WebActivity.URL));
    }

    @Test
    public void newsRowIsMarkedReadGreysAndOpensTheDetail() throws Exception {
        // The two text colours asserted below are the ones shown with setDayNigthMode(true).
        AppSetting.getInstance().setDayNigthMode(true);
        OneActivity one = home();
        // Cached entry 1 is shown in list row 2, since row 0 is the extra item.
        JSONObject info = cached("OneCache").getJSONObject(1);
        ListView list = news(one);
        View r = row(list, 2);
        list.performItemClick(r, 2, list.getItemIdAtPosition(2));

        Intent detail = next();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(info.getString("title"), detail.getStringExtra(NewsDetailActivity.EXTRA_NAME));
        assertEquals(info.getString("infoUrl"), detail.getStringExtra(NewsDetailActivity.EXTRA_URL));
        assertEquals(info.getString("tId"), detail.getStringExtra(NewsDetailActivity.EXTRA_INFO_ID));
        // The tap stores a CacheNewsEntity for the row's tId with isRead 1, which the reopened
        // page reads to grey the row.
        CacheNewsEntity mark = DbUtils.create(app).findFirst(Selector.from(CacheNewsEntity.class).where("tId", "=", info.getString("tId")));
        assertEquals(1, mark.getIsRead());
        int grey = app.getColor(R.color.gray_a8a8a8);
        assertEquals(grey, ((TextView) r.findViewById(R.id.title)).getCurrentTextColor());

        // the mark outlives the page: reopened, only that row is grey
        OneActivity again = home();
        assertEquals(grey, ((TextView) row(news(again), 2).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.gray_323232), ((TextView) row(news(again), 1).findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void menuCellsOpenTheirScreensAndAChannelCellJumpsToTheNewsTab() {
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // OneActivity runs embedded in the tab screen under the id "OneActivity".
        Activity one = tabs.getLocalActivityManager().getActivity("OneActivity");
        // Robolectric answers getParent() from its shadow, not from the attach LocalActivityManager made
        shadowOf(one).setParent(tabs);
        // The grid fills after an asynchronous load, so the test waits until the channel cell
        // exists.
        assertTrue(Host.await(() -> find(one.findViewById(R.id.gridview), "公告通知") != null));
        Host.advance(50);
        tapCell(one, "统计月报");
        assertEquals(TongJiShuJuActivity.class.getName(), next().getComponent().getClassName());
        tapCell(one, "收益率曲线");
        Intent curve = next();
        assertEquals(ShouyilvSelectActivity.class.getName(), curve.getComponent().getClassName());
        assertTrue(curve.getBooleanExtra("flag", false));
        tapCell(one, "债券指数");
        assertEquals(ZhongZhaiZhiShuActivity.class.getName(), next().getComponent().getClassName());

        // A channel cell does not start a screen: it switches the tabs to ThreeActivity with the
        // channel id "1700", selects tab2 and checks that channel's radio button once the channels
        // have loaded.
        tapCell(one, "公告通知");
        Activity three = tabs.getLocalActivityManager().getCurrentActivity();
        assertTrue(three instanceof ThreeActivity);
        assertEquals("1700", three.getIntent().getStringExtra("id"));
        assertTrue(tabs.findViewById(R.id.tab2).isSelected());
        RadioGroup channels = (RadioGroup) three.findViewById(R.id.tab_rg1);
        assertTrue(Host.await(() -> channels.getCheckedRadioButtonId() >= 0));
        assertEquals("公告通知", ((RadioButton) channels.findViewById(channels.getCheckedRadioButtonId())).getText().toString());
    }

    @Test
    public void customShortcutsAreAddedSavedAndShownOnTheHomeGrid() throws Exception {
        OneActivity one = home();
        tapCell(one, "添加");
        // The add cell opens CustomActivity for a result, so the home can refresh its grid when
        // the editor returns.
        Intent open = shadowOf(one).getNextStartedActivityForResult().intent;
        assertEquals(CustomActivity.class.getName(), open.getComponent().getClassName());
        CustomActivity custom = custom(open);
        assertEquals("统计月报,收益率曲线,债券指数,公告通知,", labels(custom));

        tapAdd(custom, "财经新闻");
        assertEquals("统计月报,收益率曲线,债券指数,公告通知,财经新闻,", labels(custom));
        // The new shortcut is saved with the channel id 1720 and typeId "custom"; get(0) is enough
        // because setUp emptied the table.
        HomeEntity.MenuListEntity saved = DbUtils.create(app).findAll(HomeEntity.MenuListEntity.class).get(0);
        assertEquals("1720", saved.getId());
        assertEquals("custom", saved.getTypeId());
        // The left title button closes the editor with RESULT_OK.
        custom.findViewById(R.id.title_common_left_ib).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());

        // Feeding that result back to the home makes it show the new shortcut before the add cell.
        shadowOf(one).receiveResult(open, Activity.RESULT_OK, null);
        Host.advance(50);
        assertEquals("统计月报\n收益率曲线\n债券指数\n公告通知\n财经新闻\n添加\n", Host.text(one.findViewById(R.id.gridview)));
    }

    @Test
    public void nestedMenuShowsEverySecondAndThirdLevelEntryAndAddsThem() {
        OneActivity one = home();
        tapCell(one, "添加");
        CustomActivity custom = custom(shadowOf(one).getNextStartedActivityForResult().intent);
        ExpandableListView menu = (ExpandableListView) custom.findViewById(R.id.listview);
        // Group 5 is 债市分析, the sixth of the seven top-level groups listed in tapAdd.
        menu.setSelectedGroup(5);
        Host.advance(50);
        // Expanding 债市分析 shows its second level, where 研究报告 and 市场评论 appear; expanding 市场评论 shows
        // the third level holding 周评.
        expand(menu, "债市分析");
        assertNotNull(find(menu, "研究报告"));
        expand(menu, "市场评论");
        ((View) find(menu, "周评").getParent()).findViewById(R.id.img).performClick();
        assertEquals("统计月报,收益率曲线,债券指数,公告通知,周评,", labels(custom));
    }

    /** Taps the menu row named s, in whichever nested list holds it. */
    private static void expand(View menu, String s) {
        View row = find(menu, s);
        // Menus nest, so the loop climbs to the row whose parent is the innermost
        // ExpandableListView holding the name.
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        ExpandableListView list = (ExpandableListView) row.getParent();
        int position = list.getPositionForView(row);
        // A click on a group row is what makes an ExpandableListView expand that group.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Host.advance(50);
    }

    @Test
    public void customLabelsKeepFixedOnesRefuseRepeatsRemoveOnTapAndStopAtFifteen() throws Exception {
        OneActivity one = home();
        tapCell(one, "添加");
        Intent open = shadowOf(one).getNextStartedActivityForResult().intent;
        CustomActivity custom = custom(open);
        AutoLabelUI labels = (AutoLabelUI) custom.findViewById(R.id.autolabelui);
        tapAdd(custom, "重点关注");
        // The repeated add is refused, so 重点关注 appears only once.
        tapAdd(custom, "重点关注");
        // Label 0 is one of the four fixed entries; tapping it removes nothing.
        labels.getLabels().get(0).performClick();
        assertEquals("统计月报,收益率曲线,债券指数,公告通知,重点关注,", labels(custom));
        // stored shortcuts and the placeholder carry the accent colour
        int accent = custom.getColor(R.color.blue_23a8f5);
        // Label 4 is the stored shortcut and label 5 the empty placeholder.
        assertEquals(accent, ((TextView) labels.getLabels().get(4).getChildAt(0)).getCurrentTextColor());
        assertEquals(accent, ((TextView) labels.getLabels().get(5).getChildAt(0)).getCurrentTextColor());

        // Tapping a stored shortcut removes the label and its database row.
        labels.getLabels().get(4).performClick();
        assertEquals("统计月报,收益率曲线,债券指数,公告通知,", labels(custom));
        assertTrue(DbUtils.create(app).findAll(HomeEntity.MenuListEntity.class).isEmpty());

        // Fills the table with 15 custom shortcuts; the new editor below reads them, so one more
        // add must be refused with the toast.
        for (int i = 1; i <= 15; i++) {
            HomeEntity.MenuListEntity e = new HomeEntity.MenuListEntity();
            e.setName("x" + i);
            e.setId("x" + i);
            e.setTypeId("custom");
            DbUtils.create(app).saveOrUpdate(e);
        }
        CustomActivity full = custom(open);
        tapAdd(full, "财经新闻");
        assertEquals("只能添加15个自定义快捷通道", ShadowToast.getTextOfLatestToast());
        assertFalse(labels(full).contains("财经新闻"));
    }

    @Test
    public void moreLinksOpenValuationsAndMoreNews() {
        OneActivity one = home();
        one.findViewById(R.id.more1).performClick();
        assertEquals(ZhongZhaiGuZhiActivity.class.getName(), next().getComponent().getClassName());
        one.findViewById(R.id.more2).performClick();
        assertEquals(MoreZixunActivity.class.getName(), next().getComponent().getClassName());
    }

    private void offline() {
        // With no active network, ConnectivityManager reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static CustomActivity custom(Intent open) {
        CustomActivity custom = Robolectric.buildActivity(CustomActivity.class, open).setup().get();
        ExpandableListView menu = (ExpandableListView) custom.findViewById(R.id.listview);
        // The editor loads its menu asynchronously; the test waits for its seven top-level groups,
        // the ones listed in tapAdd.
        assertTrue(Host.await(() -> menu.getExpandableListAdapter().getGroupCount() == 7));
        Host.advance(50);
        return custom;
    }

    /** The labels' texts, each followed by a comma; the empty placeholder adds nothing. */
    private static String labels(CustomActivity custom) {
        StringBuilder sb = new StringBuilder();
        for (Label l : ((AutoLabelUI) custom.findViewById(R.id.autolabelui)).getLabels()) {
            // For example, the four fixed labels plus the placeholder give
            // "统计月报,收益率曲线,债券指数,公告通知,".
            sb.append(l.getText()).append(l.getText().isEmpty() ? "" : ",");
        }
        return sb.toString();
    }

    /** Scrolls the menu to its top-level row named s and taps that row's add icon. */
    private static void tapAdd(CustomActivity custom, String s) {
        ExpandableListView menu = (ExpandableListView) custom.findViewById(R.id.listview);
        // The position is the name's index in the fixed order of the seven top-level groups.
        menu.setSelectedGroup(Arrays.asList("重点关注", "重要日提示", "公告通知", "发行快报", "信息披露", "债市分析", "财经新闻").indexOf(s));
        Host.advance(50);
        // The name's parent row also holds the add icon.
        View row = (View) find(menu, s).getParent();
        row.findViewById(R.id.img).performClick();
        Host.advance(50);
    }
}
