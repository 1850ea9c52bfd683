/*
 * A spacing panel that inflates its layout into itself and wires up two seek bars and a back
 * button. Moving either bar rewrites its label, stores the bar's progress divided by 100 as a
 * fraction, and reports the current line and letter pair to one listener. setSpacingSize pushes a
 * pair in from outside, and the back button only forwards onClose. The listener is optional, and
 * every callback skips it when it is null.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miledex.vhelper.R;

/**
 * 文字间距
 */
public class TextSpacingSetView extends LinearLayout {
    private SeekBar mLetterSeekBar;
    private TextView mLetterSizeView;
    /**
     * Letter spacing as a fraction: bar progress 5 is shown as "5%" and stored as 0.05.
     */
    private float mLetterSpacing;

    private SeekBar mLineSeekBar;
    private TextView mLineSizeView;
    /**
     * Line spacing as a multiple: bar progress 150 is shown as "1.5倍" and stored as 1.5.
     */
    private float mLineSpacing;

    public TextSpacingSetView(Context context) {
        super(context);
        initView(context);
    }

    public TextSpacingSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextSpacingSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. attachToRoot true puts the inflated children directly into
     * this LinearLayout, so itemView is this view itself.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.view_text_spacing_set_layout, this, true);

        mLetterSeekBar = itemView.findViewById(R.id.letter_spacing_bar);
        mLetterSizeView = itemView.findViewById(R.id.letter_size_view);
        mLetterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLetterSizeView.setText(progress + "%");
                mLetterSpacing = progress / 100f;
                if (null != onTextSpacingChangeListener) {
                    // Line spacing is read from the field, so each bar reports the other bar's
                    // last stored value alongside its own.
                    onTextSpacingChangeListener.onSpacingSize(mLineSpacing, mLetterSpacing);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mLineSeekBar = itemView.findViewById(R.id.line_spacing_bar);
        mLineSizeView = itemView.findViewById(R.id.line_size_view);
        mLineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mLineSizeView.setText((progress / 100f) + "倍");
                mLineSpacing = progress / 100f;
                if (null != onTextSpacingChangeListener) {
                    onTextSpacingChangeListener.onSpacingSize(mLineSpacing, mLetterSpacing);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        itemView.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onTextSpacingChangeListener) {
                    onTextSpacingChangeListener.onClose();
                }
            }
        });
    }

    /**
     * Both fields are set before the bars move because setProgress can fire onProgressChanged, and
     * that callback then reports the new pair rather than a half-updated one. Values are scaled by
     * 100 and rounded, so 1.234 lands on progress 123.
     */
    public void setSpacingSize(float lineSpacing, float letterSpacing) {
        mLineSpacing = lineSpacing;
        mLetterSpacing = letterSpacing;

        mLineSeekBar.setProgress(Math.round(lineSpacing * 100));
        mLineSizeView.setText(lineSpacing + "倍");
        mLetterSeekBar.setProgress(Math.round(letterSpacing * 100));
        mLetterSizeView.setText((letterSpacing * 100) + "%");
    }

    /**
     * Holds only one listener, so a later setter call replaces the earlier one.
     */
    private OnTextSpacingChangeListener onTextSpacingChangeListener;

    public void setOnTextSpacingChangeListener(OnTextSpacingChangeListener listener) {
        this.onTextSpacingChangeListener = listener;
    }

    /**
     * onSpacingSize always receives line spacing first, then letter spacing.
     */
    public interface OnTextSpacingChangeListener {
        void onSpacingSize(float lineSpacing, float letterSpacing);

        void onClose();
    }
}
