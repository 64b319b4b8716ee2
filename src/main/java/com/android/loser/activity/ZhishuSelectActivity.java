/*
 * Lets the user pick an index from a menu tree of up to three levels fetched from the server, and
 * returns the picked item's id to the caller. initData requests "GetSelectIndex" and hands the
 * parsed result to showDatas, which fills the first tab row. Selecting a tab, either automatically
 * for the first entry or by the user, cascades through refreshSecondRadioGroup and
 * refreshThirdRadioGroup down to a level whose entries have no further children, and loadData then
 * lists that level's children. The three mCurrent fields track the path selected so far and are
 * read by the lower rows' listeners. Tapping a list row ends the activity with RESULT_OK.
 */
package com.android.loser.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.adapter.ZhishuSelectAdapter;
import com.android.loser.domain.ZhishuNameRresult;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数查询选择界面
 */
public class ZhishuSelectActivity extends LoserBaseActivityWithTitleBar {

    private ListView listview;

    private ZhishuSelectAdapter zhishuSelectAdapter;

    /**
     * Top-level menu entries; each first-row button's id is its index in this list, and the first
     * listener uses that id to look the entry up.
     */
    private List<ZhishuNameRresult.ListsEntity.MenuEntity> dataListEntities = new ArrayList<ZhishuNameRresult.ListsEntity.MenuEntity>();

