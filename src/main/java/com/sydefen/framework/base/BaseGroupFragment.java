package com.sydefen.framework.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of fragments as the pages of a ViewPager, built in code. The list is set before
 * the fragment is added; setSelection may be called at any time and is applied once the pager
 * exists.
 */
public class BaseGroupFragment extends BaseFragment {
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private ViewPager mViewPager;
    private int mSelection;
    private OnGroupFragmentPageChangeListener mPageChangeListener;

    public interface OnGroupFragmentPageChangeListener {
        void onPageSelected(int page);
    }

    public void setFragmentList(List<BaseFragment> fragmentList) {
        mFragmentList = fragmentList;
    }

    public void setSelection(int page) {
        mSelection = page;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(page);
        }
    }

    /**
     * Told when the pager settles on another page, e.g. after a swipe.
     */
    public void setPageChangeListener(OnGroupFragmentPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    @Override
    protected void initView() {
        mViewPager = new ViewPager(mContext);
        // FragmentPagerAdapter adds the pages to the pager by its id.
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        mViewPager.setCurrentItem(mSelection);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelection = position;
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }
        });
        mView = mViewPager;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
