/*
 * Reports the soft keyboard appearing, disappearing or changing height. After every layout of the
 * view tree, it checks how much of the root view the visible window frame leaves uncovered at the
 * bottom.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹出/收起的根布局: 比较窗口可见区域与根视图高度, 差值大于屏幕高度的 1/4 视为键盘弹出.
 */
public class KeyboardLayout extends FrameLayout {

    private KeyboardLayoutListener mListener;
    /**
     * The last reported state; the listener is called only when a new measurement differs from it.
     */
    private boolean mIsKeyboardActive = false;
    private int mKeyboardHeight = 0;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                int screenHeight = getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                // A gap over a quarter of the root height counts as the keyboard. With a 2000 px
                // root and a visible bottom of 1200, the gap is 800, which is above 500, so the
                // keyboard is active with height 800; a 120 px navigation bar is not counted.
                boolean isActive = screenHeight > 0 && heightDifference > screenHeight / 4;
                // Fires on open and on close, and again while open whenever the height changes.
                if (isActive != mIsKeyboardActive || (isActive && heightDifference != mKeyboardHeight)) {
                    mIsKeyboardActive = isActive;
                    mKeyboardHeight = isActive ? heightDifference : 0;
                    if (mListener != null) {
                        mListener.onKeyboardStateChanged(isActive, mKeyboardHeight);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }

    public interface KeyboardLayoutListener {
        /**
         * @param isActive         键盘是否弹出
         * @param heightDifference 键盘高度 (收起时为 0)
         */
        void onKeyboardStateChanged(boolean isActive, int heightDifference);
    }
}
