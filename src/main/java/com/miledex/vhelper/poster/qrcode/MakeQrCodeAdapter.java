/*
 * Supplies the eight QR template images in mDatas to an adapter view, one item per array entry,
 * with each item id equal to its position. Each row keeps its views in a ViewHolder stored as the
 * view's tag. Rows show their template image, and the sticker layout is hidden for positions 1, 6
 * and 7.
 */
package com.miledex.vhelper.poster.qrcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miledex.vhelper.R;

public class MakeQrCodeAdapter extends BaseAdapter {


    private int[] mDatas = {
            R.mipmap.qrcode_templet_1,
            R.mipmap.qrcode_templet_2,
            R.mipmap.qrcode_templet_3,
            R.mipmap.qrcode_templet_4,
            R.mipmap.qrcode_templet_5,
            R.mipmap.qrcode_templet_6,
            R.mipmap.qrcode_templet_7,
            R.mipmap.qrcode_templet_8
    };

    private LayoutInflater mInflater;
    private Context mContext;

    public MakeQrCodeAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only when a new view is inflated; recycled views bring their
        // own holder through the tag.
        ViewHolder holder = new ViewHolder();
        if(convertView == null){
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.list_view_qr_code_chioce_style_layout,null);
            holder.img = (ImageView) convertView.findViewById(R.id.sticker_img);
            holder.sticker_layout = (RelativeLayout) convertView.findViewById(R.id.sticker_layout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled view may still carry the state of
        // another position.
        if(position == 1 || position == 6 || position == 7){
            holder.sticker_layout.setVisibility(View.GONE);
        }else{
            holder.sticker_layout.setVisibility(View.VISIBLE);
        }
        holder.img.setVisibility(View.VISIBLE);
        holder.img.setImageResource(mDatas[position]);
        return convertView;
    }

    class ViewHolder{
        public ImageView img;
        public RelativeLayout sticker_layout;
    }
}
