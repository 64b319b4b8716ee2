/*
 * Tests the data tab's TwoActivity: its curve and index charts, the two pickers and the shortcut
 * icons, against the stub server. The class also holds the static helpers that DataDetailTest
 * imports. setUp restores the shared state each test relies on: the phone list, mounted external
 * storage, empty default curve and index ids, and no chart cache files. Each test therefore loads
 * the defaults afresh and writes its own caches. The touch helpers build raw MotionEvents with
 * times given by the caller, so gestures on the charts can be told apart and repeated.
 */
package com.android.loser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.loser.activity.ShouyilvSelectActivity;
import com.android.loser.activity.TongJiShuJuActivity;
import com.android.loser.activity.TwoActivity;
import com.android.loser.activity.ZhishuActivity;
import com.android.loser.activity.ZhishuSelectActivity;
import com.android.loser.activity.ZhongZhaiGuZhiActivity;
import com.android.loser.activity.ZhongZhaiShouYiLvActivity;
import com.android.loser.activity.ZhongZhaiZhiShuActivity;
import com.android.loser.domain.PhoneListResult;
import com.android.loser.util.AppSetting;
import com.android.loser.util.FileUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The data tab: yield-curve and index charts, their pickers and shortcuts (J17-J20). */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Before
    public void setUp() throws Exception {
        phones();
        // Storage is mounted because the chart caches are files under FileUtil's sd-card root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Empty ids, so a curve or index picked in an earlier test does not become this test's
        // default.
        AppSetting.getInstance().setDefaultIndicsId("");
        AppSetting.getInstance().setDefaultIndexId("");
        // The cache files are deleted, so the caches read later are the ones this test's screens
        // wrote.
        for (String f : new String[]{"IndicsCache", "IndexCache"}) {
            new File(FileUtil.getRootPathOnSdcard() + FileUtil.DATA_CACHE + f).delete();
        }
    }

    /** The server, and the phone list as the splash keeps it. */
    static void phones() throws Exception {
        Host.server();
        // The file is read relative to the working directory from the stub server's data. Its
        // first phoneList entry is stored the way the splash screen keeps it.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/d2s/ywphone.json")), "UTF-8");
        AppSetting.getInstance().setPhoneListResult(JSON.parseObject(json).getJSONArray("phoneList")
                .getObject(0, PhoneListResult.PhoneListEntity.class));
    }

    static String tv(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String tv(Activity a, int id) {
        // Searching from the decor view covers the whole window, not only the content view.
        return tv(a.getWindow().getDecorView(), id);
    }

    static void tap(View v, float x, long t) {
        // A tap is DOWN and then UP at the same point 20 ms later, at mid height. The caller's t
        // keeps gestures apart in time.
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags across v from x0 to x1 at mid height, in ten moves. */
    static void drag(View v, float x0, float x1, long t) {
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The moves fall at i/10 of the way, 30 ms apart. For x0=w-1 and x1=1, each steps
            // about a tenth of the width to the left, and UP at t+330 comes 30 ms after the last
            // move.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x1, y, 0));
    }

    static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        // Two centre taps, 120 ms apart, which the chart tests treat as one double tap.
        tap(v, v.getWidth() / 2f, t);
        tap(v, v.getWidth() / 2f, t + 120);
    }

    static void click(ListView lv, int position) {
        // The freshly inflated row and its position (also passed as id) go to performItemClick, so
        // the list's item listener runs as on a real row click.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    static String name(ListView lv, int position) {
        return Host.text(lv.getAdapter().getView(position, null, lv)).trim();
    }

    /** Axis top: the highest value while fewer than three months are seen, plus a twentieth of the range. */
    static float axisTop(LineData data) {
        // Months are the first seven characters of each x value. max stops growing once a third
        // month appears, while min covers every point. For 100 and 102 in month one, 104 in month
        // two and 110 in month three, max is 104 and min is 100, so the result is 104 + 4/20 =
        // 104.2.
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

    private static TwoActivity two() {
        TwoActivity two = Robolectric.buildActivity(TwoActivity.class).setup().get();
        // Both titles are filled only when both charts have loaded, so every test starts from a
        // loaded screen.
        assertTrue(Host.await(() -> !tv(two, R.id.title1).isEmpty() && !tv(two, R.id.title2).isEmpty()));
        return two;
    }

    /** J17: the default curve, a tapped point's term and yield, the cache shown offline. */
    @Test
    public void yieldCurveChart() {
        TwoActivity two = two();
        assertEquals("国债收益率曲线", tv(two, R.id.title1));
        // The cache file the screen wrote supplies the expected yields. The first readout pairs
        // term 30 with yValues[60], the last of the 61 points.
        JSONArray ys = JSON.parseObject(FileUtil.readStrDataFromFile("IndicsCache")).getJSONArray("yValues");
        assertEquals(two.getString(R.string.str_daichangqi_shouyilv, "30", ys.getString(60)) + "%", tv(two, R.id.content1));
        // A tap at the left edge selects the first point: term 0 and yValues[0].
        tap(two.findViewById(R.id.chart1), 1, SystemClock.uptimeMillis());
        assertEquals(two.getString(R.string.str_daichangqi_shouyilv, "0", ys.getString(0)) + "%", tv(two, R.id.content1));
        // The shown curve's id is stored as the default once it has loaded.
        assertEquals("998183ff8c00f640018c32d4721a0d16", AppSetting.getInstance().getDefaultIndicsId());

        // With no active network, the new TwoActivity must build both charts from the cache files
        // the first one wrote.
        shadowOf((ConnectivityManager) two.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TwoActivity offline = Robolectric.buildActivity(TwoActivity.class).setup().get();
        assertEquals("国债收益率曲线", tv(offline, R.id.title1));
        assertEquals("债券-综合指数", tv(offline, R.id.title2));
        assertEquals(61, ((LineChart) offline.findViewById(R.id.chart1)).getLineData().getXVals().size());
    }

    /**
     * J18: three months of the default index, a tapped day's value, the axis top over the first two months, which
     * are what the chart shows until a drag brings the rest in.
     */
    @Test
    public void indexChart() {
        TwoActivity two = two();
        JSONObject r = JSON.parseObject(FileUtil.readStrDataFromFile("IndexCache"));
        assertEquals("债券-综合指数", tv(two, R.id.title2));
        assertEquals("综合指数走势图", tv(two, R.id.title3));
        assertEquals("债券-综合指数-总值-财富", tv(two, R.id.des2));
        LineChart chart = (LineChart) two.findViewById(R.id.chart2);
        LineData data = chart.getLineData();
        JSONArray ys = r.getJSONArray("y_mValues");
        int last = ys.size() - 1;
        // The readout starts on the last point of y_mValues, before any tap.
        assertEquals(two.getString(R.string.str_riqi_zhishuzhi, data.getXVals().get(last), ys.getString(last)), tv(two, R.id.content2));
        tap(chart, 1, SystemClock.uptimeMillis());
        assertEquals(two.getString(R.string.str_riqi_zhishuzhi, data.getXVals().get(0), ys.getString(0)), tv(two, R.id.content2));
        assertEquals(axisTop(data), chart.getAxisLeft().getAxisMaxValue(), 1e-3);
        String latest = two.getString(R.string.str_riqi_zhishuzhi, data.getXVals().get(last), ys.getString(last));
        // t starts a second ahead, and each later gesture is another second on, so no two gestures
        // share timestamps.
        long t = SystemClock.uptimeMillis() + 1000;
        // Before the drag, the right edge shows the end of the first two months, not the latest
        // day. Dragging from right to left brings the latest day into view, so the right edge then
        // reads it.
        tap(chart, chart.getWidth() - 1, t);
        assertNotEquals(latest, tv(two, R.id.content2));
        drag(chart, chart.getWidth() - 1, 1, t + 1000);
        tap(chart, chart.getWidth() - 1, t + 2000);
        assertEquals(latest, tv(two, R.id.content2));
    }

    /** J19: change1 and change2 open the pickers; the picked id reloads its chart and becomes the default. */
    @Test
    public void changeCurveAndIndex() throws InterruptedException {
        TwoActivity two = two();
        ShadowActivity sa = shadowOf(two);
        two.findViewById(R.id.change1).performClick();
        two.findViewById(R.id.change2).performClick(); // within 500 ms of change1: dropped
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        // Request code 100 belongs to the curve picker, and only that one request is queued.
        assertEquals(100, req.requestCode);
        assertNull(sa.getNextStartedActivityForResult());
        ShouyilvSelectActivity curves = Robolectric.buildActivity(ShouyilvSelectActivity.class, req.intent).setup().get();
        ListView left = (ListView) curves.findViewById(R.id.left_list), right = (ListView) curves.findViewById(R.id.right_list);
        // The picker's left list has three categories once loaded; the right list starts with the
        // first category's curves.
        assertTrue(Host.await(() -> left.getCount() == 3));
        assertEquals("国债收益率曲线", name(right, 0));
        // Left row 2 replaces the right list's curves.
        click(left, 2);
        assertEquals("AAA", name(right, 0));
        click(right, 0);
        click(right, 1);
        assertTrue(curves.isFinishing());
        // After the right-list clicks, the picker has set its result and is finishing. That result
        // is handed back to TwoActivity as if the picker had returned.
        sa.receiveResult(req.intent, Activity.RESULT_OK, shadowOf(curves).getResultIntent());
        assertTrue(Host.await(() -> tv(two, R.id.title1).equals("中短期票据收益率曲线(AAA)")));
        assertEquals("2c9081e50a2f9606010a3068cae70002", AppSetting.getInstance().getDefaultIndicsId());

        Thread.sleep(600); // the guard counts real time
        two.findViewById(R.id.change2).performClick();
        req = sa.getNextStartedActivityForResult();
        // Request code 101 belongs to the index picker.
        assertEquals(101, req.requestCode);
        ZhishuSelectActivity indices = Robolectric.buildActivity(ZhishuSelectActivity.class, req.intent).setup().get();
        ListView list = (ListView) indices.findViewById(R.id.listview);
        assertTrue(Host.await(() -> list.getCount() == 2));
        assertEquals("债券-综合指数", name(list, 0));
        RadioGroup firsts = (RadioGroup) indices.findViewById(R.id.tab_rg1);
        firsts.getChildAt(1).performClick(); // 分类指数: its indices at once, no lower rows
        assertEquals(View.GONE, indices.findViewById(R.id.tab_c2).getVisibility());
        assertEquals("债券-短期融资券指数", name(list, 1));
        firsts.getChildAt(0).performClick();
        ((RadioGroup) indices.findViewById(R.id.tab_rg2)).getChildAt(1).performClick();
        // Back on the first tab, the second choice of the second-level row changes the listed
        // indices.
        assertEquals("债券-国开行债券总指数", name(list, 1));
        click(list, 0);
        // The picked index is returned the same way. TwoActivity reloads it and stores its id as
        // the default.
        sa.receiveResult(req.intent, Activity.RESULT_OK, shadowOf(indices).getResultIntent());
        assertTrue(Host.await(() -> tv(two, R.id.title2).equals("债券-国债总指数")));
        assertEquals("8a8b2ca038d716f10138dadde8416ade", AppSetting.getInstance().getDefaultIndexId());
    }

    /** J18: index names too short to drop their first three characters - online and, empty, from the cache offline. */
    @Test
    @SuppressWarnings("unchecked")
    public void shortIndexNames() throws Exception {
        // Reflection reaches the stub server's static indices list so the served name can change
        // for this test. The finally block restores it because the static list is shared by later
        // tests.
        Field f = Host.serverClass().getDeclaredField("indices");
        f.setAccessible(true);
        Map<String, Object> index = null;
        // The loop keeps the last entry named 债券-综合指数; index stays null if there is none.
        for (Object o : (List<?>) f.get(null)) {
            index = "债券-综合指数".equals(((Map<String, Object>) o).get("name")) ? (Map<String, Object>) o : index;
        }
        index.put("name", "综合");
        try {
            TwoActivity two = two();
            // title3 normally drops the first three characters and adds a suffix: 债券-综合指数 becomes
            // 综合指数走势图. 综合 has only two characters, so both titles show it unchanged.
            assertEquals("综合", tv(two, R.id.title2));
            assertEquals("综合", tv(two, R.id.title3));
        } finally {
            index.put("name", "债券-综合指数");
        }
        JSONObject cached = JSON.parseObject(FileUtil.readStrDataFromFile("IndexCache"));
        // Blanking the cached name tests the offline path with an empty name.
        cached.put("indexName", "");
        FileUtil.writeStrDataToFile(cached.toJSONString(), "IndexCache");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TwoActivity offline = Robolectric.buildActivity(TwoActivity.class).setup().get();
        // An empty cached name gives an empty title3, and the chart still shows every cached x
        // value.
        assertEquals("", tv(offline, R.id.title3));
        assertEquals(cached.getJSONArray("xValues").size(),
                ((LineChart) offline.findViewById(R.id.chart2)).getLineData().getXVals().size());
    }

    /** J20: the shortcut icons, the curve picker opening a curve, double taps on the charts. */
    @Test
    public void shortcutsAndDoubleTaps() {
        TwoActivity two = two();
        ShadowActivity sa = shadowOf(two);
        int[] icons = {R.id.icon_2, R.id.icon_3, R.id.icon_4};
        Class<?>[] screens = {ZhongZhaiZhiShuActivity.class, ZhongZhaiGuZhiActivity.class, TongJiShuJuActivity.class};
        // Icons 2 to 4 start their screens directly, in the order of the two arrays.
        for (int i = 0; i < icons.length; i++) {
            two.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), sa.getNextStartedActivity().getComponent().getClassName());
        }
        // icon_1 opens the curve picker with flag set to true. In that mode a right-row click
        // starts the curve detail itself and the picker stays open, unlike the result mode in
        // changeCurveAndIndex.
        two.findViewById(R.id.icon_1).performClick();
        Intent pick = sa.getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("flag", false));
        ShouyilvSelectActivity curves = Robolectric.buildActivity(ShouyilvSelectActivity.class, pick).setup().get();
        ListView right = (ListView) curves.findViewById(R.id.right_list);
        assertTrue(Host.await(() -> right.getCount() == 3));
        click(right, 1);
        Intent open = shadowOf(curves).getNextStartedActivity();
        assertEquals(ZhongZhaiShouYiLvActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("8a8b2ca037a7ca910137bfaa94fa5057", open.getStringExtra("id"));
        assertFalse(curves.isFinishing());

        // A double tap on the curve chart opens its detail screen; on the index chart it opens the
        // index detail with the index's title.
        doubleTap(two.findViewById(R.id.chart1));
        assertEquals(ZhongZhaiShouYiLvActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        doubleTap(two.findViewById(R.id.chart2));
        Intent index = sa.getNextStartedActivity();
        assertEquals(ZhishuActivity.class.getName(), index.getComponent().getClassName());
        assertEquals("债券-综合指数", index.getStringExtra("title"));
    }
}
