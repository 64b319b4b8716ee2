/*
 * Base for list row holders: the constructor builds the row view once through initView and tags it
 * with the holder, and showDatas then binds each item.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;

/**
 　　* @param <T>    泛型,T代表不同的数据类型
 　　*/
public abstract class BaseHolder<T> {

    //item布局
    protected View mRootView;

    public BaseHolder(Context context) {
        // This runs before subclass fields are assigned, so initView must use its parameter and
        // not a stored context.
        mRootView = initView(context);
        //让view和holder绑定
        mRootView.setTag(this);
    }

    public View getView() {
        return mRootView;
    }

    // 初始化item布局
    protected abstract View initView(Context context);

    /**
     * 真正绑定数据
     *
     * @param position
     * @param data
     */
    public abstract void showDatas(int position, T data);
}
