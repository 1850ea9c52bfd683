/*
 * Shows LocationBean entries as rows with a name, an address and a delete icon, built from
 * location_list_item_layout. setData swaps in the caller's list and refreshes, and clear swaps in
 * a fresh empty list. getView binds each row and wires the row tap and the delete icon to two
 * optional listeners. Both listeners receive the touched row's bean, so the caller decides what
 * selecting or deleting does.
 */
package io.virtualapp.home.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;

import io.virtualapp.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class ListviewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null after the constructor or clear; setData keeps the caller's list by reference.
     */
    private List<LocationBean> mDatas;
    private int id = -1;

    public interface OnItemClickLisenter{
        void onItem(LocationBean bean);
    }

    public interface OnItemDeleteClickLisenter{
        void onItem(LocationBean bean);
    }
    private OnItemClickLisenter onItemClickLisenter;
    private OnItemDeleteClickLisenter onItemDeleteClickLisenter;

    public ListviewAdapter(Context context){
        this.mContext = context;
        mDatas = new ArrayList<>();
    }

    public void setData(List<LocationBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void clear(){
        // A new list is assigned rather than emptying the old one, so a list passed earlier to
        // setData keeps its contents.
        mDatas = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row beans reach callers only through the two listeners.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.location_list_item_layout,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LocationBean bean = mDatas.get(position);
        // A null bean leaves the reused row's text and listeners as they were from its previous
        // binding.
        if(bean != null){
            // Empty or null fields are set to an empty string, so a recycled row doesn't keep
            // stale text.
            if(!TextUtils.isEmpty(bean.getAddress())){
                viewHolder.address.setText(bean.getAddress());
            }else{
                viewHolder.address.setText("");
            }
            if(!TextUtils.isEmpty(bean.getName())){
                viewHolder.name.setText(bean.getName());
            }else{
                viewHolder.name.setText("");
            }
            // Both listeners are set again on every bind so they capture this row's bean. Each is
            // null-checked, so taps do nothing until a listener is set.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickLisenter != null){
                        onItemClickLisenter.onItem(bean);
                    }
                }
            });

            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemDeleteClickLisenter != null){
                        onItemDeleteClickLisenter.onItem(bean);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Looks up the four child views once per inflated row; getView stores the holder as the row's
     * tag for reuse.
     */
    static class ViewHolder{
        ImageView deleteView;
        TextView name;
        TextView address;
        LinearLayout itemLayout;
        public ViewHolder(View convertView){
            itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            name = (TextView)convertView.findViewById(R.id.tv_name);
            address = (TextView)convertView.findViewById(R.id.tv_address);
            deleteView = (ImageView)convertView.findViewById(R.id.deleteOne);
        }
    }

    public void setOnItemClickLisenter(OnItemClickLisenter onItemClickLisenter) {
        this.onItemClickLisenter = onItemClickLisenter;
    }

    public void setOnDeleteItemClickLisenter(OnItemDeleteClickLisenter lisenter){
        this.onItemDeleteClickLisenter = lisenter;
    }
}
