/*
 * Shows a screen of index categories: a header with today's date, a grid of top figures and up to
 * three rows of tabs, above a list of leaf entries. initData fetches the menu tree once, and
 * showDatas builds the first tab row from the first element of the response's lists. Choosing a
 * tab in one row rebuilds the next row through refreshSecondRadioGroup and refreshThirdRadioGroup
 * and records the choice in mCurrentFirst, mCurrentSecond or mCurrentThird. loadData then fills
 * the list with the chosen node's children, and tapping a row opens ZhishuActivity for that entry.
 * Tab listeners depend on each radio button's id being its index in the matching child list.
 */
package com.android.loser.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.adapter.ZhongZhaiZhiShuAdapter;
import com.android.loser.adapter.ZhongZhaiZhiShuTopAdapter;
import com.android.loser.domain.ZhishuNameRresult;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZhongZhaiZhiShuActivity extends LoserBaseActivityWithTitleBar {

    private ListView listview;
    private View     headView;
    private TextView dateTv;
    private GridView top_grid;

    /**
     * 第1层集合--中债
     */
    private List<ZhishuNameRresult.ListsEntity.MenuEntity> dataListEntities = new ArrayList<>();
    /**
     * 第1层当前的选项--中债
     */
    private ZhishuNameRresult.ListsEntity.MenuEntity       mCurrentFirst;

    /**
     * 第2层的选项--中债
     */
    private RadioGroup mRG2;
    /**
     * 第2层当前的选项--中债
     */
    private ZhishuNameRresult.ListsEntity.MenuEntity mCurrentSecond;

    /**
     * 第3层的布局--中债
     */
    private RadioGroup                               mRG3;
    /**
     * Container of the third tab row; it is hidden whenever the selected second-level node has no
     * grandchildren.
     */
    private View                                     mtabc3;
    /**
     * 第3层当前的选项--中债
     */
    private ZhishuNameRresult.ListsEntity.MenuEntity mCurrentThrid;

    /**
     * 第2层的布局--中债
     */
    private View                                mtabc2;
    /**
     * 第1层的选项--中债
     */
    private RadioGroup                          mRG1;
    /**
     * Container of the first tab row; it stays hidden until showDatas has data to show.
     */
    private View                                mtabc1;
    private ZhongZhaiZhiShuAdapter              zhiShuAdapter;
    private ZhongZhaiZhiShuTopAdapter           zhiShuTopAdapter;
    /**
     * The same list instance is handed to the top adapter, so showDatas only has to fill it and
     * call notifyDataSetChanged.
     */
    private List<ZhishuNameRresult.ListsEntity.TopEntity> topEntities = new ArrayList<>();
    private RadioButton rightRb;
    private RadioButton leftRb;

    @Override
    protected void initView() {
        ModeUtil.onCreateSetMode(this);
        setContentView(R.layout.activity_zhongzhaizhishu);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        leftRb = (RadioButton) findViewById(R.id.left_rb);
        rightRb = (RadioButton) findViewById(R.id.right_rb);
        // The checked side of the two-button switch drives changeTop, which widens that button and
        // tells the grid adapter which side is active.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeTop(checkedId == R.id.left_rb);
            }
        });
        listview = (ListView) findViewById(R.id.listview);

        headView = View.inflate(this, R.layout.head_zhongzhaizhishu, null);

        dateTv = (TextView) headView.findViewById(R.id.update_date);

        top_grid = (GridView) headView.findViewById(R.id.top_grid);

        zhiShuTopAdapter = new ZhongZhaiZhiShuTopAdapter(mContext, topEntities);

        top_grid.setAdapter(zhiShuTopAdapter);

        // The header is added before setAdapter, so list positions are shifted by one relative to
        // adapter data.
        listview.addHeaderView(headView);

        zhiShuAdapter = new ZhongZhaiZhiShuAdapter(mContext);

        listview.setAdapter(zhiShuAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so positions 1 through size map to data index position
                // - 1; any other position, such as a footer or the header itself, is ignored.
                if (position > 0 && position <= zhiShuAdapter.getData().size()) {
                    ZhishuNameRresult.ListsEntity.MenuEntity entity =
                            zhiShuAdapter.getData().get(position - 1);
                    Intent intent = new Intent(mContext, ZhishuActivity.class);
                    intent.putExtra("id", entity.getId());
                    intent.putExtra("title", entity.getName());
                    startActivity(intent);
                }
            }
        });

        mRG1 = (RadioGroup) headView.findViewById(R.id.tab_rg1);
        mRG2 = (RadioGroup) headView.findViewById(R.id.tab_rg2);
        mRG3 = (RadioGroup) headView.findViewById(R.id.tab_rg3);

        mtabc1 = headView.findViewById(R.id.tab_c1);
        mtabc2 = headView.findViewById(R.id.tab_c2);
        mtabc3 = headView.findViewById(R.id.tab_c3);


        mRG1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used directly as an index, because showDatas gives each first-row
                // button the id i; the range check guards against -1 when the group is cleared.
                if (checkedId < dataListEntities.size() && checkedId > -1) {
                    mCurrentFirst = dataListEntities.get(checkedId);
                    refreshSecondRadioGroup(mCurrentFirst,
                            dataListEntities.get(checkedId).getChilds());
                }
            }
        });

        mRG2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // mCurrentFirst must already be set by the first row, otherwise a second-row
                // change is ignored.
                if (mCurrentFirst != null) {
                    List<ZhishuNameRresult.ListsEntity.MenuEntity> childs =
                            mCurrentFirst.getChilds();
                    if (childs != null && childs.size() > 0 && checkedId < childs.size() &&
                            checkedId > -1) {
                        mCurrentSecond = childs.get(checkedId);
                        refreshThirdRadioGroup(mCurrentSecond, childs.get(checkedId).getChilds());
                    }
                }
            }
        });

        mRG3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The third row reads its children from mCurrentSecond, so the second row must
                // have been populated first.
                if (mCurrentSecond != null) {
                    List<ZhishuNameRresult.ListsEntity.MenuEntity> childs =
                            mCurrentSecond.getChilds();
                    if (childs != null && childs.size() > 0 && checkedId < childs.size() &&
                            checkedId > -1) {
                        mCurrentThrid = childs.get(checkedId);
                        // Picking a third-level tab is the only path that loads a third-level
                        // node's children into the list.
                        loadData(mCurrentThrid);
                    }
                }
            }
        });
        // Runs after every view reference above is assigned, because change2Night touches top_grid
        // and headView.
        change2Night();
    }

    private void change2Night() {
        // In day mode the layout's own colours are kept; only night mode needs these overrides.
        if (ModeUtil.isDayMode()) {
            return;
        }
        findViewById(R.id.root).setBackgroundResource(R.color.black_171616);
        RadioButton left_rb = (RadioButton) findViewById(R.id.left_rb);
        left_rb.setBackgroundResource(R.drawable.bg_radio_btn_selector_n);
        left_rb.setTextColor(getResources().getColorStateList(
                R.color.text_zhishu_tab_selector_n));
        RadioButton right_rb = (RadioButton) findViewById(R.id.right_rb);
        right_rb.setBackgroundResource(R.drawable.bg_radio_btn_selector_n);
        right_rb.setTextColor(getResources().getColorStateList(
                R.color.text_zhishu_tab_selector_n));
        top_grid.setBackgroundResource(R.color.gray_333333);
        headView.findViewById(R.id.line_d9d9d9_tv).setBackgroundResource(R.color.gray_252525);
        headView.findViewById(R.id.line_f0eff4_tv).setBackgroundResource(R.color.black_171616);
        headView.findViewById(R.id.tab_c2).setBackgroundResource(R.color.gray_333333);
        headView.findViewById(R.id.layout_tab_line0).setBackgroundResource(R.color.gray_252525);
        headView.findViewById(R.id.layout_tab_line1).setBackgroundResource(R.color.gray_252525);
        headView.findViewById(R.id.layout_tab_line2).setBackgroundResource(R.color.gray_252525);
    }

    /**
     * Weights 2 to 1 give the checked button two thirds of the row's width; for example, a left
     * check makes leftRb twice as wide as rightRb.
     */
    private void changeTop(boolean isZhongZhai){
        if(isZhongZhai){

            leftRb.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,2));
            rightRb.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
        }else {
            leftRb.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
            rightRb.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,2));

        }
        // The grid data stays the same; the adapter only switches presentation, so
        // notifyDataSetChanged is enough to redraw.
        zhiShuTopAdapter.setIsCf(isZhongZhai);
        zhiShuTopAdapter.notifyDataSetChanged();
    }



    @Override
    protected void initTitle() {
        // The back button routes to this activity's onClick, which finishes the screen.
        findViewById(R.id.title_common_left_ib).setOnClickListener(this);
        findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
        TextView tv = (TextView) findViewById(R.id.title_common_title_tv);
        tv.setText("中债指数");
    }

    @Override
    protected void initData() {
        showLoading();
        // A null or failed parse ends the activity, because the screen has nothing to show without
        // the menu tree.
        NetUtil4.sendRequest(NetUtil4.API2, "GetSelectIndex", null,
                new NetUtil4.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        dismissLoading();
                        // fastjson returns null for input it maps to nothing; that case is handled
                        // like a network failure.
                        ZhishuNameRresult result = JSON.parseObject(json, ZhishuNameRresult.class);
                        if (result != null) {
                            showDatas(result);
                        } else {
                            showToast("数据加载失败");
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        dismissLoading();
                        showToast(msg);
                        finish();
                    }
                });
    }

    private void showDatas(ZhishuNameRresult result) {
        // The time shown is the device's current date, formatted as year, month and day, not a
        // value from the response.
        dateTv.setText(
                "更新时间：" + new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
        findViewById(R.id.line).setVisibility(View.VISIBLE);

        // Only the first element of lists is used for both the top grid and the menu tree.
        List<ZhishuNameRresult.ListsEntity.TopEntity> topData =
                result.getLists().get(0).getTop();
        top_grid.setVisibility(View.VISIBLE);
        // Entries are appended, not replaced, so the list holds exactly one response's items only
        // when this runs once.
        topEntities.addAll(topData);
        zhiShuTopAdapter.notifyDataSetChanged();

        List<ZhishuNameRresult.ListsEntity.MenuEntity> listviewData =
                result.getLists().get(0).getMenu();
        dataListEntities.addAll(listviewData);
        mtabc1.setVisibility(View.VISIBLE);
        mRG1.removeAllViews();
        // Buttons are rebuilt from scratch; each gets its index as id so the mRG1 listener can
        // look it up in dataListEntities.
        for (int i = 0; i < dataListEntities.size(); i++) {
            RadioButton rb = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab1, null);
            // Buttons created at run time are not covered by change2Night, so they take the night
            // style here.
            if (ModeUtil.isNightMode()) {
                rb.setBackgroundResource(R.drawable.bg_item_tab1_selector_n);
                rb.setTextColor(
                        getResources().getColorStateList(R.color.text_item_tab1_selector_n));
            }
            ZhishuNameRresult.ListsEntity.MenuEntity entity = dataListEntities.get(i);
            rb.setText(entity.getName());
            rb.setId(i);
            // The first category is preselected and its second row is built right away, so the
            // list has content without a tap.
            if (i == 0) {
                mCurrentFirst = entity;
                rb.setChecked(true);
                refreshSecondRadioGroup(entity, entity.getChilds());
            }
            mRG1.addView(rb);
        }

    }

    /**
     * 刷新第2层 RadioGroup
     */
    private void refreshSecondRadioGroup(ZhishuNameRresult.ListsEntity.MenuEntity entity,
                                         List<ZhishuNameRresult.ListsEntity.MenuEntity> data) {
        // A first-level node without children has nothing to page through, so its (empty) children
        // are listed and both lower rows are hidden.
        if (data == null || data.size() == 0) {
            loadData(entity);
            mtabc2.setVisibility(View.GONE);
            mtabc3.setVisibility(View.GONE);
            return;
        }
        // Depth is judged from the first child only: if it has no children, this level is treated
        // as leaves. For example, a node with children [B1, B2] where B1 has none lists B1 and B2
        // directly and hides rows two and three.
        if (data.get(0).getChilds() == null || data.get(0).getChilds().size() == 0) {
            loadData(entity);
            mtabc2.setVisibility(View.GONE);
            mtabc3.setVisibility(View.GONE);
            return;
        }
        mtabc2.setVisibility(View.VISIBLE);
        mtabc3.setVisibility(View.VISIBLE);
        // Clearing before adding keeps ids 0..n-1 unique within the group when the first-row
        // choice changes.
        mRG2.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            RadioButton rb = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab2, null);

            ZhishuNameRresult.ListsEntity.MenuEntity child = data.get(i);
            rb.setText(child.getName());
            rb.setId(i);
            // Selecting the first second-level item cascades into the third row, which either
            // builds its tabs or loads the list.
            if (i == 0) {
                mCurrentSecond = child;
                rb.setChecked(true);
                refreshThirdRadioGroup(child, child.getChilds());
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Horizontal margins of 10 dp are converted to pixels for the current screen density.
            params.setMargins(SystemUtil.dp2Px(10), 0, SystemUtil.dp2Px(10), 0);

            mRG2.addView(rb, params);
        }
    }

    /**
     * 刷新第3层 RadioGroup
     */
    private void refreshThirdRadioGroup(ZhishuNameRresult.ListsEntity.MenuEntity entity,
                                        List<ZhishuNameRresult.ListsEntity.MenuEntity> data) {
        // With no grandchildren below the selected second-level node, its children go straight
        // into the list and the third row is hidden.
        if (data == null || data.size() == 0) {
            mtabc3.setVisibility(View.GONE);
            loadData(entity);
            return;
        }
        // Again only the first child decides whether a third row is needed.
        if (data.get(0).getChilds() == null || data.get(0).getChilds().size() == 0) {
            mtabc3.setVisibility(View.GONE);
            loadData(entity);
            return;
        }
        mtabc3.setVisibility(View.VISIBLE);
        // Old third-row buttons are removed so ids restart at 0 and match the new child list.
        mRG3.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            RadioButton rb = (RadioButton) View.inflate(mContext, R.layout.item_layout_tab3, null);

            ZhishuNameRresult.ListsEntity.MenuEntity child = data.get(i);
            rb.setText(child.getName());
            rb.setId(i);
            // The first third-level item becomes mCurrentThird and its button starts checked.
            if (i == 0) {
                mCurrentThrid = child;
                rb.setChecked(true);
            }
            mRG3.addView(rb);
        }
    }

    private void loadData(ZhishuNameRresult.ListsEntity.MenuEntity entity) {
        // Null is ignored so a missing selection leaves the current list as it is.
        if (entity == null) return;
        List<ZhishuNameRresult.ListsEntity.MenuEntity> listviewData = entity.getChilds();
        // Clearing first means the list shows only the chosen node's children, never a mix from
        // earlier choices.
        zhiShuAdapter.clearData();
        zhiShuAdapter.addData(listviewData);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's back button is handled; the break after the block keeps the
            // default case from running.
            case R.id.title_common_left_ib: {
                finish();
            }
            break;
            default:
                break;
        }
    }
}
