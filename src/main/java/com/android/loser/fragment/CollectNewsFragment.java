/*
 * Shows the signed-in user's saved news items in a list. Each resume either starts TabMainActivity
 * when no user is stored, or requests code "07" with sFlag "2" through NetUtil4. The callback
 * drops entries without a title and then shows either the list or an empty layout. Tapping a row
 * opens NewsDetailActivity with that item's title, URL and id.
 */
package com.android.loser.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.loser.R;
import com.android.loser.TabMainActivity;
import com.android.loser.activity.NewsDetailActivity;
import com.android.loser.adapter.CollectNewsAdapter2;
import com.android.loser.domain.CollectNewsInfoResult;
import com.android.loser.domain.HomeEntity;
import com.android.loser.fragment.base.LoserBaseFragment;
import com.android.loser.util.AppSetting;
import com.android.loser.util.ModeUtil;
import com.android.loser.util.NetUtil4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CollectNewsFragment extends LoserBaseFragment {

    private ListView listView;
    private CollectNewsAdapter2 mAdapter;
    private View emptyLayout;
    private RelativeLayout rootView;
    private ImageView emptyImg;
    private TextView emptyText;

    @Override
    protected void initView() {
        mView = View.inflate(mContext, R.layout.fragment_my_collect_news, null);
        rootView =(RelativeLayout) mView.findViewById(R.id.root);
        listView = (ListView) mView.findViewById(R.id.listview);
        // The adapter holds the rows that item clicks read back by position.
        mAdapter = new CollectNewsAdapter2(mContext, this);
        listView.setAdapter(mAdapter);
        emptyLayout = mView.findViewById(R.id.empty_layout);
        emptyImg = (ImageView) mView.findViewById(R.id.empty_img);
        emptyText= (TextView)mView.findViewById(R.id.empty_text);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null row is ignored rather than opened.
                HomeEntity.InfoListEntity newsDetailEntity = mAdapter.getData().get(position);
                if (newsDetailEntity == null) {
                    return;
                }
                String content = newsDetailEntity.getInfoUrl();
                NewsDetailActivity.launch(getActivity(), newsDetailEntity.getTitle(), content, newsDetailEntity.getTId());

            }
        });

        initMode();
    }

    private void initMode() {
        // Day mode keeps the layout colors; only night mode repaints the background, the empty
        // text and the empty image.
        if(ModeUtil.isDayMode()) return;
        rootView.setBackgroundColor(getResources().getColor(R.color.black_0f0f0f));
        emptyText.setTextColor(getResources().getColor(R.color.gray_808080));
        emptyImg.setImageResource(R.drawable.icon_no_cpllect_news_n);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads on every resume, so coming back to this screen refreshes the list; without
        // a stored user nothing is loaded and TabMainActivity is started instead.
        if (AppSetting.getInstance().getUserbean() == null) {
            startActivity(new Intent(getActivity(), TabMainActivity.class));
        } else {
            getData();
        }
    }

    //获取列表数据
    private void getData() {
        showLoading("获取数据中...");
        final Map<String, String> queryParams = new HashMap<>();
        // getData dereferences getUserbean() directly and relies on onResume's null check having
        // passed.
        queryParams.put("userName", AppSetting.getInstance().getUserbean().getUserName());
        // sFlag is 2 here, while CollectProductFragment sends 1 with the same request code "07".
        queryParams.put("sFlag", 2 + "");
        NetUtil4.sendQueryZqForPhoneRequest("07", queryParams, new NetUtil4.ICallback() {
			
			@Override
			public void onSuccess(String result) {
	            dismissLoading();
	            CollectNewsInfoResult collectResult = JSON.parseObject(result, CollectNewsInfoResult.class);
	            if (collectResult != null) {
	            	if(collectResult.getDataList()!=null && collectResult.getDataList().size() != 0){
	            		ArrayList<HomeEntity.InfoListEntity> resultList = new ArrayList<HomeEntity.InfoListEntity>();
	            		// Entries whose title is null or empty are dropped; titles "A", "" and "B"
	            		// leave two rows.
	            		for(int i=0; i<collectResult.getDataList().size(); i++){
	            			if(!TextUtils.isEmpty(collectResult.getDataList().get(i).getTitle()))
		            			resultList.add(collectResult.getDataList().get(i));
	            		}
	            		if(resultList.size() >0){
	            			listView.setVisibility(View.VISIBLE);
	            			emptyLayout.setVisibility(View.GONE);
	            			// Old rows are cleared before new ones are added, so repeated resumes
	            			// do not stack duplicates.
	            			mAdapter.clearData();
	            			mAdapter.addData(resultList);
	            		}else{
	            			// When every entry was filtered out, the empty layout is shown and the
	            			// list is hidden, whatever rows the adapter still holds.
	            			listView.setVisibility(View.GONE);
	            			emptyLayout.setVisibility(View.VISIBLE);
	            		}
	            	}else{
	            		listView.setVisibility(View.GONE);
	            		emptyLayout.setVisibility(View.VISIBLE);
	            	}
	            } else {
	            	listView.setVisibility(View.GONE);
        			emptyLayout.setVisibility(View.VISIBLE);
	            }
			}
			
			@Override
			public void onFailed(int errorCode, String errorMsg) {
				// Every failure, whatever its code, ends on the empty layout without a message.
				dismissLoading();
				listView.setVisibility(View.GONE);
    			emptyLayout.setVisibility(View.VISIBLE);
			}
		});
    }

    @Override
    public void onClick(View v) {

    }

}
