/*
 * Shows one landmark category in two places: a top area of wrapped tags and a bottom GridView of
 * every landmark. Each entry opens MapMarkActivity with that landmark's lat and lon. newInstance
 * puts the category into the arguments, and onCreateView reads it back before either area is
 * built. The top tags also append their name to a record kept through SPUtils. A tag whose name is
 * found in that record is drawn with the highlighted background.
 */
package io.virtualapp.home.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.SPUtils;

import io.virtualapp.bean.LandTypeBean;
import io.virtualapp.bean.LandmarkBean;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment {

    public static final String TITLE_TAG = "tabTitle";
    public static final String DATA_TAG = "tabData";
    private LandTypeBean type = new LandTypeBean();

    public static TabFragment newInstance(LandTypeBean bean) {
        Bundle args = new Bundle();
        TabFragment fragment = new TabFragment();
        args.putString(TITLE_TAG, bean.getName());
        args.putSerializable(DATA_TAG, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        // Read here rather than kept from newInstance, so the category comes back after the
        // fragment is recreated.
        type = (LandTypeBean) getArguments().getSerializable(TabFragment.DATA_TAG);
        bindTopDatas(view);
        bindBottomDatas(view);
        return view;
    }

    private void bindTopDatas(View view) {

        LayoutInflater mInflater = getLayoutInflater();
        ViewGroup group = (ViewGroup) view.findViewById(R.id.spot_fragment_table);

        Paint pFont = new Paint();//计算字体宽度


        TextView box = (TextView) mInflater.inflate(R.layout.textview_t21, null);
        // Horizontal padding of one tag, added to the measured text width to get that tag's full
        // width.
        int paddingWidth = box.getCompoundPaddingLeft() + box.getCompoundPaddingRight();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 12, 0);//标签之间的右边距

        pFont.setTextSize(box.getTextSize());

        int rowMargin = 6;
        LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsChild.setMargins(rowMargin, rowMargin, rowMargin, rowMargin);

        // Extra width held back from each row, on top of the container's own padding.
        int paddingLeftParentAdjust = 80;
        Log.e("kuandu", "" + getActivity().getWindowManager().getDefaultDisplay().getWidth());
        // Usable row width. For example, a 1080-wide screen with 20 of padding on each side gives
        // 1080 - 40 - 80 = 960.
        int wParent = getActivity().getWindowManager().getDefaultDisplay().getWidth() - group.getPaddingRight() - group.getPaddingLeft() - paddingLeftParentAdjust;
        int wTemp = wParent;
        int rowCount = 1;
        LinearLayout l1 = new LinearLayout(getActivity());
        l1.setLayoutParams(paramsChild);
        l1.setOrientation(LinearLayout.HORIZONTAL);
        group.addView(l1);
        // Greedy line wrap that stops at three rows. If wParent is 960 and each tag is 300 wide,
        // the first row goes 960 → 648 → 336 → 24. The fourth tag then starts a new row with 960 -
        // 300 - 12 = 648 left.
        for (LandmarkBean landmark : type.getLandmarks()) {
            float w = pFont.measureText(landmark.getMarkname()) + paddingWidth;//padding与text之和
            if (wTemp > w) {//若当前行空间放得下当前文字
                addItemView(mInflater, l1, params, landmark);
                wTemp = (int) (wTemp - w + 0.5f);
                // Takes off the 12 right margin set in params, so the next tag's check accounts
                // for the gap.
                wTemp -= 12;
            } else {
                // Drops the trailing margin of the row just closed before a new row starts.
                resetTextViewMarginsRight(l1);
                rowCount++;
                // The landmark that triggered a fourth row is not shown, and neither are any after
                // it. The grid below still lists them all.
                if (rowCount > 3) break;
                l1 = new LinearLayout(getActivity());
                l1.setLayoutParams(paramsChild);
                l1.setOrientation(LinearLayout.HORIZONTAL);
                addItemView(mInflater, l1, params, landmark);
                group.addView(l1);


                // A tag wider than wParent still gets a row of its own and can overflow it.
                wTemp = (int) (wParent - w + 0.5f);//新一行放入当前文字后的剩余宽度
                wTemp -= 12;
            }

        }
        resetTextViewMarginsRight(l1);
    }

    private void resetTextViewMarginsRight(ViewGroup vp) {
        // getChildAt returns null when the row has no children, for example when the first
        // landmark was already too wide for the first row.
        TextView textView = (TextView) vp.getChildAt(vp.getChildCount() - 1);
        if (textView == null) {
            return;
        }
        // Replaces the params with plain ones that have no margins, so the last tag of a row has
        // no right gap.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 连续放置标签的时候，添加单个标签
     *
     * @param l1     (本行)所处线性布局
     * @param params 标签的布局参数
     * @param bean   要添加的地标
     */
    private void addItemView(LayoutInflater mInflater, final ViewGroup l1, LinearLayout.LayoutParams params, final LandmarkBean bean) {

        TextView t1 = (TextView) mInflater.inflate(R.layout.textview_t21, null);
        String landmarkRecord = SPUtils.get(getActivity(), LandmarkActivity.LANDMARK_RECODE_TAG);
        // The check is a substring match on the joined record, not a match on whole names.
        if (landmarkRecord.contains(bean.getMarkname())) {
            t1.setBackground(getResources().getDrawable(R.drawable.bg_text_t22));
        }
        t1.setText(bean.getMarkname());
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Re-read on every click, so names recorded by other tags since this view was
                // built are kept when this one is appended.
                String landmarkRecord = SPUtils.get(getActivity(), LandmarkActivity.LANDMARK_RECODE_TAG);
                t1.setBackground(getResources().getDrawable(R.drawable.bg_text_t22));
                // Each name is added only once, as ";name".
                if (!landmarkRecord.contains(bean.getMarkname())) {
                    landmarkRecord = landmarkRecord + ";" + bean.getMarkname();
                    SPUtils.put(getActivity(), LandmarkActivity.LANDMARK_RECODE_TAG, landmarkRecord);
                }
                Intent mapmark = new Intent(getActivity(), MapMarkActivity.class);
                mapmark.putExtra("lat", bean.getLat());
                mapmark.putExtra("lon", bean.getLon());
                startActivity(mapmark);
            }
        });
        l1.addView(t1, params);
    }

    private MyAdapter mAdapter;
    private GridView listView;

    private void bindBottomDatas(View view) {

        mAdapter = new MyAdapter(view.getContext());
        mAdapter.setData(type.getLandmarks());
        listView = (GridView) view.findViewById(R.id.list_view);
        // Transparent selector, so tapping a cell shows no system highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setAdapter(mAdapter);

    }


    class ViewHolder {
        LinearLayout itemLayout;
        TextView nameView;
        View rightLine;
    }

    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<LandmarkBean> mDatas;

        public MyAdapter(Context context) {
            mContext = context;
            mDatas = new ArrayList<>();
        }

        public void setData(List<LandmarkBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A standard recycling adapter. The ViewHolder is kept in the view's tag so that
         * findViewById runs only when a new view is inflated.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.list_view_landmark_item, null);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
                holder.nameView = (TextView) view.findViewById(R.id.landname);
                holder.rightLine = view.findViewById(R.id.item_right_line);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final LandmarkBean bean = mDatas.get(position);
            holder.nameView.setText(bean.getMarkname());
            // Both branches set the visibility, because a recycled view keeps whatever state its
            // previous position left it in. Even positions show the right divider, and odd
            // positions hide it.
            if (position % 2 != 0) {
                holder.rightLine.setVisibility(View.GONE);
            } else {
                holder.rightLine.setVisibility(View.VISIBLE);
            }
            // Attached again on every bind, so a recycled view opens the landmark now at its
            // position and not the one it showed before.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    Intent mapmark = new Intent(getActivity(), MapMarkActivity.class);
                    mapmark.putExtra("lat", bean.getLat());
                    mapmark.putExtra("lon", bean.getLon());
                    startActivity(mapmark);
                }
            });
            return view;
        }
    }

}
