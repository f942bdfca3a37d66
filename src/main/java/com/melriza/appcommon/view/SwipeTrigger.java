/*
 * Callbacks for each swipe stage: reset, prepare, move with offset and flags, release, then
 * completion.
 */
package com.melriza.appcommon.view;

public interface SwipeTrigger {
    /**
     * 复位
     */
    void onReset();

    /**
     * 准备
     */
    void onPrepare();

    /**
     * 移动中
     */
    void onMove(int y, boolean isComplete, boolean automatic);

    /**
     * 释放
     */
    void onRelease();

    /**
     * 完成刷新或者加载
     */
    void onComplete();

}
