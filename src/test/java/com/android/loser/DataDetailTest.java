package com.android.loser;

import static com.android.loser.DataTest.click;
import static com.android.loser.DataTest.dashed;
import static com.android.loser.DataTest.name;
import static com.android.loser.DataTest.tap;
import static com.android.loser.DataTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.webkit.WebView;

import com.android.loser.activity.TongJiShuJuActivity;
import com.android.loser.activity.TongJiYueBaoItemActivity;
import com.android.loser.activity.ZhishuActivity;
import com.android.loser.activity.ZhishuSelectActivity;
import com.android.loser.activity.ZhongZhaiGuZhiActivity;
import com.android.loser.activity.ZhongZhaiShouYiLvActivity;
import com.android.loser.activity.ZhongZhaiZhiShuActivity;
import com.android.loser.activity.ShouyilvSelectActivity;
import com.android.loser.util.FileUtil;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The detail screens of the data tab: curve and index details, valuations, index catalogue, monthly statistics. */
@RunWith(RobolectricTestRunner.class)
public class DataDetailTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.server();
        app = RuntimeEnvironment.getApplication();
        DataTest.phones();
    }

    private static String tv(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper a frame (16 ms of app clock) at a time until done: the pull-to-refresh
     * scroll re-posts itself without delay, which idling to the end of the queue never finishes.
     */
    private static boolean frames(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (done.getAsBoolean()) {
                return true;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            Thread.yield();
        }
        return false;
    }

    /** Picks year-month-day in the open date dialog and confirms. */
    private static void pickDate(int year, int month, int day) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((BondDatePicker) d.findViewById(R.id.datepicker)).setCurrentIndex(year - 1970, month - 1, day - 1);
        d.findViewById(R.id.ok).performClick();
    }

    /** The shown full-screen chart popup, or null. */
    private static View popup(Activity a) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            if (v.findViewById(R.id.chart) != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static <T extends Activity> ActivityController<T> landscape(ActivityController<T> c) {
        RuntimeEnvironment.setQualifiers("+land");
        return c.configurationChange(app().getResources().getConfiguration());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Axis top: highest value while fewer than three months are seen, plus a twentieth of the range. */
    private static float axisTop(LineData data) {
        Set<String> months = new HashSet<>();
        float max = 0, min = Float.MAX_VALUE;
        for (int i = 0; i < data.getXVals().size(); i++) {
            months.add(data.getXVals().get(i).substring(0, 7));
            float y = data.getDataSets().get(0).getEntryForXIndex(i).getVal();
            max = months.size() < 3 ? Math.max(max, y) : max;
            min = Math.min(min, y);
        }
        return max + (max - min) / 20;
    }

    /** J21: a curve by id, its readout, a picked date, a picked curve kept through rotation, full screen, no curve. */
    @Test
    public void yieldCurveDetail() {
        Intent in = new Intent(app, ZhongZhaiShouYiLvActivity.class).putExtra("id", "8a8b2ca037a7ca910137bfaa94fa5057");
        ActivityController<ZhongZhaiShouYiLvActivity> c = Robolectric.buildActivity(ZhongZhaiShouYiLvActivity.class, in).setup();
        ZhongZhaiShouYiLvActivity a = c.get();
        assertTrue(Host.await(() -> text(a, R.id.title).equals("国开债收益率曲线")));
        assertEquals("010-5555-0103", text(a, R.id.phone_num));
        assertEquals("30", text(a, R.id.daichangqi_content));
        tap(a.findViewById(R.id.chart1), 1, SystemClock.uptimeMillis());
        assertEquals("0", text(a, R.id.daichangqi_content));
        assertTrue(text(a, R.id.shouyilv_content).matches("\\d+\\.\\d{4}%"));

        a.findViewById(R.id.date_tv).performClick();
        pickDate(2024, 6, 3);
        assertTrue(Host.await(() -> text(a, R.id.time).equals("更新时间:2024-06-03")));
        a.findViewById(R.id.select).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ShouyilvSelectActivity.class.getName(), req.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("id", "8a8b2ca045e879bf014607ebef677f8e"));
        assertTrue(Host.await(() -> text(a, R.id.title).equals("地方政府债收益率曲线")));

        landscape(c);
        assertEquals("地方政府债收益率曲线", text(a, R.id.title));
        assertEquals("2024-06-03", text(a, R.id.date_tv));
        a.findViewById(R.id.title_common_right_ib).performClick();
        View full = popup(a);
        assertEquals("地方政府债收益率曲线", tv(full, R.id.title));
        full.findViewById(R.id.title_common_right_ib).performClick();
        assertEquals(null, popup(a));

        a.findViewById(R.id.date_tv).performClick();
        pickDate(2024, 6, 4);
        assertTrue(Host.await(() -> text(a, R.id.time).equals("更新时间:2024-06-04")));
        assertEquals("地方政府债收益率曲线", text(a, R.id.title));
        a.findViewById(R.id.date_tv).performClick();
        pickDate(2024, 6, 1); // a Saturday: no curve
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_title_tv2) != null));
        assertEquals("没查到曲线信息", tv(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_update_title_tv2));
    }

    /** J22: 财富 and 净价 series, a picked start day, a picked index, full screen, no data. */
    @Test
    public void indexDetail() {
        Intent in = new Intent(app, ZhishuActivity.class).putExtra("id", "8a8b2ca038d716f10138dadde8416add")
                .putExtra("title", "债券-总指数");
        ActivityController<ZhishuActivity> c = Robolectric.buildActivity(ZhishuActivity.class, in).setup();
        ZhishuActivity a = c.get();
        LineChart chart = (LineChart) a.findViewById(R.id.chart1);
        assertTrue(Host.await(() -> text(a, R.id.title).equals("债券-总指数")));
        assertEquals("债券-总指数-总值-财富 ", text(a, R.id.title2));
        assertEquals("010-5555-0104", text(a, R.id.phone_num));
        a.findViewById(R.id.date_tv).performClick();
        pickDate(2024, 6, 3);
        assertTrue(Host.await(() -> chart.getLineData().getXVals().indexOf("2024-06-03") == 0));
        LineData data = chart.getLineData();
        int last = data.getXVals().size() - 1;
        assertEquals("日期:" + data.getXVals().get(last), text(a, R.id.daichangqi_content));
        double wealth = Double.parseDouble(text(a, R.id.shouyilv_content));
        assertEquals(data.getDataSets().get(0).getEntryForXIndex(last).getVal(), wealth, 1e-3);
        assertEquals(axisTop(data), chart.getAxisLeft().getAxisMaxValue(), 1e-3);
        a.findViewById(R.id.right_rbt).performClick();
        assertEquals("债券-总指数-总值-净价 ", text(a, R.id.title2));
        assertTrue(Double.parseDouble(text(a, R.id.shouyilv_content)) < wealth);

        a.findViewById(R.id.select).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ZhishuSelectActivity.class.getName(), req.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("id", "8a8b2ca038d716f10138dadde8416ae3"));
        assertTrue(Host.await(() -> text(a, R.id.title).equals("债券-1-3年国债指数")));
        assertEquals("债券-1-3年国债指数", text(a, R.id.title2));
        assertEquals(0, chart.getLineData().getXVals().indexOf("2024-06-03"));

        landscape(c);
        a.findViewById(R.id.title_common_right_ib).performClick();
        View full = popup(a);
        assertEquals("债券-1-3年国债指数-总值-净价 ", tv(full, R.id.title));
        LineChart fc = (LineChart) full.findViewById(R.id.chart);
        assertEquals(axisTop(fc.getLineData()), fc.getAxisLeft().getAxisMaxValue(), 1e-3);
        full.findViewById(R.id.title_common_right_ib).performClick();
        assertEquals(null, popup(a));

        Calendar now = Calendar.getInstance();
        a.findViewById(R.id.date_tv).performClick();
        pickDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)); // nothing published yet
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_title_tv2) != null));
        assertEquals("没查到指数信息", tv(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_update_title_tv2));
    }

    /** J23: the valuation list, pull to refresh, the phone numbers from the splash's list and the dial. */
    @Test
    public void valuations() {
        ZhongZhaiGuZhiActivity a = Robolectric.buildActivity(ZhongZhaiGuZhiActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.listview);
        PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.load_more_list_view_ptr_frame);
        assertTrue(frames(() -> lv.getCount() == ZhongZhaiGuZhiActivity.PAGESIZE && !ptr.isRefreshing() && lv.getTop() == 0));
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(tv(row, R.id.year).endsWith("年") && tv(row, R.id.rate).endsWith("%"));
        assertTrue(tv(row, R.id.value).startsWith("净价："));
        assertEquals("010-5555-0101", text(a, R.id.guzhiyewu_phone));
        a.findViewById(R.id.dinggou_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-5555-0102", dial.getDataString());

        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
        assertTrue(ptr.isRefreshing());
        assertTrue(frames(() -> !ptr.isRefreshing()));
        assertEquals(ZhongZhaiGuZhiActivity.PAGESIZE, lv.getCount());
    }

    /** J24: the top grid (财富/净价), the tab rows and a row opening its index. */
    @Test
    public void indexCatalogue() {
        ZhongZhaiZhiShuActivity a = Robolectric.buildActivity(ZhongZhaiZhiShuActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.top_grid);
        ListView lv = (ListView) a.findViewById(R.id.listview);
        assertTrue(Host.await(() -> grid.getCount() == 4));
        assertTrue(text(a, R.id.update_date).startsWith("更新时间："));
        double wealth = Double.parseDouble(tv(grid.getAdapter().getView(0, null, grid), R.id.num1));
        a.findViewById(R.id.right_rb).performClick();
        View top = grid.getAdapter().getView(0, null, grid);
        assertEquals("债券-综合指数", tv(top, R.id.title));
        assertTrue(Double.parseDouble(tv(top, R.id.num1)) < wealth);
        assertEquals(3, lv.getCount());
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_rg1);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tab_c2).getVisibility());
        assertEquals(4, lv.getCount());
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
        assertEquals(now.get(Calendar.YEAR) + "年" + month + "月", text(a, R.id.date));
        assertTrue(Host.await(() -> lv.getCount() > 1 || none.getVisibility() == View.VISIBLE));
        a.findViewById(R.id.time).performClick();
        pickDate(1990, 1, 1);
        assertTrue(Host.await(() -> "无查询数据".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, lv.getCount());
        assertEquals(View.VISIBLE, none.getVisibility());
        a.findViewById(R.id.time).performClick();
        pickDate(2024, 6, 3);
        assertTrue(Host.await(() -> lv.getCount() == 4));
        assertEquals("2024.06.03", text(a, R.id.date));
        assertEquals(View.GONE, none.getVisibility());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("2024年6月债券发行统计", tv(row, R.id.title));
        row.findViewById(R.id.title).performClick();
        TongJiYueBaoItemActivity report = Robolectric.buildActivity(TongJiYueBaoItemActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("2024年6月债券发行统计", text(report, R.id.title_common_title_tv));
        PhotoView image = (PhotoView) report.findViewById(R.id.iv_item);
        assertTrue(Host.await(() -> image.getDrawable() != null));
        assertTrue(image.canZoom());

        a.findViewById(R.id.re_tongjiyuebao_info).performClick();
        Activity info = Robolectric.buildActivity(TongjiyuebaoInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(System.getProperty("loser.server") + "/d2s/tjyb.html",
                shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
