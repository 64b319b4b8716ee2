/*
 * Shows the home screen by inflating fragment_home into mView; it loads no data and reacts to no
 * clicks.
 */
package com.android.loser.fragment;

import android.view.View;

import com.android.loser.R;
import com.android.loser.fragment.base.LoserBaseFragment;

public class HomeFragment extends LoserBaseFragment {

	public HomeFragment() {
		super();
	}

	@Override
	protected void initView() {
		
		mView = View.inflate(mContext, R.layout.fragment_home, null);
		
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
	}

}
