/*
 * Shows a grid of colors and an action bar with a back button, and forwards choices to a listener.
 * initView inflates the layout, hides the action bar, lays the colors out eight per row, and
 * connects the adapter's item clicks and the back button to the listener. hideActionBar can toggle
 * the bar afterwards.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.adapter.ColorUpdateAdapter;

public class CustomColorView extends LinearLayout {

    private RecyclerView color_rl;

    private Context mContext;
    private ColorUpdateAdapter colorUpdateAdapter;
    private LinearLayout mActionBar;
    private OnColorChangeLisenter onColorChangeLisenter;

    public void setOnColorChangeLisenter(OnColorChangeLisenter onColorChangeLisenter) {
        this.onColorChangeLisenter = onColorChangeLisenter;
    }

    public interface OnColorChangeLisenter {
        void getColorUpdata(int color);
        void colorClose();
    }

    public CustomColorView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CustomColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_custom_color_list_layout, this, true);
        mActionBar = (LinearLayout) findViewById(R.id.custom_actionbar_layout);
        // The action bar starts hidden; callers show it with hideActionBar(false).
        mActionBar.setVisibility(View.GONE);

        color_rl = (RecyclerView) findViewById(R.id.color_rl);
        colorUpdateAdapter = new ColorUpdateAdapter(mContext);

        // There are eight columns per row, so 24 colors would fill three rows.
        color_rl.setLayoutManager(new GridLayoutManager(mContext, 8));
        color_rl.setAdapter(colorUpdateAdapter);

        colorUpdateAdapter.setOnItemClickListener(new ColorUpdateAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, int color) {
                // Only the color value is passed on and the tapped position from the adapter is
                // dropped. Taps made while no listener is set do nothing.
                if (onColorChangeLisenter != null)
                    onColorChangeLisenter.getColorUpdata(color);
            }
        });

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onColorChangeLisenter != null)
                    onColorChangeLisenter.colorClose();
            }
        });
    }

    /**
     * Passing true hides the bar with GONE so it takes up no space; passing false shows it.
     */
    public void hideActionBar(boolean hide) {
        mActionBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
