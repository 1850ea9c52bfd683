/*
 * Callback contract for SlideDrawerHelper. slideAttachAnim is asked on every release before the
 * built-in animation is built, so returning null keeps the default.
 */
package com.miledex.vhelper.poster.view.slidedrawerhelper;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * SlideDrawerHelper 的回调. 高度单位 px; 比例为高度 / 最大高度.
 */
public interface SlideDrawerListener {

    /**
     * 设置监听时回调一次, 给出各档高度
     */
    void init(SlideDrawerHelper.SlideParentHeight slideParentHeight);

    /**
     * 手指拖动中: 按下时的高度和拖动距离 (向上为正)
     */
    void onDragUpdate(int currentHeight, int dragHeight);

    /**
     * 松手后的吸附动画每一帧: 当前高度和比例
     */
    void onSlideUpdate(int height, float ratio, ValueAnimator animator);

    /**
     * 自定义吸附动画; 返回 null 用默认的高度动画
     */
    Animator slideAttachAnim(int targetHeight, float ratio, long duration);

    /**
     * Called when the snap animation starts or ends, with the snap target and its ratio, not the
     * current height.
     */
    void onSlideStart(int targetHeight, float ratio, Animator animator);

    void onSlideEnd(int targetHeight, float ratio, Animator animator);
}
