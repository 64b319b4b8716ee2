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
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The home tab: page, valuation ticker, banner, news rows, menu grid, custom shortcuts, more links. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.server();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String f : new String[]{"OneCache", "OneGuZhiCache"}) {
            new File(FileUtil.getRootPathOnSdcard() + FileUtil.DATA_CACHE + f).delete();
        }
        AppSetting.getInstance().setAutoDownLoadOpen(true);
        DbUtils.create(app).deleteAll(HomeEntity.MenuListEntity.class);
        DbUtils.create(app).deleteAll(CacheNewsEntity.class);
    }

    private OneActivity home() {
        OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
        assertTrue(Host.await(() -> news(one).getCount() > 1 && !text(one, R.id.title1).isEmpty()));
        return one;
    }

    private static ListView news(Activity a) {
        return a.findViewById(R.id.listview);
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

    /** Taps the menu cell named s (or the add cell for ""). */
    private static void tapCell(Activity a, String s) {
        View v = find(a.findViewById(R.id.gridview), s);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static JSONArray cached(String name) {
        return JSON.parseObject(FileUtil.readStrDataFromFile(name)).getJSONArray(name.equals("OneCache") ? "infoList" : "lists");
    }

    @Test
    public void homePageShowsBannerMenuAndNewsAndIsCachedForOffline() {
        OneActivity one = home();
        AutoScrollView banner = one.findViewById(R.id.autoscrollview);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) one.findViewById(R.id.dots_ll)).getChildCount());
        String grid = Host.text(one.findViewById(R.id.gridview));
        assertTrue(grid, grid.startsWith("统计月报\n收益率曲线\n债券指数\n公告通知\n"));
        JSONArray infos = cached("OneCache");
        assertEquals(infos.size(), news(one).getAdapter().getCount() - 1);
        assertNotNull(find(news(one), infos.getJSONObject(0).getString("title")));
        assertFalse(cached("OneGuZhiCache").isEmpty());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OneActivity offline = Robolectric.buildActivity(OneActivity.class).setup().get();
        assertEquals(infos.size(), news(offline).getAdapter().getCount() - 1);
        assertEquals(cached("OneGuZhiCache").getJSONObject(0).getString("zqjc"), text(offline, R.id.title1));
    }
}
