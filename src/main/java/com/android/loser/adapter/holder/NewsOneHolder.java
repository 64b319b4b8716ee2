/*
 * Holder for a row that only inflates a fixed layout. showDatas binds nothing, so every row of
 * this type looks the same whatever its String item is.
 */
package com.android.loser.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.loser.R;

public class NewsOneHolder extends BaseHolder<String> {

    /**
     * 构造方法
     *
     * @param context
     */
    public NewsOneHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView(Context context) {
        return View.inflate(context, R.layout.item_news_one, null);
    }

    /**
     * 真正绑定数据
     *
     * @param position
     * @param data
     */
    @Override
    public void showDatas(int position, String data) {

    }
}
