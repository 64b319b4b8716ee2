/*
 * Shows a three-level channel menu as rows of radio buttons and places the chosen channel's news
 * fragment in the content frame. initData parses a cached menu JSON, then requests a fresh one and
 * caches it. Each parse rebuilds the first row, and checking a button in one row rebuilds the row
 * below through its change listener, until a level with no children or the third row calls
 * loadData. A non-empty to_id, from the launch intent or a broadcast, steers that cascade to the
 * matching channel and is cleared by loadData. A second receiver recolours everything when the
 * day/night mode changes.
 */
package com.android.loser.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.dialog.GuideDialog;
import com.android.loser.domain.MenuResult;
import com.android.loser.fragment.NewsFaXingKuaiBaoFragment;
import com.android.loser.fragment.NewsFragment;
import com.android.loser.fragment.NewsZhongYaoRenWuTiShiFragment;
import com.android.loser.util.Constants;
import com.android.loser.util.FileUtil;
import com.android.loser.util.FirstGuideManager;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级列表
 * <p>
 * 频道id 通过 Intent 的 key = id 传入
 * <p>
 */

public class ThreeActivity extends LoserBaseActivity {
    /**
     * Channel id to jump to, taken from the intent extra "id" or from the menu broadcast. While it
     * is non-empty, checkFromTabOne is true and the row listeners use the indexes found by
     * formatDatas. loadData sets it to null once content is shown.
     */
    private String to_id;
    /* 各级分类容器*/
    private RadioGroup mRG1; // 分类
    private RadioGroup mRG2;// 子分类
    private RadioGroup mRG3; // 三级分类

    /* 内容容器*/
    private FrameLayout contentfl;
    /* 一级分类对象*/
    private List<MenuResult.Menu1ListEntity> entities;
    /* 所有一级分类对象*/
    private List<MenuResult.Menu1ListEntity> dataListEntities = new ArrayList<>();

    /* 当前选中的各级分类对象*/
    private MenuResult.Menu1ListEntity mCurrentFirst, mCurrentSecond, mCurrentThrid;
    /* 一级分类选中位置*/
    private int mCurrentFirstIndex;
    /* 二级分类选中位置*/
    private int mCurrentSecondIndex;
    /* 三级分类选中位置*/
    private int mCurrentThridIndex;
    /**
     * Last parsed menu. The menu broadcast checks it for null to choose between rerunning initData
     * and rebuilding the rows from it.
     */
    private MenuResult mResult;
    private RelativeLayout rootView;

