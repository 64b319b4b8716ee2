/*
 * Robolectric tests of site search and bond search, both driven through SearchActivity.
 * open(index) builds that activity, with index 0 landing on the site-search page and 1 on the bond
 * page. page() then finds the wanted fragment among the child fragments of each top-level
 * fragment. Tests act on views by id and read started activities from the application's shadow
 * queue. They also check the app's xUtils database, so a later step depends on what earlier steps
 * stored there. setUp starts the server through Host and sets day mode before any activity is
 * built.
 */
package com.android.loser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.activity.ProductDetailActivity;
import com.android.loser.activity.SearchActivity;
import com.android.loser.activity.StationInnerResultActivity;
import com.android.loser.domain.CacheNewsEntity;
import com.android.loser.domain.KeyWordResult;
import com.android.loser.fragment.BondFragment;
import com.android.loser.fragment.StationInnerFragment;
import com.android.loser.util.ModeUtil;
import com.android.loser.view.AutoLabelUI;
import com.android.loser.view.Label;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J32-J34: site search, bond search with its history, bond detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The shared application, whose shadow records started activities and popup windows; each
     * getNextStartedActivity call consumes one queued intent, so intents are read in start order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.server();
        // Day mode comes first because the text-colour assertions below compare against the
        // colours of that mode.
        ModeUtil.setDayNightMode(true);
    }

    @Test
    public void siteSearchFromHotWordsAndChannel() {
        View v = page(open(0), StationInnerFragment.class);
        AutoLabelUI labels = v.findViewById(R.id.fixgridlayout);
        // The hot-word labels arrive asynchronously, so the test waits for all eight before
        // reading the first one.
        assertTrue(Host.await(() -> labels.getChildCount() == 8));
        Label first = labels.getLabels().get(0);
        assertEquals("国债", first.getText());
        assertEquals(0xff868686, ((TextView) first.getChildAt(0)).getCurrentTextColor());
        // A label click starts the results screen at once with the label text and the "all"
        // channel, and assertSearch reads that intent.
        first.performClick();
        assertSearch("国债", "all");
        // no keyword: a toast, nothing opens
        ((EditText) v.findViewById(R.id.search_et)).setText("  ");
        v.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // A null here means the blank search queued no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
        // the channel popup: the current "all" entry, then the searchable channels of menu.json
        v.findViewById(R.id.tag_ll).performClick();
        ListView lv = popupList();
        // Six rows: the "all channels" entry at index 0 plus five channels. Picking row 2 makes
        // "1700" the INTENT_CI of the next search.
        assertTrue(Host.await(() -> lv.getCount() == 6));
        assertEquals("全部频道", rowText(lv, 0));
        assertEquals("公告通知", rowText(lv, 2));
        // A null view still reaches the list's item listener with position 2 and id 2.
        lv.performItemClick(null, 2, 2);
        assertEquals("公告通知", Host.text(v.findViewById(R.id.tag_tv)).trim());
        ((EditText) v.findViewById(R.id.search_et)).setText(" 发行 ");
        v.findViewById(R.id.search).performClick();
        assertSearch("发行", "1700");
    }

    @Test
    public void siteSearchResultsMarkReadAndOpenNews() throws Exception {
        Activity a = results("国债");
        ListView lv = a.findViewById(R.id.listview);
        // rows() counts only data rows, leaving out the header and footer views the list carries.
        assertEquals(8, rows(lv));
        // This row view comes from the adapter and is then passed to performItemClick, so the
        // recolouring done on click can be read from it directly.
        View row = lv.getAdapter().getView(0, null, lv);
        String title = Host.text(row.findViewById(R.id.title)).trim();
        lv.performItemClick(row, 0, 0);
        assertEquals(0xffa8a8a8, ((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra(NewsDetailActivity.EXTRA_NAME));
        String infoId = next.getStringExtra(NewsDetailActivity.EXTRA_INFO_ID);
        // The detail URL is built from the item's infoId, e.g. infoId n001 gives a URL ending in
        // news/n001.html.
        assertTrue(next.getStringExtra(NewsDetailActivity.EXTRA_URL).endsWith("news/" + infoId + ".html"));
        // The read mark is stored in the CacheNewsEntity table under tId equal to infoId, with
        // isRead set to 1.
        CacheNewsEntity mark = DbUtils.create(app).findFirst(Selector.from(CacheNewsEntity.class).where("tId", "=", infoId));
        assertEquals(1, mark.getIsRead());
        // the next page has nothing more: the rows stay
        lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
        Host.advance(2000);
        assertEquals(8, rows(lv));
        // a later search shows the read row grey
        ListView again = results("国债").findViewById(R.id.listview);
        assertEquals(8, rows(again));
        View row2 = again.getAdapter().getView(0, null, again);
        assertEquals(0xffa8a8a8, ((TextView) row2.findViewById(R.id.title)).getCurrentTextColor());
        // no match: the empty view
        Activity none = results("没有这个词");
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_layout).getVisibility());
        // With no match the list's pull-to-refresh frame is hidden instead of showing an empty
        // list.
        assertEquals(View.GONE, none.findViewById(R.id.load_more_list_view_ptr_frame).getVisibility());
    }

    @Test
    public void bondSearchByNameAndCodeOpensDetail() {
        SearchActivity a = open(1);
        // Index 1 checks the right-hand radio button as well as selecting the bond page.
        assertTrue(((RadioButton) a.findViewById(R.id.right_rbt)).isChecked());
        View v = page(a, BondFragment.class);
        ListView lv = v.findViewById(R.id.search_lv);
        v.findViewById(R.id.search).performClick();
        // An empty bond keyword is refused with its own toast, before any request.
        assertEquals("请输入债券简称", ShadowToast.getTextOfLatestToast());
        search(v, "附息国债");
        assertTrue(Host.await(() -> lv.getVisibility() == View.VISIBLE));
        // While results show, the history block is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.history_ll).getVisibility());
        assertEquals(4, lv.getCount());
        assertEquals("21附息国债05", rowText(lv, 0));
        // Row 1 of the name search is the bond whose code the detail screen shows below.
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // the detail screen shows the bond of that code
        Activity d = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
        // The detail content loads asynchronously, so the wait holds until the code line appears.
        assertTrue(Host.await(() -> Host.text(d.findViewById(R.id.content_ll)).contains("债券代码：230012")));
        assertTrue(Host.text(d.findViewById(R.id.content_ll)).contains("债券简称：23附息国债12"));
        // by code: picking the tag drops the shown results
        v.findViewById(R.id.tag_ll).performClick();
        ListView tags = popupList();
        // The tag popup has two entries, name at index 0 and code at index 1.
        assertEquals(2, tags.getCount());
        tags.performItemClick(null, 1, 1);
        assertEquals("债券代码", Host.text(v.findViewById(R.id.tag_tv)).trim());
        // Changing the tag empties the list, so old name results never sit under the code tag.
        assertEquals(0, lv.getCount());
        search(v, "2300");
        // "2300" matches the code 230012 as a prefix and returns exactly one row.
        assertTrue(Host.await(() -> lv.getCount() == 1));
        assertEquals("230012", rowText(lv, 0));
        // no such bond: the empty view
        search(v, "999");
        // An unknown code shows the empty layout and hides the result list.
        assertTrue(Host.await(() -> v.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, lv.getVisibility());
    }

    @Test
    public void bondHistoryKeepsLatestTwentyDeleteAndClear() throws Exception {
        DbUtils db = DbUtils.create(app);
        // The history table is emptied first so the 21 seeded words are the only rows.
        db.deleteAll(KeyWordResult.WordListEntity.class);
        for (int i = 1; i <= 21; i++) {
            KeyWordResult.WordListEntity e = new KeyWordResult.WordListEntity();
            e.setKeyWord("w" + i);
            db.saveOrUpdate(e);
        }
        View v = page(open(1), BondFragment.class);
        ListView h = v.findViewById(R.id.history_lv);
        // Only the newest twenty of the 21 are shown: w21 at the top and w2 at the bottom, while
        // w1 stays in the table.
        assertEquals(20, h.getCount());
        assertEquals("w21", rowText(h, 0));
        assertEquals("w2", rowText(h, 19));
        // delete the first row: gone from the list and the table, the rows stay in step
        h.getAdapter().getView(0, null, h).findViewById(R.id.search_del).performClick();
        assertEquals(19, h.getCount());
        // The table held 21 words; one delete leaves 20, so showing twenty does not trim the table
        // itself.
        assertEquals(20, words().size());
        assertTrue(!words().contains("w21"));
        // After the delete row 0 must fill in w20, which shows that the list data and the rows are
        // still aligned.
        h.performItemClick(null, 0, 0);
        assertEquals("w20", ((EditText) v.findViewById(R.id.search_et)).getText().toString());
        // clear all, then a cleared word searched again is kept again, newest first
        View v2 = page(open(1), BondFragment.class);
        ListView h2 = v2.findViewById(R.id.history_lv);
        // Reopening reads the history again, and w20 is now the newest.
        assertEquals("w20", rowText(h2, 0));
        v2.findViewById(R.id.history_btn).performClick();
        // The clear button empties both the shown list and the table.
        assertEquals(0, h2.getCount());
        assertEquals(0, words().size());
        search(v2, "w5");
        search(v2, "附息");
        // A word searched again after the clear is stored again, and the newest search is shown
        // first.
        assertEquals("附息", rowText(h2, 0));
        assertEquals("w5", rowText(h2, 1));
        assertEquals(2, words().size());
        // A fresh screen reads the same two words back from the table, in the same order.
        ListView h3 = page(open(1), BondFragment.class).findViewById(R.id.history_lv);
        assertEquals("附息", rowText(h3, 0));
        assertEquals(2, h3.getCount());
    }

    private SearchActivity open(int index) {
        // The "index" extra chooses which page SearchActivity selects first.
        Intent in = new Intent(app, SearchActivity.class).putExtra("index", index);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, in).setup().get();
        // Settling 100 ms lets the fragments' first posted work run before the test touches their
        // views.
        Host.settle(100);
        return a;
    }

    /**
     * Searches one level of child fragments under each top fragment and returns the first instance
     * of c's root view. If none is found it throws an AssertionError that names the class.
     */
    private static View page(SearchActivity a, Class<? extends Fragment> c) {
        for (Fragment g : a.getSupportFragmentManager().getFragments()) {
            for (Fragment f : g.getChildFragmentManager().getFragments()) {
                if (c.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError(c);
    }

    private Activity results(String keyword) {
        Intent in = new Intent(app, StationInnerResultActivity.class)
                .putExtra(StationInnerResultActivity.INTENT_KEYWORD, keyword)
                .putExtra(StationInnerResultActivity.INTENT_CI, "all");
        Activity a = Robolectric.buildActivity(StationInnerResultActivity.class, in).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        // the first page comes through the pull-to-refresh header: slide down, load, slide back
        assertTrue(Host.await(() -> rows(lv) > 0 || a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));
        // The extra 2000 ms lets the refresh header finish sliding back before the caller acts on
        // the list.
        Host.advance(2000);
        return a;
    }

    private void assertSearch(String keyword, String channel) {
        // This consumes the next queued intent; if nothing was started, getComponent on null ends
        // the test with a NullPointerException.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StationInnerResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(keyword, next.getStringExtra(StationInnerResultActivity.INTENT_KEYWORD));
        assertEquals(channel, next.getStringExtra(StationInnerResultActivity.INTENT_CI));
    }

    private static void search(View v, String keyword) {
        ((EditText) v.findViewById(R.id.search_et)).setText(keyword);
        v.findViewById(R.id.search).performClick();
        // 300 ms lets the request and the list update finish before the caller checks the screen.
        Host.settle(300);
    }

    private ListView popupList() {
        // The channel popup and the tag popup both hold their list under R.id.listview, so one
        // lookup serves both.
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p.getContentView().findViewById(R.id.listview);
    }

    private static int rows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String rowText(ListView lv, int i) {
        // Builds a fresh row view for position i each time, so the text reflects the adapter's
        // data at that moment rather than a view on screen.
        return Host.text(lv.getAdapter().getView(i, null, lv).findViewById(R.id.title)).trim();
    }

    private List<String> words() throws Exception {
        List<String> out = new ArrayList<>();
        List<KeyWordResult.WordListEntity> all = DbUtils.create(app).findAll(KeyWordResult.WordListEntity.class);
        // findAll can return null for an empty table; that case becomes an empty list so callers
        // can always call size and contains.
        for (KeyWordResult.WordListEntity e : all == null ? List.<KeyWordResult.WordListEntity>of() : all) {
            out.add(e.getKeyWord());
        }
        return out;
    }
}
