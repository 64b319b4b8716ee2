/*
 * Hosts two fragments in one container behind a two-button radio group in the title bar: the left
 * tab shows CollectNewsFragment and the right one shows CollectProductFragment. Both fragments are
 * added once in initData. Switching tabs only shows one fragment and hides the other, so each
 * fragment keeps its state. bToBond records which tab is visible and is passed to SearchActivity
 * when the right title button is tapped. In night mode, the tab backgrounds and the search icon
 * are swapped for night drawables.
 */
package com.android.loser.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.fragment.CollectNewsFragment;
import com.android.loser.fragment.CollectProductFragment;
import com.android.loser.util.ModeUtil;

public class MyCollectActivity extends LoserBaseActivityWithTitleBar {

    private FrameLayout container_layout;

    private RadioButton rightrbt, leftrbtn;

    /**
     * Set in initData; changeTab needs it and both fragments to be set first.
     */
    private FragmentManager fragmentManager;

    private Fragment mLeftFragment;
    private Fragment mRightFragment;

    // false 收藏 ; true 值表示 绑定
    private boolean bToBond;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_my_collect);
        container_layout = (FrameLayout) findViewById(R.id.container_layout);
    }

    @Override
    protected void initTitle() {
        RadioGroup rg = (RadioGroup) findViewById(R.id.title_rg);
        rg.setVisibility(View.VISIBLE);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeTab(checkedId);

            }
        });

        rightrbt = (RadioButton) findViewById(R.id.title_rg_right_rbt);
        leftrbtn = (RadioButton) findViewById(R.id.title_rg_left_rbtn);

        leftrbtn.setText("我的收藏");
        rightrbt.setText("我的产品");// 我的 绑定

        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        mLeftFragment = new CollectNewsFragment();
        mRightFragment = new CollectProductFragment();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_layout, mLeftFragment);
        // Both fragments sit in the same container and stay attached; without the hide in
        // changeTab they would overlap.
        fragmentTransaction.add(R.id.container_layout, mRightFragment);
        fragmentTransaction.commit();
        // Shows the left fragment and sets bToBond to false directly, without changing which radio
        // button is checked.
        changeTab(R.id.title_rg_left_rbtn);

        initMode();

    }

    private void initMode() {
        if (ModeUtil.isNightMode()) {
            leftrbtn.setBackgroundResource(R.drawable.radio_left_selector_n);
            rightrbt.setBackgroundResource(R.drawable.radio_right_selector_n);
            ((ImageButton) findViewById(R.id.title_common_right_ib)).setImageResource(R.drawable.icon_search_n);
        }
    }

    private void changeTab(int checkedId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Any id other than the left button's, including the right button's, selects the right
        // tab.
        if (checkedId == R.id.title_rg_left_rbtn) {// 左侧 我的收藏
            bToBond = false;
            fragmentTransaction.show(mLeftFragment);
            fragmentTransaction.hide(mRightFragment);
        } else {// 右侧 我的产品
            bToBond = true;
            fragmentTransaction.show(mRightFragment);
            fragmentTransaction.hide(mLeftFragment);
        }

        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
            case R.id.title_common_right_ib:
                // Passes the current tab: false from the left tab, true from the right one.
                SearchActivity.launch(this, bToBond);
                break;
        }
    }

}
