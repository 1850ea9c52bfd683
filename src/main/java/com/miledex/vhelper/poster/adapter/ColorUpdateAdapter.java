/*
 * Shows a fixed palette of thirty color resources as a list of ColorPanelView swatches and marks
 * the chosen one with a border. onBindViewHolder turns each resource into a color, sets it on the
 * swatch and attaches a click handler. The handler reports the position and resolved color to the
 * registered listener, stores the position in seleteitem, then rebinds every row so only that
 * swatch keeps its border padding. seleteitem and the listener are the only state that changes
 * after construction.
 */
package com.miledex.vhelper.poster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.view.ColorPanelView;

public class ColorUpdateAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * These are resource ids, not color values; the array order fixes each swatch's position, and
     * getItemCount returns its length, 30.
     */
    private int[] colorInfoBeans = {
            R.color.list_color1,
            R.color.list_color2,
            R.color.list_color3,
            R.color.list_color4,
            R.color.list_color5,
            R.color.list_color6,
            R.color.list_color7,
            R.color.list_color8,
            R.color.list_color9,
            R.color.list_color10,
            R.color.list_color11,
            R.color.list_color12,
            R.color.list_color13,
            R.color.list_color14,
            R.color.list_color15,
            R.color.list_color16,
            R.color.list_color17,
            R.color.list_color18,
            R.color.list_color19,
            R.color.list_color20,
            R.color.list_color21,
            R.color.list_color22,
            R.color.list_color23,
            R.color.list_color24,
            R.color.list_color25,
            R.color.list_color26,
            R.color.list_color27,
            R.color.list_color28,
            R.color.list_color29,
            R.color.list_color30
    };

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * The color argument is already resolved through ContextCompat.getColor, not the resource
         * id.
         */
        void onClick(int postion, int color);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ColorUpdateAdapter (Context context) {
        this.context = context;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_color_update_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        final int color = colorInfoBeans[position];
        // An id of 0 skips setColor, so a recycled swatch would keep whatever color it last
        // showed.
        if (color != 0) {
            itemViewHolder.color_tv.setColor(ContextCompat.getColor(context, color));
        }

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position, ContextCompat.getColor(context, color));
                }
                // The full refresh is what clears the border from the previously selected swatch;
                // refreshing only the tapped row would leave two swatches bordered.
                seleteitem = position;
                notifyDataSetChanged();
            }
        });
        // Padding is set on every bind in both branches because holders are recycled and would
        // otherwise carry a stale 10px border onto another color.
        if(seleteitem != position){
            itemViewHolder.color_tv.setBorderPaddingPx(0);
        }else{
            itemViewHolder.color_tv.setBorderPaddingPx(10);
        }
    }
    /**
     * Starts at 1, so the second swatch is bordered before any tap.
     */
    private int seleteitem = 1;

    @Override
    public int getItemCount() {
        return colorInfoBeans != null ? colorInfoBeans.length : 0;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ColorPanelView color_tv;
        private LinearLayout color_ll;

        public ItemViewHolder(View itemView) {
            super(itemView);

            color_tv = itemView.findViewById(R.id.color_item);
            color_ll = itemView.findViewById(R.id.color_ll);
        }
    }
}
