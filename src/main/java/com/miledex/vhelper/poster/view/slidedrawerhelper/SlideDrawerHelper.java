/*
 * Turns vertical drags on dragView into a height for parentView. ACTION_DOWN records the finger's
 * raw Y and the starting height. Each MOVE sets the start height plus upward travel, clamped to
 * [min, max], and release animates to the nearest snap height. The snap animation is either one
 * supplied by the listener or a ValueAnimator that writes the height each frame, and both report
 * start and end to the listener. The helper installs its own touch listener on dragView at
 * construction.
 */
package com.miledex.vhelper.poster.view.slidedrawerhelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 底部抽屉: 拖动 dragView 改变 parentView 的高度, 松手后吸附到最近的一档 (最小 / 中间 / 最大).
 */
public class SlideDrawerHelper {

    private final View mDragView;
    private final View mParentView;
    private final boolean mRemoveMediumHeightState;
    private final SlideParentHeight mHeight;
    private final long mAnimDuration;
    private SlideDrawerListener mListener;

    /**
     * Raw screen Y is used so the reading does not shift as dragView moves while the parent
     * resizes.
     */
    private float mDownY;
    private int mDownHeight;

    private SlideDrawerHelper(Builder builder) {
        mDragView = builder.dragView;
        mParentView = builder.parentView;
        mRemoveMediumHeightState = builder.removeMediumHeightState;
        mHeight = new SlideParentHeight(builder.minHeight, builder.mediumHeight, builder.maxHeight);
        mAnimDuration = builder.animDuration;
        mDragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDrag(event);
            }
        });
    }

    public void setSlideDrawerListener(SlideDrawerListener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.init(mHeight);
        }
    }

    public SlideParentHeight getSlideParentHeight() {
        return mHeight;
    }

    private boolean onDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mDownHeight = mParentView.getHeight();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up, because screen Y grows downward. Example:
                // down at 800 and now at 650 gives +150, so a 300px drawer becomes 450 before
                // clamping.
                int dragHeight = (int) (mDownY - event.getRawY());
                setParentHeight(clamp(mDownHeight + dragHeight));
                if (mListener != null) {
                    // The listener gets the unclamped distance, which may exceed what the parent
                    // actually takes.
                    mListener.onDragUpdate(mDownHeight, dragHeight);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL also snaps, so an interrupted drag still ends on a snap height.
                slideTo(nearest(mParentView.getHeight()));
                return true;
            default:
                // Other actions, such as extra fingers going down, are not consumed.
                return false;
        }
    }

    private int clamp(int height) {
        // Expects minHeight <= maxHeight. With the Builder defaults of 0, every height clamps to
        // 0.
        return Math.max(mHeight.minHeight, Math.min(mHeight.maxHeight, height));
    }

    /**
     * Picks the snap height closest to height. Ties keep the earlier, lower entry because the
     * comparison is strict. Example with 200/500/900: 340 goes to 200 (140 vs 160), and 350 is a
     * tie that also goes to 200.
     */
    private int nearest(int height) {
        int[] states = mRemoveMediumHeightState
                ? new int[]{mHeight.minHeight, mHeight.maxHeight}
                : new int[]{mHeight.minHeight, mHeight.mediumHeight, mHeight.maxHeight};
        int best = states[0];
        for (int s : states) {
            if (Math.abs(s - height) < Math.abs(best - height)) {
                best = s;
            }
        }
        return best;
    }

    private void setParentHeight(int height) {
        ViewGroup.LayoutParams lp = mParentView.getLayoutParams();
        // When the parent has no layout params, its height is left unchanged.
        if (lp != null) {
            lp.height = height;
            mParentView.setLayoutParams(lp);
        }
    }

    private void slideTo(final int target) {
        // Target as a fraction of the max height, or 0 when max is not positive, to avoid dividing
        // by zero. Example: 500 of 1000 gives 0.5.
        final float ratio = mHeight.maxHeight > 0 ? (float) target / mHeight.maxHeight : 0;
        // A non-null animator from the listener fully replaces the built-in height animation, so
        // it must resize the parent itself. onSlideUpdate is sent only by the built-in one.
        Animator animator = mListener != null ? mListener.slideAttachAnim(target, ratio, mAnimDuration) : null;
        if (animator == null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mParentView.getHeight(), target);
            valueAnimator.setDuration(mAnimDuration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (int) animation.getAnimatedValue();
                    setParentHeight(h);
                    if (mListener != null) {
                        mListener.onSlideUpdate(h, mHeight.maxHeight > 0 ? (float) h / mHeight.maxHeight : 0, animation);
                    }
                }
            });
            animator = valueAnimator;
        }
        // Start and end callbacks are attached to whichever animator runs, including one supplied
        // by the listener.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onSlideStart(target, ratio, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onSlideEnd(target, ratio, animation);
                }
            }
        });
        animator.start();
    }

    /**
     * 抽屉各档高度 (px)
     */
    public static class SlideParentHeight {
        public final int minHeight;
        public final int mediumHeight;
        public final int maxHeight;

        public SlideParentHeight(int minHeight, int mediumHeight, int maxHeight) {
            this.minHeight = minHeight;
            this.mediumHeight = mediumHeight;
            this.maxHeight = maxHeight;
        }
    }

    public static class Builder {
        private final View dragView;
        private final View parentView;
        private boolean removeMediumHeightState;
        private int minHeight;
        private int mediumHeight;
        private int maxHeight;
        /**
         * Default snap animation length in milliseconds.
         */
        private long animDuration = 200;

        public Builder(View dragView, View parentView) {
            this.dragView = dragView;
            this.parentView = parentView;
        }

        /**
         * true: 只吸附最小和最大两档
         */
        public Builder removeMediumHeightState(boolean remove) {
            this.removeMediumHeightState = remove;
            return this;
        }

        /**
         * All three heights stay 0 if this is never called.
         */
        public Builder slideThreshold(int minHeight, int mediumHeight, int maxHeight) {
            this.minHeight = minHeight;
            this.mediumHeight = mediumHeight;
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder animDuration(long duration) {
            this.animDuration = duration;
            return this;
        }

        public SlideDrawerHelper build() {
            return new SlideDrawerHelper(this);
        }
    }
}
