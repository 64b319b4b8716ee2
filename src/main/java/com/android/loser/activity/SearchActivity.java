/*
 * Hosts a two-page search screen: a group fragment with a StationInnerFragment page and a
 * BondFragment page, switched by two radio buttons in the top bar. The radio listener and the
 * group's page-change listener feed each other through mCurrentPage, so checking a button selects
 * its page and swiping to a page checks its button. initData relies on the views and the radio
 * listener set up in initView, because its changeTab call checks buttons whose listener calls into
 * mBaseGroupFragment. The "index" extra written by launch picks the page that opens first.
 */
package com.android.loser.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivity;
import com.android.loser.fragment.BondFragment;
import com.android.loser.fragment.StationInnerFragment;
import com.android.loser.util.ModeUtil;
import com.sydefen.framework.base.BaseFragment;
import com.sydefen.framework.base.BaseGroupFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends LoserBaseActivity {
    private FragmentManager fragmentManager;
    private FrameLayout containerlayout;
    private RadioGroup rg;
    private RelativeLayout topll;
    private RadioButton rightrbt, leftrbtn;
    private ImageButton titlecommonleftib;
    private BaseGroupFragment mBaseGroupFragment;
    /**
     * Index of the page on show: 0 for the station search page, 1 for the bond page.
     */
    private int mCurrentPage = 0;
    /**
     * Page asked for by the launching intent. It stays at 1 until the first window focus applies
     * it, then it is reset to 0 so later focus changes leave the user's page alone.
     */
    private int mIndex;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_search);
        rg = (RadioGroup) findViewById(R.id.rg);
        // Maps the checked button to a page index and selects that page; an id matching neither
        // button keeps the previous mCurrentPage.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.left_rbtn) {
                    mCurrentPage = 0;
                } else if (checkedId == R.id.right_rbt) {
                    mCurrentPage = 1;
                }
                mBaseGroupFragment.setSelection(mCurrentPage);
            }
        });
        containerlayout = (FrameLayout) findViewById(R.id.container_layout);
        topll = (RelativeLayout) findViewById(R.id.top_ll);
        rightrbt = (RadioButton) findViewById(R.id.right_rbt);
        leftrbtn = (RadioButton) findViewById(R.id.left_rbtn);
        titlecommonleftib = (ImageButton) findViewById(R.id.title_common_left_ib);
        titlecommonleftib.setOnClickListener(this);
        change2Night();

    }

    /**
     * Only recolours for night mode; day mode keeps the layout's own resources.
     */
    private void change2Night() {
        if (ModeUtil.isNightMode()) {
            containerlayout.setBackgroundResource(R.color.black_171616);
            findViewById(R.id.top_line).setBackgroundResource(R.color.gray_252525);
            leftrbtn.setBackgroundResource(R.drawable.radio_left_selector_n);
            rightrbt.setBackgroundResource(R.drawable.radio_right_selector_n);
        }
    }

    /**
     * Checking a button fires the radio group's listener, which selects the matching page; indexes
     * other than 0 and 1 change nothing.
     */
    private void changeTab(int index) {
        if (index == 0) {
            leftrbtn.setChecked(true);
        } else if (index == 1) {
            rightrbt.setChecked(true);
        }

    }

    /**
     * mIndex=1 时在获得焦点后切换到第二页
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // commitAllowingStateLoss only schedules the transaction, so the group fragment may not be
        // attached yet when initData selects a page. On the first focus with mIndex 1, the
        // selection is repeated here so the bond page shows.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mIndex == 1) {
                mBaseGroupFragment.setSelection(mIndex);
                mIndex = 0;
            }
        }
    }

    @Override
    protected void initData() {
        // The group fragment must exist before changeTab runs, because checking a button calls
        // mBaseGroupFragment.setSelection.
        initFragmentGroup();
        mIndex = getIntent().getIntExtra("index", 0);
        changeTab(mIndex);

    }

    /**
     * List order fixes the page indexes: StationInnerFragment is page 0 and BondFragment is page
     * 1, matching the left and right buttons.
     */
    private void initFragmentGroup() {
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        StationInnerFragment stationInnerFragment = new StationInnerFragment();
        BondFragment bondFragment = new BondFragment();
        fragmentList.add(stationInnerFragment);
        fragmentList.add(bondFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mBaseGroupFragment = new BaseGroupFragment();
        mBaseGroupFragment.setFragmentList(fragmentList);
        transaction.replace(R.id.container_layout, mBaseGroupFragment);
        // Allowing state loss lets the commit go ahead even if the activity's state has already
        // been saved.
        transaction.commitAllowingStateLoss();
        // Keeps the buttons in step with swipes; for example, landing on page 1 checks the right
        // button.
        mBaseGroupFragment.setPageChangeListener(new BaseGroupFragment.OnGroupFragmentPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                mCurrentPage = page;
                changeTab(mCurrentPage);
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;

        }
    }

    /**
     * @param context
     * @param bond    true 时打开第二页（债券）
     */
    public static void launch(Context context, boolean bond) {
        // Without bond no extra is written, and initData's default of 0 opens the first page.
        Intent intent = new Intent(context, SearchActivity.class);
        if (bond) {
            intent.putExtra("index", 1);
        }
        context.startActivity(intent);
    }
}
