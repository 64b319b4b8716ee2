/*
 * Drives the detail screens opened from the data tab under Robolectric. Each test builds its
 * activity with the intent its callers send, then checks titles, readouts and the intents it
 * starts against the stub server's data. setUp runs DataTest.phones() first, so the server is up
 * and the phone list is stored before any screen reads its numbers. Private helpers wrap the steps
 * the tests repeat: the date dialog, the tips dialog, answering a picker started for a result, and
 * the full-screen chart popup. The popup lives in its own window, so it is looked up through the
 * window manager rather than the activity's views.
 */
package com.android.loser;

import static com.android.loser.DataTest.axisTop;
import static com.android.loser.DataTest.click;
import static com.android.loser.DataTest.tap;
import static com.android.loser.DataTest.tv;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.loser.activity.ShouyilvSelectActivity;
import com.android.loser.activity.TongJiShuJuActivity;
import com.android.loser.activity.TongJiYueBaoItemActivity;
import com.android.loser.activity.ZhishuActivity;
import com.android.loser.activity.ZhishuSelectActivity;
import com.android.loser.activity.ZhongZhaiGuZhiActivity;
import com.android.loser.activity.ZhongZhaiShouYiLvActivity;
import com.android.loser.activity.ZhongZhaiZhiShuActivity;
import com.android.loser.view.BondDatePicker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import in.srain.cube.views.ptr.PtrFrameLayout;
import uk.co.senab.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;

/** The data tab's detail screens: curve and index details, valuations, index catalogue, monthly statistics (J21-J25). */
@RunWith(RobolectricTestRunner.class)
public class DataDetailTest {

    @Before
    public void setUp() throws Exception {
        DataTest.phones();
    }

    /** Opens the date field's dialog, picks year-month-day on its wheels and confirms. */
    private static void pickDate(Activity a, int id, int year, int month, int day) {
        // The click must open the date dialog; getLatestDialog takes the newest one shown. The
        // wheels count from 1970 and from month 1 and day 1, so 2024-06-03 becomes indexes 54, 5
        // and 2.
        a.findViewById(id).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((BondDatePicker) d.findViewById(R.id.datepicker)).setCurrentIndex(year - 1970, month - 1, day - 1);
        // Only the ok button applies the wheel position to the screen, which then reloads for the
        // new day.
        d.findViewById(R.id.ok).performClick();
    }

    /** The message of the TipsDialog once it shows. */
    private static String tips() {
        // The dialog can appear only after a server reply, so the message view is awaited before
        // it is read through the dialog's decor view.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_title_tv2) != null));
        return tv(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_update_title_tv2);
    }

