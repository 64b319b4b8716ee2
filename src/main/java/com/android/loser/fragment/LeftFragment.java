/*
 * Supplies the left panel by inflating fragment_left into mView; initData and onClick do nothing.
 */
package com.android.loser.fragment;

import android.view.View;

import com.android.loser.R;
import com.android.loser.fragment.base.LoserBaseFragment;

public class LeftFragment extends LoserBaseFragment {

	public LeftFragment() {
		super();
	}

	@Override
	protected void initView() {
		mView = View.inflate(mContext, R.layout.fragment_left, null);
		
	}

	@Override
	protected void initData() {
		
		
	}

	@Override
	public void onClick(View v) {
	}

}
