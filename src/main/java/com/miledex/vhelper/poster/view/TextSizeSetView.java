/*
 * Wraps a five-position rating bar that maps positions to font sizes around a base size. setSize
 * places the bar from a base size and a current size. A selection converts the position back into
 * a size and reports it, together with the position, through OnTextSizeChangeListener, while the
 * back button reports a close. setSize must run before a selection, because the conversion reads
 * the stored base size.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miledex.vhelper.R;

/**
 * <p>Title:文字大小选择</p>
 */

public class TextSizeSetView extends LinearLayout {

    private V3FontSizeRatingBarView mRatingBarView;

    private float mOrgSize;
    private float mModifySize;
    private OnTextSizeChangeListener onTextSizeChangeListener;

    public TextSizeSetView(Context context) {
        super(context);
        initView(context);
    }


    public TextSizeSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextSizeSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_text_size_set_layout, this, true);

        mRatingBarView = (V3FontSizeRatingBarView) view.findViewById(R.id.rating_bar_view);

        mRatingBarView.setOnRatingBarEventLister(new V3FontSizeRatingBarView.OnRatingBarEventLister() {

            @Override
            public void onRatingChange(int fontSize) {
            }

            @Override
            public void onRatingSelect(int fontSize) {

                // Position 2 keeps the base size. Bases of 10 or more move a quarter of the base
                // per step: base 20 at position 3 gives 20 + 5 = 25. Smaller bases move one point
                // per step and are floored at 1: base 1 at position 0 gives -1, which is reported
                // as 1.
                if (mOrgSize >= 10) {

                    //fontGas取原字号的1/4
                    float fontGas = mOrgSize / 4;
                    mModifySize = mOrgSize + fontGas * (fontSize - 2);
                } else {

                    mModifySize = mOrgSize + (fontSize - 2);

                    if (mModifySize <=0) {
                        mModifySize = 1;
                    }
                }

                if (null != onTextSizeChangeListener) {
                    onTextSizeChangeListener.onSize(mModifySize,fontSize);
                }
            }
        });

        view.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onTextSizeChangeListener) {
                    onTextSizeChangeListener.onClose();
                }
            }
        });
    }

    public void setSize(float orgSize, float modifySize) {
        mOrgSize = orgSize;
        mModifySize = modifySize;

        // Inverse of the selection math: base 20 and current 25 give (5/5)+2 = 3. Truncation maps
        // base 8 and current 6 to position 0.
        int index;
        if (orgSize >= 10) {
            //步长为原字号的25%
            float step = 0.5f * orgSize / 2;
            index =  (int) ((modifySize - orgSize) / step) + 2;
        } else {
            index = (int) (modifySize - orgSize + 2);
        }

        mRatingBarView.setIndex(index);
    }

    public void setOnTextSizeChangeListener(OnTextSizeChangeListener textSizeChangeListener) {
        this.onTextSizeChangeListener = textSizeChangeListener;
    }

    public interface OnTextSizeChangeListener {
        /**
         * 字号改变
         * @param size 调整后字号
         * @param index 位置
         */
        void onSize(float size,int index);
        void onClose();
    }
}
