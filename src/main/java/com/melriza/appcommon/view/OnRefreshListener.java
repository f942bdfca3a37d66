/*
 * Single no-argument callback, onRefresh(), with no result.
 */
package com.melriza.appcommon.view;

public interface OnRefreshListener {

    void onRefresh();
}
