/*
 * Lets the user pick a yield curve from a tree loaded from the server. The left list shows
 * top-level entries, and the right list shows the children of the chosen entry, drilling further
 * down when a child has children of its own. initData requests the tree and showDatas fills both
 * lists from its first entry; the click handlers then rewrite leftList and rightList in place
 * before notifying the adapters. Picking a leaf either opens ZhongZhaiShouYiLvActivity or returns
 * the leaf id to the caller, depending on the "flag" extra.
 */
package com.android.loser.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.activity.base.LoserBaseActivityWithTitleBar;
import com.android.loser.adapter.ShouyilvSelectLeftAdapter;
import com.android.loser.adapter.ShouyilvSelectRightAdapter;
import com.android.loser.domain.ShouyilvNameResult;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;
import com.sydefen.framework.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益率曲线选择
 *
 */
public class ShouyilvSelectActivity extends LoserBaseActivityWithTitleBar {

	private ListView leftListView;
	private ListView rightListView;
	private ShouyilvSelectLeftAdapter leftAdapter;
	private ShouyilvSelectRightAdapter rightAdapter;
	/**
	 * Backing data for the two adapters; each handler changes these lists and then calls
	 * notifyDataSetChanged so the rows redraw.
	 */
	List<ShouyilvNameResult.ListsEntity> leftList = new ArrayList<>();
	List<ShouyilvNameResult.ListsEntity> rightList = new ArrayList<>();
    /**
     * Read from the "flag" extra and false when it is absent. It decides between opening the curve
     * screen and returning a result.
     */
    private boolean openCurve = false;
	LinearLayout rootView;
    private TextView titleTv;
    TextView line_d9d9d9_tv;

	@Override
	protected void initView() {
		ModeUtil.onCreateSetMode(this);
		setContentView(R.layout.activity_shouyilv_select);
        openCurve = getIntent().getBooleanExtra("flag",false);
        rootView = (LinearLayout) findViewById(R.id.root);
        titleTv = (TextView) findViewById(R.id.title_tv);
        line_d9d9d9_tv = (TextView) findViewById(R.id.line_d9d9d9_tv);
		leftListView = (ListView) findViewById(R.id.left_list);
		rightListView = (ListView) findViewById(R.id.right_list);
		leftAdapter = new ShouyilvSelectLeftAdapter(mContext,leftList);
		rightAdapter = new ShouyilvSelectRightAdapter(mContext,rightList);
		leftListView.setAdapter(leftAdapter);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Marks the tapped category in the left list and swaps the right list to its
				// children, preselecting the first. A category with no children leaves the right
				// list empty and clears the right-hand selection with an empty id.
				ShouyilvNameResult.ListsEntity listsEntity = leftList.get(position);
				leftAdapter.setSelectId(listsEntity.getId());
				leftAdapter.notifyDataSetChanged();
				List<ShouyilvNameResult.ListsEntity> list = listsEntity.getChilds();
                rightList.clear();
				if(list != null && list.size() > 0){
					rightList.addAll(list);
                    rightAdapter.setSelectId(list.get(0).getId());
                }else{
                    rightAdapter.setSelectId("");
                }
				rightAdapter.notifyDataSetChanged();
			}
		});
		rightListView.setAdapter(rightAdapter);
        // The right list drills down in place: an entry with children replaces the whole right
        // list with them and selects the first one. With three levels, tapping a second-level
        // entry shows its third-level entries in the same list. Only an entry without children
        // ends the choice.
        rightListView.setOnItemClickListener((AdapterView<?> adapterView, View view, int position, long id) -> {
            ShouyilvNameResult.ListsEntity listsEntity = rightList.get(position);
            List<ShouyilvNameResult.ListsEntity> list = listsEntity.getChilds();
            if(list != null && list.size() != 0){
                rightList.clear();
                rightList.addAll(list);
                rightAdapter.setSelectId(list.get(0).getId());
                rightAdapter.notifyDataSetChanged();
            }else{
                rightAdapter.setSelectId(listsEntity.getId());
                rightAdapter.notifyDataSetChanged();
                // With openCurve set, this screen stays open underneath the opened curve. Otherwise the
                // leaf id is sent back under the "id" key with RESULT_OK and the screen closes.
                if(openCurve){
                    Intent intent = new Intent(mContext,ZhongZhaiShouYiLvActivity.class);
                    intent.putExtra("id",listsEntity.getId());
                    startActivity(intent);
                }else{
                    Intent data = new Intent();
                    data.putExtra("id", listsEntity.getId());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // Runs after both list views have been found, since it recolours them.
        initMode();
	}


    private void initMode(){
        // Day mode returns at once and keeps the layout's colours; otherwise the night palette is
        // applied, with half-dp dividers on both lists.
        if(ModeUtil.isDayMode())return;
        rootView.setBackgroundColor(getResources().getColor(R.color.gray_171616));
        titleTv.setTextColor(getResources().getColor(R.color.gray_737373));
        titleTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_red_ad4343), null, null, null);
        line_d9d9d9_tv.setBackgroundColor(getResources().getColor(R.color.gray_262626));
        leftListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_262626)));
        leftListView.setDividerHeight(SystemUtil.dp2Px(0.5f));
        rightListView.setBackgroundResource(R.color.gray_171616);
        rightListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_262626)));
        rightListView.setDividerHeight(SystemUtil.dp2Px(0.5f));
    }

	@Override
	protected void initTitle() {
		findViewById(R.id.title_common_left_ib).setOnClickListener(this);
		findViewById(R.id.title_common_right_ib).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title_common_title_tv)).setText("选择曲线");
	}

	@Override
	protected void initData() {
		showLoading();
		// With null params the request carries only the "GetSelectIndics" action. Both outcomes
		// dismiss the loader first; a null parse or a failure shows a toast and closes the screen,
		// leaving nothing to choose from.
		NetUtil4.sendRequest(NetUtil4.API2, "GetSelectIndics", null, new NetUtil4.ICallback() {
			@Override
			public void onSuccess(String msg) {
				dismissLoading();
				ShouyilvNameResult shouyilvNameResult = JSON.parseObject(msg,ShouyilvNameResult.class);
				if(shouyilvNameResult != null){
					showDatas(shouyilvNameResult);
				}else{
					showToast("数据加载失败");
					finish();
				}
			}
			@Override
			public void onFailed(int errorCode, String errorStr) {
				dismissLoading();
				showToast(errorStr);
				finish();
			}
		});
	}

	/**
	 * A missing or empty top-level list leaves both lists untouched. Otherwise the first entry is
	 * selected on the left and its children fill the right list, as a tap on that entry would.
	 */
	private void showDatas(ShouyilvNameResult shouyilvNameResult) {
		List<ShouyilvNameResult.ListsEntity> list = shouyilvNameResult.getLists();
		if(list != null && list.size() > 0){
			leftList.addAll(list);
			leftAdapter.setSelectId(list.get(0).getId());
			leftAdapter.notifyDataSetChanged();
			List<ShouyilvNameResult.ListsEntity> children = shouyilvNameResult.getLists().get(0).getChilds();
			rightList.clear();
			if(children != null && children.size() > 0){
				rightList.addAll(children);
			}
			rightAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * The back button closes the screen; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_common_left_ib:
				finish();
				break;

			default:
				break;
		}
	}
}