    private RadioGroup mRG1;
    private RadioGroup mRG2;
    private RadioGroup mRG3;
    private View mtabc1;
    private View mtabc2;
    private View mtabc3;
    /**
     * Entries currently selected in rows one to three. The second and third row listeners resolve
     * button indexes against the children of the row above, so the field for that row must be set
     * before they can act.
     */
    private ZhishuNameRresult.ListsEntity.MenuEntity mCurrentFirst;
    private ZhishuNameRresult.ListsEntity.MenuEntity mCurrentSecond;
    private ZhishuNameRresult.ListsEntity.MenuEntity mCurrentThrid;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_zhishu_select);
        listview = (ListView) findViewById(R.id.listview);
        zhishuSelectAdapter = new ZhishuSelectAdapter(mContext);
        listview.setAdapter(zhishuSelectAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into the adapter's data, so the list shows exactly what
                // loadData last added.
                ZhishuNameRresult.ListsEntity.MenuEntity menuEntity = zhishuSelectAdapter.getData().get(position);

                Intent intent = new Intent();
                // The caller receives the chosen entry's id under the "id" key with RESULT_OK;
                // closing through the title button returns without it.
                intent.putExtra("id", menuEntity.getId());

                ZhishuSelectActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Containers two and three are hidden whenever the tree under the current selection is
        // shallower than three levels.
        mRG1 = (RadioGroup) findViewById(R.id.tab_rg1);
        mRG2 = (RadioGroup) findViewById(R.id.tab_rg2);
        mRG3 = (RadioGroup) findViewById(R.id.tab_rg3);

        mtabc1 = findViewById(R.id.tab_c1);
        mtabc2 = findViewById(R.id.tab_c2);
        mtabc3 = findViewById(R.id.tab_c3);

        mRG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids are list indexes; -1 (no selection) and out-of-range ids are ignored.
                if (checkedId < dataListEntities.size() && checkedId > -1) {
                    mCurrentFirst = dataListEntities.get(checkedId);
                    refreshSecondRadioGroup(mCurrentFirst, dataListEntities.get(checkedId).getChilds());
                }
            }
        });

        mRG2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ignored until a first-row entry is selected, or when that entry has no children
                // to index into.
                if (mCurrentFirst == null)
                    return;
                List<ZhishuNameRresult.ListsEntity.MenuEntity> childs = mCurrentFirst.getChilds();
                if (childs == null || childs.size() <= 0)
                    return;
                if (checkedId < childs.size() && checkedId > -1) {
                    mCurrentSecond = childs.get(checkedId);
                    refreshThirdRadioGroup(mCurrentSecond, childs.get(checkedId).getChilds());
                }
            }
        });

        mRG3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mCurrentSecond == null)
                    return;
                List<ZhishuNameRresult.ListsEntity.MenuEntity> childs = mCurrentSecond.getChilds();
                if (childs == null || childs.size() <= 0)
                    return;
                if (checkedId < childs.size() && checkedId > -1) {
                    mCurrentThrid = childs.get(checkedId);
                    // A third-row choice is the deepest level, so its children go straight to the
                    // list.
                    loadData(mCurrentThrid);
                }

            }
        });
        change2Night();
    }

    //切换到夜间模式
    private void change2Night() {
        // Acts only in night mode. Each view is recoloured only if the current layout contains it,
        // so layouts lacking some of these ids are handled without error.
        boolean dayMode = ModeUtil.isDayMode();
        if (dayMode) {
            return;
        }

        if (findViewById(R.id.root) != null) {
            findViewById(R.id.root).setBackgroundResource(R.color.black_171616);
        }

        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            title.setBackgroundResource(R.color.black_171616);
            title.setTextColor(mContext.getResources().getColor(R.color.gray_8c8c8c));
        }

        if (findViewById(R.id.line_d9d9d9_tv) != null) {
            //logo右边有一条线，
            findViewById(R.id.line_d9d9d9_tv).setBackgroundResource(R.color.gray_252525);
        }

        if (findViewById(R.id.divider_line) != null) {
            //底部按钮的上方有一条线
            findViewById(R.id.divider_line).setBackgroundResource(R.color.gray_252525);
        }

        if (findViewById(R.id.line_f0eff4_tv) != null) {
            //radiogroup的灰色背景
            findViewById(R.id.line_f0eff4_tv).setBackgroundResource(R.color.black_171616);
        }

        if (findViewById(R.id.tab_c1) != null) {
            //tab的灰色背景
            findViewById(R.id.tab_c1).setBackgroundResource(R.color.gray_282727);
        }
        if (findViewById(R.id.tab_c2) != null) {
            //tab2的灰色背景
            findViewById(R.id.tab_c2).setBackgroundResource(R.color.gray_333333);
        }

        if (findViewById(R.id.layout_tab_line0) != null) {
            //tab下面做了分割的白色线
            findViewById(R.id.layout_tab_line0).setBackgroundResource(R.color.gray_252525);
        }
        if (findViewById(R.id.layout_tab_line1) != null) {
            //tab下面做了分割的白色线
            findViewById(R.id.layout_tab_line1).setBackgroundResource(R.color.gray_252525);
        }
        if (findViewById(R.id.layout_tab_line2) != null) {
            //tab下面做了分割的白色线
            findViewById(R.id.layout_tab_line2).setBackgroundResource(R.color.gray_252525);
        }
    }

    @Override
    protected void initTitle() {
        // The left button's clicks reach onClick, which closes without a result; the right button
        // is hidden.
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        TextView textView = (TextView) findViewById(R.id.title_common_title_tv);
        textView.setText("选择指数");
    }

    @Override
    protected void initData() {
        // The indicator covers the request. On failure, or when the response parses to null, a
        // toast is shown and the activity closes, so the caller gets no result.
        showLoading();

        // Sends GetSelectIndex with no parameters; the callback dismisses the indicator on both
        // outcomes.
        NetUtil4.sendRequest(NetUtil4.API2, "GetSelectIndex", null, new NetUtil4.ICallback() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                ZhishuNameRresult zhishuNameRresult = JSON.parseObject(response, ZhishuNameRresult.class);
                if (zhishuNameRresult != null) {
                    showDatas(zhishuNameRresult);
                } else {
                    showToast("数据加载失败");
                    finish();
                }
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                dismissLoading();
                showToast(strMsg);
                finish();
            }
        });
    }

    private void showDatas(ZhishuNameRresult zhishuNameRresult) {
        // Only the menu of the first list is used. Its entries are appended to dataListEntities,
        // so the first-row ids 0..n-1 match their positions there.
        List<ZhishuNameRresult.ListsEntity> lists = zhishuNameRresult.getLists();
        List<ZhishuNameRresult.ListsEntity.MenuEntity> menu = lists.get(0).getMenu();
        dataListEntities.addAll(menu);
        mtabc1.setVisibility(View.VISIBLE);
        // Rebuilds the first row from scratch; in night mode each button gets the night background
        // and text colour selectors.
        mRG1.removeAllViews();
        for (int i = 0; i < dataListEntities.size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab1, null);
            if (ModeUtil.isNightMode()){
                radioButton.setBackgroundResource(R.drawable.bg_item_tab1_selector_n);
                radioButton.setTextColor(getResources().getColorStateList(R.color.text_item_tab1_selector_n));
            }
            ZhishuNameRresult.ListsEntity.MenuEntity menuEntity = dataListEntities.get(i);
            radioButton.setText(menuEntity.getName());
            radioButton.setId(i);
            // The first entry is preselected and its subtree is built directly, so the list fills
            // without any user input.
            if (i == 0) {
                mCurrentFirst = menuEntity;
                radioButton.setChecked(true);
                refreshSecondRadioGroup(menuEntity, menuEntity.getChilds());
            }
            mRG1.addView(radioButton);
        }
    }

    /**
     * Depth is judged from the first child only. If listsEntities is empty, or its first entry has
     * no children, rows two and three are hidden and listsEntity's own children fill the list.
     * Example: a first-row entry A with children [B1, B2], where B1 has none, shows B1 and B2 as
     * list rows. Otherwise row two is rebuilt with one button per child, and the first button is
     * preselected and cascaded into row three.
     */
    private void refreshSecondRadioGroup(ZhishuNameRresult.ListsEntity.MenuEntity listsEntity, List<ZhishuNameRresult.ListsEntity.MenuEntity> listsEntities) {
        if (listsEntities == null || listsEntities.size() == 0 || listsEntities.get(0).getChilds() == null
                || listsEntities.get(0).getChilds().size() == 0) {
            loadData(listsEntity);
            mtabc2.setVisibility(View.GONE);
            mtabc3.setVisibility(View.GONE);
            return;
        }
        mtabc2.setVisibility(View.VISIBLE);
        mtabc3.setVisibility(View.VISIBLE);
        mRG2.removeAllViews();
        for (int i = 0; i < listsEntities.size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab2, null);
            ZhishuNameRresult.ListsEntity.MenuEntity menuEntity = listsEntities.get(i);
            radioButton.setText(menuEntity.getName());
            radioButton.setId(i);
            if (i == 0) {
                mCurrentSecond = menuEntity;
                radioButton.setChecked(true);
                refreshThirdRadioGroup(menuEntity, menuEntity.getChilds());
            }
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 10 dp horizontal margins space out the second-row buttons; the other rows add their
            // buttons without explicit layout parameters.
            layoutParams.setMargins(SystemUtil.dp2Px(10), 0, SystemUtil.dp2Px(10), 0);
            mRG2.addView(radioButton, layoutParams);
        }
    }

    /**
     * Same depth test as row two: when the first child has no children, row three is hidden and
     * listsEntity's children are listed. Otherwise row three gets one button per child with the
     * first one checked, and unlike the upper rows no loadData call is made here for that
     * preselected entry.
     */
    private void refreshThirdRadioGroup(ZhishuNameRresult.ListsEntity.MenuEntity listsEntity, List<ZhishuNameRresult.ListsEntity.MenuEntity> listsEntities) {
        if (listsEntities == null || listsEntities.size() == 0 || listsEntities.get(0).getChilds() == null
                || listsEntities.get(0).getChilds().size() == 0) {
            mtabc3.setVisibility(View.GONE);
            loadData(listsEntity);
            return;
        }
        mtabc3.setVisibility(View.VISIBLE);
        mRG3.removeAllViews();
        for (int i = 0; i < listsEntities.size(); i++) {
            RadioButton radioButton = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab3, null);
            ZhishuNameRresult.ListsEntity.MenuEntity menuEntity = listsEntities.get(i);
            radioButton.setText(menuEntity.getName());
            radioButton.setId(i);
            if (i == 0) {
                mCurrentThrid = menuEntity;
                radioButton.setChecked(true);
            }
            mRG3.addView(radioButton);
        }
    }

    /**
     * Replaces the list contents with the entry's children; a null entry leaves the list
     * unchanged.
     */
    private void loadData(ZhishuNameRresult.ListsEntity.MenuEntity listsEntity) {
        if (listsEntity == null) {
            return;
        }
        List<ZhishuNameRresult.ListsEntity.MenuEntity> childs = listsEntity.getChilds();
        zhishuSelectAdapter.clearData();
        zhishuSelectAdapter.addData(childs);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_common_left_ib:
                finish();
                break;
        }
    }

}