    @Override
    public boolean isTransparentSystemBar() {
        return false;
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * Ten dp converted to pixels, used for all four paddings of first-row buttons in formatDatas
     * and dealModeChange.
     */
    int padding = SystemUtil.dp2Px(10);

    /**
     * Binds the views, wires the three row listeners and registers both receivers, which onDestroy
     * unregisters. The rows are still empty at this point, so their buttons get night styling
     * later through initMode.
     */
    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_three);
        // A missing extra yields null, which checkFromTabOne treats as no pending jump.
        to_id = getIntent().getStringExtra("id");
        rootView = (RelativeLayout) findViewById(R.id.root);
        line_d9d9d9_tv = (TextView) findViewById(R.id.divider_line);
        // Night colours for the fixed views are set once here; any failure is only printed.
        if (ModeUtil.isNightMode()) {
            try {
                rootView.setBackgroundColor(getResources().getColor(R.color.gray_0f0f0f));
                findViewById(R.id.layout_tab_line0).setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
                findViewById(R.id.layout_tab_line1).setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
                findViewById(R.id.layout_tab_line2).setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
                line_d9d9d9_tv.setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contentfl = (FrameLayout) findViewById(R.id.content_fl);
        mtabc1 = findViewById(R.id.tab_c1);
        mtabc2 = findViewById(R.id.tab_c2);
        mtabc3 = findViewById(R.id.tab_c3);
        mRG1 = (RadioGroup) findViewById(R.id.tab_rg1);
        mRG2 = (RadioGroup) findViewById(R.id.tab_rg2);
        mRG3 = (RadioGroup) findViewById(R.id.tab_rg3);
        // Rows give each button its list position as its id, so checkedId is used directly as an
        // index into dataListEntities, and -1 or an out-of-range id is ignored. With a pending
        // to_id the searched second and third indexes are passed down; otherwise the first child
        // at each level is chosen.
        mRG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId < dataListEntities.size() && checkedId > -1) {
                    mCurrentFirst = dataListEntities.get(checkedId);
                    if (checkFromTabOne()) {
                        refreshSecondRadioGroup(mCurrentFirst, dataListEntities.get(checkedId).getMenu2List(), mCurrentSecondIndex, mCurrentThridIndex);
                    } else {
                        refreshSecondRadioGroup(mCurrentFirst, dataListEntities.get(checkedId).getMenu2List(), 0, 0);
                    }
                }
            }
        });

        mRG2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Returns until a first-level entry is current; checkedId is then a position in
                // that entry's second-level list.
                if (null == mCurrentFirst) {
                    return;
                }
                List<MenuResult.Menu1ListEntity> secondList = mCurrentFirst.getMenu2List();
                if (null == secondList || secondList.size() <= 0 || checkedId >= secondList.size() || checkedId < 0) {
                    return;
                }
                mCurrentSecond = secondList.get(checkedId);
                if (checkFromTabOne()) {
                    // The searched third index is reused only while to_id is still pending.
                    refreshThirdRadioGroup(mCurrentSecond, secondList.get(checkedId).getMenu3List(), mCurrentThridIndex);
                } else {
                    refreshThirdRadioGroup(mCurrentSecond, secondList.get(checkedId).getMenu3List(), 0);
                }
            }
        });
        mRG3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Third-row checks end the cascade: the checked entry is loaded directly.
                if (null == mCurrentSecond) {
                    return;
                }
                List<MenuResult.Menu1ListEntity> threeList = mCurrentSecond.getMenu3List();
                if (null == threeList || threeList.size() <= 0 || checkedId >= threeList.size() || checkedId < 0) {
                    return;
                }
                mCurrentThrid = threeList.get(checkedId);
                // loadData clears to_id, so a jump started by the intent or a broadcast ends here.
                loadData(mCurrentThrid);
            }
        });
        // The menu broadcast can retarget this screen to another channel while it is open, and the
        // mode broadcast restyles it in place.
        registerReceiver(mReceiver, new IntentFilter(Constants.ACTION_HOME_MENU_TO_ZIXUN_MENU));
        registerReceiver(mDayNightModeBroadcastReceiver, new IntentFilter(ModeUtil.ACTION_CHANGE_DAY_NIGHT_MODE));
    }
    @Override
    protected void initTitle() {
    }

    /**
     * Overridden without calling super, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Shows the cached menu first, then requests a fresh one. On success the response is parsed
     * and overwrites the cache; on failure the cache is parsed again if present.
     */
    @Override
    protected void initData() {
        showGuide();
        String menuJsonContent = FileUtil.readStrDataFromFile(FileUtil.getMenuCacheFileName());
        if (!TextUtils.isEmpty(menuJsonContent)) {
            // Parsing checks buttons, which drives the row listeners down to loadData, and
            // loadData clears to_id. Saving and restoring it keeps the jump pending, so the later
            // parse of the network response still selects the requested channel.
            String id = to_id;
            dealMenuData(menuJsonContent);
            to_id = id;
        }
        // Both callbacks dismiss the loading indicator before any parse, and each parse navigates
        // using whatever to_id is current at that moment.
        NetUtil4.sendD2sRequest("menu.json", null, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                dealMenuData(response);
                FileUtil.writeStrDataToFile(response, FileUtil.getMenuCacheFileName());
            }

            @Override
            public void onFailed(int failCode, String errorMsg) {
                dismissLoading();
                String content = FileUtil.readStrDataFromFile(FileUtil.getMenuCacheFileName());
                if (!TextUtils.isEmpty(content)) {
                    dealMenuData(content);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Parses the JSON into MenuResult and keeps it in mResult. A non-null result rebuilds the
     * first row and applies night colours; a null parse shows a load-failure toast instead.
     */
    private void dealMenuData(String result) {
        mResult = JSON.parseObject(result, MenuResult.class);
        if (null != mResult) {
            formatDatas(mResult);
            initMode();
        } else {
            showToast("数据加载失败");
        }

    }

    /**
     * 格式化一级菜单
     *
     * @param result
     */
    private void formatDatas(MenuResult result) {
        // entities holds the server list, which may be null, while dataListEntities is the copy
        // the buttons index. The copy is emptied first so that a reparse does not append
        // duplicates.
        entities = result.getMenu1List();
        dataListEntities.clear();
        if (entities != null) {
            dataListEntities.addAll(entities);
        }
        mtabc1.setVisibility(View.VISIBLE);
        mRG1.removeAllViews();

        /* 判断从外部进入*/
        int firstIndex = 0;
        int secondIndex = 0;
        int thirdIndex = 0;
        // Searches all three levels for an entry whose channel id equals to_id, which is non-empty
        // here. A first-level match gives (i,0,0) and skips its children, a second-level match
        // gives (i,j,0) and skips its third level, and a third-level match gives (i,j,k). The loop
        // never breaks, so a later match wins, and no match leaves (0,0,0). For example, a match
        // at menu1[2].menu2[1].menu3[3] yields 2, 1, 3.
        if (checkFromTabOne() && entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                MenuResult.Menu1ListEntity entity = entities.get(i);
                if (to_id.equals(entity.getChannelD())) {
                    firstIndex = i;
                    secondIndex = 0;
                    thirdIndex = 0;
                    continue;
                }
                List<MenuResult.Menu1ListEntity> childEntities = entity.getMenu2List();
                if (null == childEntities) {
                    continue;
                }
                for (int j = 0; j < childEntities.size(); j++) {
                    MenuResult.Menu1ListEntity childEntity = childEntities.get(j);
                    if (to_id.equals(childEntity.getChannelD())) {
                        firstIndex = i;
                        secondIndex = j;
                        thirdIndex = 0;
                        continue;
                    }
                    List<MenuResult.Menu1ListEntity> threeEntities = childEntity.getMenu3List();
                    if (null == threeEntities) {
                        continue;
                    }
                    for (int k = 0; k < threeEntities.size(); k++) {
                        MenuResult.Menu1ListEntity threeEntity = threeEntities.get(k);
                        if (to_id.equals(threeEntity.getChannelD())) {
                            firstIndex = i;
                            secondIndex = j;
                            thirdIndex = k;
                        }
                    }
                }
            }
            // Stored so the second- and third-row listeners can pass these indexes down while
            // to_id is pending. Once to_id is cleared, the listeners pass 0 instead.
            mCurrentFirstIndex = firstIndex;
            mCurrentSecondIndex = secondIndex;
            mCurrentThridIndex = thirdIndex;
        }
        // firstIndex comes from a loop over the same list, so it is already in range. This clamp
        // keeps index 0 when the list is empty.
        if (firstIndex < 0 || firstIndex > dataListEntities.size() - 1) {
            firstIndex = 0;
        }
        // Adding a pre-checked button to a RadioGroup reports its id to the group's listener,
        // which builds the next row. In the example above, radio 2 is checked here, the second row
        // then checks radio 1, the third row checks radio 3, and mRG3's listener loads that
        // channel.
        for (int i = 0; i < dataListEntities.size(); i++) {
            RadioButton radio = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab1, null);
            MenuResult.Menu1ListEntity firstEntity = dataListEntities.get(i);
            radio.setText(firstEntity.getLabel());
            radio.setId(i);
            if (i == firstIndex) {
                mCurrentFirst = firstEntity;
                radio.setChecked(true);
            }
            // Day styling is set explicitly; night rows get the _n drawable and colour list.
            if (ModeUtil.isDayMode()) {
                radio.setBackgroundResource(R.drawable.bg_item_tab1_selector);
                radio.setPadding(padding, padding, padding, padding);
                radio.setTextColor(getResources().getColorStateList(R.color.text_item_tab1_selector));
            } else {
                radio.setBackgroundResource(R.drawable.bg_item_tab1_selector_n);
                radio.setPadding(padding, padding, padding, padding);
                radio.setTextColor(getResources().getColorStateList(R.color.text_item_tab1_selector_n));
            }
            mRG1.addView(radio);
        }

    }


    /**
     * 刷新二级列表
     *
     * @param tab1Entity
     * @param entities
     */
    private void refreshSecondRadioGroup(MenuResult.Menu1ListEntity tab1Entity, List<MenuResult.Menu1ListEntity> entities, int second, int third) {
        // A first-level entry with no children is itself the channel, so it is loaded and both
        // lower rows are hidden. Otherwise the second row is rebuilt with index `second` checked,
        // falling back to 0 when it is out of range, and adding that checked button makes mRG2's
        // listener build the third row.
        if (null == entities || entities.size() == 0) {
            loadData(tab1Entity);
            mtabc2.setVisibility(View.GONE);
            mtabc3.setVisibility(View.GONE);
            return;
        }
        mtabc2.setVisibility(View.VISIBLE);
        mtabc3.setVisibility(View.VISIBLE);
        mRG2.removeAllViews();
        if (second < 0 || second > entities.size() - 1) {
            second = 0;
        }
        for (int i = 0; i < entities.size(); i++) {
            RadioButton radio = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab2, null);
            MenuResult.Menu1ListEntity secondEntity = entities.get(i);
            radio.setText(secondEntity.getLabel());
            radio.setId(i);
            if (i == second) {
                mCurrentSecond = secondEntity;
                radio.setChecked(true);
            }
            // Second-row buttons get 10dp horizontal margins through RadioGroup layout params; the
            // other rows are added without params.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            int dp10 = SystemUtil.dp2Px(10);
            params.setMargins(dp10, 0, dp10, 0);
            mRG2.addView(radio, params);
        }
        // The rebuilt buttons are inflated with day styling; in night mode they take its colours.
        initMode();
    }

    /**
     * 刷新三级列表
     *
     * @param tab2Entity
     * @param entities
     */
    private void refreshThirdRadioGroup(MenuResult.Menu1ListEntity tab2Entity, List<MenuResult.Menu1ListEntity> entities, int third) {
        // A second-level entry without a third level is loaded itself, with the third row hidden.
        // Otherwise the row is rebuilt like the second one, checking `third` or 0 when it is out
        // of range, and mRG3's listener then loads the checked entry.
        if (null == entities || entities.size() == 0) {
            mtabc3.setVisibility(View.GONE);
            loadData(tab2Entity);
            return;
        }
        mtabc3.setVisibility(View.VISIBLE);
        mRG3.removeAllViews();
        if (third < 0 || third > entities.size() - 1) {
            third = 0;
        }
        for (int i = 0; i < entities.size(); i++) {
            RadioButton radio = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab3, null);
            MenuResult.Menu1ListEntity thirdEntity = entities.get(i);
            radio.setText(thirdEntity.getLabel());
            radio.setId(i);
            if (i == third) {
                mCurrentThrid = thirdEntity;
                radio.setChecked(true);
            }
            mRG3.addView(radio);
        }
        initMode();
    }

    /**
     * Clears the pending jump first, so later row changes fall back to the first child. The
     * fragment is chosen by the first-level entry's type id, not by the entry passed in. "001" and
     * "004" ignore that entry, "003" opens a news list for its channel id and label, and "2" or
     * any other type id leaves the content frame unchanged.
     */
    private void loadData(MenuResult.Menu1ListEntity tab3Entity) {
        clearFromTabOne();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if ("001".equals(mCurrentFirst.getTypeid())) {
            transaction.replace(R.id.content_fl, new NewsFaXingKuaiBaoFragment());
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved, but such a change can be lost on restore.
            transaction.commitAllowingStateLoss();
        } else if("004".equals(mCurrentFirst.getTypeid())){
            NewsZhongYaoRenWuTiShiFragment fragment = new NewsZhongYaoRenWuTiShiFragment();
            fragment.setChannelName(mCurrentFirst.getLabel());
            transaction.replace(R.id.content_fl, fragment);
            transaction.commitAllowingStateLoss();
        }else if ("003".equals(mCurrentFirst.getTypeid())) {
            NewsFragment fragment = new NewsFragment();
            fragment.setData(tab3Entity.getChannelD());
            fragment.setChannelName(tab3Entity.getLabel());
            transaction.replace(R.id.content_fl, fragment);
            transaction.commitAllowingStateLoss();
        } else if ("2".equals(mCurrentFirst.getTypeid())) {
        }
    }
    
    /**
     * Retargets the open screen. The new id becomes the pending jump; then either the whole load
     * runs again when no menu has been parsed, or the first row is rebuilt from mResult so the
     * cascade selects the new channel. An intent without "id" sets to_id to null, and the rebuild
     * then selects the first entry at every level.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            to_id = intent.getStringExtra("id");
            if (mResult == null) {
                initData();
            } else {
                formatDatas(mResult);
            }
        }
    };

    /**
     * True while a jump target from the intent or a broadcast is still pending.
     */
    private boolean checkFromTabOne() {
        if (!TextUtils.isEmpty(to_id)) {
            return true;
        }
        return false;
    }

    private void clearFromTabOne() {
        to_id = null;
    }

    /**
     * Exceptions thrown while restyling are caught and printed rather than propagating out of the
     * receiver.
     */
    private BroadcastReceiver mDayNightModeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                dealModeChange();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Containers of the three rows. formatDatas shows the first, the refresh methods show or hide
     * the other two, and the mode code recolours all three.
     */
    private View mtabc1,mtabc2,mtabc3;
    private TextView line_d9d9d9_tv;

    /**
     * Reapplies the day or night colours to the fixed views and to the buttons already in the
     * rows, so a mode switch needs no rebuild. In both modes, third-row buttons get no background
     * and only their text colour list changes.
     */
    private void dealModeChange() {
        boolean isDayMode = ModeUtil.isDayMode();
        if (isDayMode) {
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
            line_d9d9d9_tv.setBackgroundColor(getResources().getColor(R.color.gray_d9d9d9));
            // tab line
            findViewById(R.id.layout_tab_line0).setBackgroundColor(getResources().getColor(R.color.gray_e9e9e9));
            findViewById(R.id.layout_tab_line1).setBackgroundColor(getResources().getColor(R.color.gray_e9e9e9));
            findViewById(R.id.layout_tab_line2).setBackgroundColor(getResources().getColor(R.color.gray_e9e9e9));
            mtabc1.setBackgroundColor(getResources().getColor(R.color.white));
            mtabc2.setBackgroundColor(getResources().getColor(R.color.gray_e9e9e9));
            mtabc3.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.gray_0f0f0f));
            line_d9d9d9_tv.setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
            // tab line
            findViewById(R.id.layout_tab_line0).setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
            findViewById(R.id.layout_tab_line1).setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));
            findViewById(R.id.layout_tab_line2).setBackgroundColor(getResources().getColor(R.color.black_1e1c1d));

            mtabc1.setBackgroundColor(getResources().getColor(R.color.gray_282828));
            mtabc2.setBackgroundColor(getResources().getColor(R.color.gray_333333));
            mtabc3.setBackgroundColor(getResources().getColor(R.color.gray_404040));
        }
        int count1 = mRG1.getChildCount();
        int count2 = mRG2.getChildCount();
        int count3 = mRG3.getChildCount();
        for (int i = 0; i < count1; i++) {
            if (isDayMode) {
                RadioButton rb1 = (RadioButton) mRG1.getChildAt(i);
                rb1.setBackgroundResource(R.drawable.bg_item_tab1_selector);
                rb1.setPadding(padding, padding, padding, padding);
                rb1.setTextColor(getResources().getColorStateList(R.color.text_item_tab1_selector));
            } else {
                RadioButton rb1 = (RadioButton) mRG1.getChildAt(i);
                rb1.setBackgroundResource(R.drawable.bg_item_tab1_selector_n);
                rb1.setTextColor(getResources().getColorStateList(R.color.text_item_tab1_selector_n));
            }
            for (int j = 0; j < count2; j++) {
                if (isDayMode) {
                    RadioButton rb2 = (RadioButton) mRG2.getChildAt(j);
                    rb2.setBackgroundResource(R.drawable.bg_item_tab2_selector);
                    rb2.setTextColor(getResources().getColorStateList(R.color.text_item_tab2_selector));
                } else {
                    RadioButton rb2 = (RadioButton) mRG2.getChildAt(j);
                    rb2.setBackgroundResource(R.drawable.bg_item_tab2_selector_n);
                    rb2.setTextColor(getResources().getColorStateList(R.color.text_item_tab2_selector_n));
                }
                for (int k = 0; k < count3; k++) {
                    if (isDayMode) {
                        RadioButton rb3 = (RadioButton) mRG3.getChildAt(k);
                        rb3.setBackgroundResource(0);
                        rb3.setTextColor(getResources().getColorStateList(R.color.text_item_tab3_selector));
                    } else {
                        RadioButton rb3 = (RadioButton) mRG3.getChildAt(k);
                        rb3.setBackgroundResource(0);
                        rb3.setTextColor(getResources().getColorStateList(R.color.text_item_tab3_selector_n));
                    }
                }
            }
        }
    }
    
    /**
     * Does nothing in day mode. Rebuilt rows call it to recolour the three containers and the
     * buttons currently in every row.
     */
    private void initMode() {
        if (ModeUtil.isDayMode()) {
            return;
        }
        // tab 背景
        mtabc1.setBackgroundColor(getResources().getColor(R.color.gray_282828));
        mtabc2.setBackgroundColor(getResources().getColor(R.color.gray_333333));
        mtabc3.setBackgroundColor(getResources().getColor(R.color.gray_404040));
        int count1 = mRG1.getChildCount();
        int count2 = mRG2.getChildCount();
        int count3 = mRG3.getChildCount();
        for (int i = 0; i < count1; i++) {
            RadioButton rb1 = (RadioButton) mRG1.getChildAt(i);
            rb1.setBackgroundResource(R.drawable.bg_item_tab1_selector_n);
            rb1.setTextColor(getResources().getColorStateList(R.color.text_item_tab1_selector_n));
            for (int j = 0; j < count2; j++) {
                RadioButton rb2 = (RadioButton) mRG2.getChildAt(j);
                rb2.setBackgroundResource(R.drawable.bg_item_tab2_selector_n);
                rb2.setTextColor(getResources().getColorStateList(R.color.text_item_tab2_selector_n));
                for (int k = 0; k < count3; k++) {
                    RadioButton rb3 = (RadioButton) mRG3.getChildAt(k);
                    rb3.setBackgroundResource(0);
                    rb3.setTextColor(getResources().getColorStateList(R.color.text_item_tab3_selector_n));
                }
            }
        }
    }

    /**
     * Shows the pull-down guide dialog only while FirstGuideManager still reports this tag as
     * first-time, passing the tag on to the dialog.
     */
    private void showGuide() {
        if (FirstGuideManager.getInstance().isFirstGuide(FirstGuideManager.FirstGuideTag.IS_FIRST_ZIXUN_PULLDOWN)) {
            GuideDialog dialog = new GuideDialog(this);
            dialog.setTag(FirstGuideManager.FirstGuideTag.IS_FIRST_ZIXUN_PULLDOWN);
            dialog.show();
        }
    }

    /**
     * The first back press, with a repeat count of 0, returns false without reaching super, so the
     * base class's handling of that press is skipped. Repeats and other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are assigned at declaration and never reassigned, so these checks always
        // pass; they pair with the registrations in initView.
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
        }
        if (null != mDayNightModeBroadcastReceiver) {
            unregisterReceiver(mDayNightModeBroadcastReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, logs when every returned permission is granted. An empty
        // grantResults leaves the flag true, so it is logged as granted too; other request codes
        // are ignored.
        switch (requestCode) {
            case 1: {
                // Check Permissions Granted or not
                boolean allPermissionsGranted = true;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            allPermissionsGranted = false;
                            break;
                        }
                    }
                }
                if (allPermissionsGranted) {// If all permissions are granted
                   Log.e("err","权限都授权了");
                }
            }
            break;
            default:
                break;
        }
    }
}
