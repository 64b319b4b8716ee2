/*
 * Lists the signed-in user's saved products in a grid. Each resume either starts TabMainActivity
 * when no user is stored, or requests code "07" with sFlag "1" through NetUtil4 and fills the grid
 * or shows an empty layout. Tapping a cell opens ProductDetailActivity with that product's pId.
 */
package com.android.loser.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.TabMainActivity;
import com.android.loser.activity.ProductDetailActivity;
import com.android.loser.adapter.CollectProductAdapter;
import com.android.loser.domain.CollectProductInfoResult;
import com.android.loser.domain.ProductEntity;
import com.android.loser.fragment.base.LoserBaseFragment;
import com.android.loser.util.AppSetting;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;

import java.util.HashMap;
import java.util.Map;

public class CollectProductFragment extends LoserBaseFragment {

    private GridView gridView;
    private CollectProductAdapter mAdapter;
    private View emptyLayout;

    private RelativeLayout rootView;
    private ImageView emptyImg;
    private TextView emptyText;

    @Override
    protected void initView() {
        mView = View.inflate(mContext, R.layout.fragment_my_collect_product, null);
        rootView =(RelativeLayout) mView.findViewById(R.id.root);
        gridView = (GridView) mView.findViewById(R.id.gridview);
        mAdapter = new CollectProductAdapter(getActivity());
        gridView.setAdapter(mAdapter);
        emptyLayout = mView.findViewById(R.id.empty_layout);
        emptyImg = (ImageView) mView.findViewById(R.id.empty_img);
        emptyText= (TextView)mView.findViewById(R.id.empty_text);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while reading the tapped entry or launching the detail screen is
                // only printed, so a bad position or a null entry does not end the click with a
                // crash.
                try {
                    ProductEntity productEntity = mAdapter.getData().get(position);
                    ProductDetailActivity.launch(getActivity(), productEntity.getpId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        initMode();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Same rule as the news list: with no stored user TabMainActivity is started, otherwise
        // the grid reloads on every resume.
        if (AppSetting.getInstance().getUserbean() == null) {
            startActivity(new Intent(getActivity(), TabMainActivity.class));
        } else {
            getData();
        }
    }

    private void initMode() {
        // Repaints the root, the empty text and the empty image only in night mode.
        if(ModeUtil.isDayMode()) return;
        rootView.setBackgroundColor(getResources().getColor(R.color.black_0f0f0f));
        emptyText.setTextColor(getResources().getColor(R.color.gray_808080));
        emptyImg.setImageResource(R.drawable.icon_no_cpllect_product_n);

    }

    //获取列表数据
    private void getData() {
        showLoading("获取数据中...");
        final Map<String, String> map = new HashMap<>();
        // The user object is dereferenced without a check; onResume guarantees one exists before
        // calling getData.
        map.put("userName", AppSetting.getInstance().getUserbean().getUserName());
        map.put("sFlag", 1+"");
        NetUtil4.sendQueryZqForPhoneRequest("07", map, new NetUtil4.ICallback() {
			
			@Override
			public void onSuccess(String result) {
				dismissLoading();
				CollectProductInfoResult collectResult = JSON.parseObject(result, CollectProductInfoResult.class);
				// Unlike the news list, entries are not filtered; any non-empty list replaces the
				// grid contents through clearData followed by addData.
				if (collectResult != null && collectResult.getDataList()!=null && collectResult.getDataList().size()!=0) {
					gridView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					mAdapter.clearData();
					mAdapter.addData(collectResult.getDataList());
				} else {
					gridView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailed(int errorCode, String errorMsg) {
				dismissLoading();
				// Every failure falls back to the empty layout without showing a message.
				gridView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		});
    }

    @Override
    public void onClick(View v) {

    }


}