    /** Rotates to landscape and opens the full-screen chart popup with the title bar's right button. */
    private static View fullScreen(ActivityController<? extends Activity> c) {
        // Adding the land qualifier changes the configuration the resources report.
        // configurationChange hands that configuration to the activity, and get() returns the
        // instance that now holds the screen.
        RuntimeEnvironment.setQualifiers("+land");
        Activity a = c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).get();
        // In the rotated screen, the title bar's right button opens the popup.
        a.findViewById(R.id.title_common_right_ib).performClick();
        return popup(a);
    }

    private static View popup(Activity a) {
        // The popup is a separate window, not part of the activity's view tree, so every root view
        // the shadow window manager holds is searched. A shown one holding R.id.chart counts, and
        // null means no popup is open.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            if (v.findViewById(R.id.chart) != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static <T extends Activity> T picked(T a, Class<?> picker, String id) {
        // R.id.select must start the given picker for a result. The request is taken from the
        // shadow and answered with RESULT_OK and the id under "id", the way the picker returns its
        // choice, so the screen's result handler runs.
        a.findViewById(R.id.select).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(picker.getName(), req.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("id", id));
        return a;
    }

    /**
     * J21: a curve by id, readout, date, a picked curve kept through rotation, full screen, no curve on a Saturday (and
     * its empty full screen), the picked curve kept when the screen is recreated.
     */
    @Test
    public void yieldCurveDetail() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZhongZhaiShouYiLvActivity.class)
                .putExtra("id", "8a8b2ca037a7ca910137bfaa94fa5057");
        ActivityController<ZhongZhaiShouYiLvActivity> c = Robolectric.buildActivity(ZhongZhaiShouYiLvActivity.class, in).setup();
        ZhongZhaiShouYiLvActivity a = c.get();
        // The title is awaited because it is filled only once the curve for the passed id has
        // loaded.
        assertTrue(Host.await(() -> tv(a, R.id.title).equals("国开债收益率曲线")));
        assertEquals("010-5555-0103", tv(a, R.id.phone_num));
        assertEquals("30", tv(a, R.id.daichangqi_content));
        // A tap at x=1, the chart's left edge, selects the first point, so the term readout moves
        // from 30 to 0.
        tap(a.findViewById(R.id.chart1), 1, SystemClock.uptimeMillis());
        assertEquals("0", tv(a, R.id.daichangqi_content));
        pickDate(a, R.id.date_tv, 2024, 6, 3);
        assertTrue(Host.await(() -> tv(a, R.id.time).equals("更新时间:2024-06-03")));
        // The picked id replaces the one from the intent, and the screen reloads with the new
        // curve's title.
        picked(a, ShouyilvSelectActivity.class, "8a8b2ca045e879bf014607ebef677f8e");
        assertTrue(Host.await(() -> tv(a, R.id.title).equals("地方政府债收益率曲线")));

        // The popup's title and the date field must still show the picked curve and day after
        // rotation, not the intent's id or a reset date.
        View full = fullScreen(c);
        assertEquals("地方政府债收益率曲线", tv(full, R.id.title));
        assertEquals("2024-06-03", tv(a, R.id.date_tv));
        full.findViewById(R.id.title_common_right_ib).performClick();
        // The popup's own right button closes it, leaving no shown window with a chart.
        assertNull(popup(a));
        pickDate(a, R.id.date_tv, 2024, 6, 4);
        assertTrue(Host.await(() -> tv(a, R.id.time).equals("更新时间:2024-06-04")));
        assertEquals("地方政府债收益率曲线", tv(a, R.id.title));
        // 2024-06-01 is a Saturday, for which the server has no curve, so the tips dialog reports
        // it.
        pickDate(a, R.id.date_tv, 2024, 6, 1);
        assertEquals("没查到曲线信息", tips());
        a.findViewById(R.id.title_common_right_ib).performClick(); // full screen of the empty curve
        // Even with no data, the popup opens and keeps the last curve's title.
        assertEquals("地方政府债收益率曲线", tv(popup(a), R.id.title));
        popup(a).findViewById(R.id.title_common_right_ib).performClick();

        // recreate() yields a new instance, b, so its title can only come from state the old
        // instance saved.
        ZhongZhaiShouYiLvActivity b = c.recreate().get();
        assertTrue(Host.await(() -> tv(b, R.id.title).equals("地方政府债收益率曲线")));
    }

    /** J22: 财富 and 净价 series, a picked start day, a picked index, full screen, no data from today on. */
    @Test
    public void indexDetail() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZhishuActivity.class)
                .putExtra("id", "8a8b2ca038d716f10138dadde8416add").putExtra("title", "债券-总指数");
        ActivityController<ZhishuActivity> c = Robolectric.buildActivity(ZhishuActivity.class, in).setup();
        ZhishuActivity a = c.get();
        LineChart chart = (LineChart) a.findViewById(R.id.chart1);
        assertTrue(Host.await(() -> tv(a, R.id.title).equals("债券-总指数")));
        assertEquals("债券-总指数-总值-财富 ", tv(a, R.id.title2));
        assertEquals("010-5555-0104", tv(a, R.id.phone_num));
        pickDate(a, R.id.date_tv, 2023, 8, 1); // a start whose first two months peak on their last day
        // Once the reply arrives, the x values start at the picked day, so its index becomes 0.
        assertTrue(Host.await(() -> chart.getLineData().getXVals().indexOf("2023-08-01") == 0));
        LineData data = chart.getLineData();
        int last = data.getXVals().size() - 1;
        // Before any tap, the readout shows the last day, and the value shown is the first data
        // set's entry at that index.
        assertEquals("日期:" + data.getXVals().get(last), tv(a, R.id.daichangqi_content));
        double wealth = Double.parseDouble(tv(a, R.id.shouyilv_content));
        assertEquals(data.getDataSets().get(0).getEntryForXIndex(last).getVal(), wealth, 1e-3);
        // axisTop recomputes the expected left-axis top from the same data, so the two must agree
        // within 1e-3.
        assertEquals(axisTop(data), chart.getAxisLeft().getAxisMaxValue(), 1e-3);
        // A tap at the right edge picks the last day in view, which differs from the data's last
        // day while the chart shows only part of the range.
        tap(chart, chart.getWidth() - 1, SystemClock.uptimeMillis());
        assertNotEquals("日期:" + data.getXVals().get(last), tv(a, R.id.daichangqi_content)); // a zoomed window
        // right_rbt switches the chart and readout to the 净价 series, whose values are below the 财富
        // ones here.
        a.findViewById(R.id.right_rbt).performClick();
        assertEquals("债券-总指数-总值-净价 ", tv(a, R.id.title2));
        assertTrue(Double.parseDouble(tv(a, R.id.shouyilv_content)) < wealth);
        picked(a, ZhishuSelectActivity.class, "8a8b2ca038d716f10138dadde8416ae3");
        assertTrue(Host.await(() -> tv(a, R.id.title).equals("债券-1-3年国债指数")));
        assertEquals("债券-1-3年国债指数", tv(a, R.id.title2));
        // Picking another index keeps the chosen start day as the first x value.
        assertEquals(0, chart.getLineData().getXVals().indexOf("2023-08-01"));

        View full = fullScreen(c);
        assertEquals("债券-1-3年国债指数-总值-净价 ", tv(full, R.id.title));
        LineChart fc = (LineChart) full.findViewById(R.id.chart);
        assertEquals(axisTop(fc.getLineData()), fc.getAxisLeft().getAxisMaxValue(), 1e-3);
        full.findViewById(R.id.title_common_right_ib).performClick();
        assertNull(popup(a));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get the picker's month.
        pickDate(a, R.id.date_tv, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertEquals("没查到指数信息", tips());
    }

    /** J23: the valuation list, pull to refresh, the phone numbers from the splash's list and the dial. */
    @Test
    public void valuations() {
        ZhongZhaiGuZhiActivity a = Robolectric.buildActivity(ZhongZhaiGuZhiActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.listview);
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.load_more_list_view_ptr_frame);
        // The list is ready once it holds one page of PAGESIZE rows, the first refresh has ended
        // and the list sits at the top.
        assertTrue(Host.await(() -> lv.getCount() == ZhongZhaiGuZhiActivity.PAGESIZE && !ptr.isRefreshing() && lv.getTop() == 0));
        // getView with a null convertView inflates a fresh row for position 0, whether or not it
        // is on screen.
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(tv(row, R.id.year).endsWith("年") && tv(row, R.id.rate).endsWith("%"));
        assertTrue(tv(row, R.id.value).startsWith("净价："));
        assertEquals("010-5555-0101", tv(a, R.id.guzhiyewu_phone));
        // The dial button starts ACTION_DIAL with a tel: URI of the stored number, so nothing is
        // called without the user.
        a.findViewById(R.id.dinggou_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-5555-0102", dial.getDataString());

        long t = SystemClock.uptimeMillis();
        // Twelve events from y=20 to y=460 in 40 px steps: DOWN at 20, MOVE from 60 to 420, UP at
        // 460. Each event's time is t plus its y in ms, so the pull takes 440 ms and is long
        // enough to start a refresh.
        for (int y = 20; y <= 460; y += 40) { // a pull down the list
            int action = y == 20 ? MotionEvent.ACTION_DOWN : y == 460 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, y, 0));
        }
        assertTrue(ptr.isRefreshing());
        assertTrue(Host.await(() -> !ptr.isRefreshing()));
        // After the refresh the list again holds exactly one page, so a refresh replaces the rows
        // rather than appending to them.
        assertEquals(ZhongZhaiGuZhiActivity.PAGESIZE, lv.getCount());
    }

    /** J24: the top grid (财富/净价), the tab rows and a row opening its index. */
    @Test
    public void indexCatalogue() {
        ZhongZhaiZhiShuActivity a = Robolectric.buildActivity(ZhongZhaiZhiShuActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.top_grid);
        ListView lv = (ListView) a.findViewById(R.id.listview);
        // The grid holds four index cards once the catalogue has loaded.
        assertTrue(Host.await(() -> grid.getCount() == 4));
        // The first card's value under the default 财富 tab, kept to compare with the 净价 one.
        double wealth = Double.parseDouble(tv(grid.getAdapter().getView(0, null, grid), R.id.num1));
        // right_rb switches the cards to 净价. The first card stays the same index, but its value
        // drops.
        a.findViewById(R.id.right_rb).performClick();
        View top = grid.getAdapter().getView(0, null, grid);
        assertEquals("债券-综合指数", tv(top, R.id.title));
        assertTrue(Double.parseDouble(tv(top, R.id.num1)) < wealth);
        // With the default tabs, the list shows three rows and the third tab row is hidden.
        assertEquals(3, lv.getCount());
        assertEquals(View.GONE, a.findViewById(R.id.tab_c3).getVisibility());
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_rg1);
        // The second first-level tab hides the second tab row and lists four indices directly.
        tabs.getChildAt(1).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tab_c2).getVisibility());
        assertEquals(4, lv.getCount());
        // Row 2 starts ZhishuActivity with "id" and "title" extras, the same extras indexDetail
        // passes by hand.
        click(lv, 2);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhishuActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("8a8b2ca038d716f10138dadde8416ae1", open.getStringExtra("id"));
        assertEquals("债券-短期融资券指数", open.getStringExtra("title"));
    }

    /** J25: SID=22 by month, no data before the first issue, a report's image, the info page. */
    @Test
    public void monthlyStatistics() {
        TongJiShuJuActivity a = Robolectric.buildActivity(TongJiShuJuActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.listview);
        View none = a.findViewById(R.id.iv_no_message);
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) == 0 ? 12 : now.get(Calendar.MONTH) + 1; // January asks for December
        int year = now.get(Calendar.MONTH) == 0 ? now.get(Calendar.YEAR) - 1 : now.get(Calendar.YEAR); // of the year before
        assertEquals(year + "年" + month + "月", tv(a, R.id.date));
        // A count above 1 means at least one report besides row 0. Otherwise the no-message image
        // shows, since the current month may have no data.
        assertTrue(Host.await(() -> lv.getCount() > 1 || none.getVisibility() == View.VISIBLE));
        pickDate(a, R.id.time, 1990, 1, 1);
        assertTrue(Host.await(() -> "无查询数据".equals(ShadowToast.getTextOfLatestToast())));
        // With no data, only row 0 is left and the empty-state image is shown.
        assertEquals(1, lv.getCount());
        assertEquals(View.VISIBLE, none.getVisibility());
        pickDate(a, R.id.time, 2024, 6, 3);
        assertTrue(Host.await(() -> lv.getCount() == 4));
        // After a pick, the date label shows the full day in dotted form instead of the year and
        // month.
        assertEquals("2024.06.03", tv(a, R.id.date));
        assertEquals(View.GONE, none.getVisibility());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("2024年6月债券发行统计", tv(row, R.id.title));
        // Clicking the title starts the report screen. Robolectric only records that intent, so it
        // is fed into a new controller.
        row.findViewById(R.id.title).performClick();
        TongJiYueBaoItemActivity report = Robolectric.buildActivity(TongJiYueBaoItemActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("2024年6月债券发行统计", tv(report, R.id.title_common_title_tv));
        PhotoView image = (PhotoView) report.findViewById(R.id.iv_item);
        // The image loads asynchronously and is awaited before checking that it can zoom.
        assertTrue(Host.await(() -> image.getDrawable() != null));
        assertTrue(image.canZoom());

        a.findViewById(R.id.re_tongjiyuebao_info).performClick();
        Activity info = Robolectric.buildActivity(TongjiyuebaoInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The expected URL is the loser.server system property followed by the page's path.
        assertEquals(System.getProperty("loser.server") + "/d2s/tjyb.html",
                shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
        // The https page takes no plain-http content into it.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) info.findViewById(R.id.webview)).getSettings().getMixedContentMode());
    }
}
