package com.android.loser.activity.base;

/**
 * 下拉上拉刷新监听
 */
public interface OnScrollListener {

    //下拉刷新
    void onScrollPrepare();

    //上拉加载更多
    void onScrollEnd();

}
