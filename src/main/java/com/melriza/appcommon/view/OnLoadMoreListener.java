/*
 * Single no-argument callback, onLoadMore(), with no result.
 */
package com.melriza.appcommon.view;

public interface OnLoadMoreListener {

    void onLoadMore();
}
