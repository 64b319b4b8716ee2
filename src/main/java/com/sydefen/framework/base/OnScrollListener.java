package com.sydefen.framework.base;

/**
 * Told when a scroll of the fragment's content is about to start and when it has ended.
 */
public interface OnScrollListener {

    void onScrollPrepare();

    void onScrollEnd();
}
