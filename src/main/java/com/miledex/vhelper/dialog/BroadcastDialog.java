/*
 * Shows a titled, scrollable list of question and reply pairs that closes from its close view or
 * from a touch outside. The data comes only through the four-argument constructor; onCreate sizes
 * the window, and initView hands the list to a private BaseAdapter, which binds each QuestionBean
 * into a recycled row.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

import io.virtualapp.bean.QuestionBean;
import io.virtualapp.widgets.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a titled list of question and reply pairs. Only the four-argument constructor sets the
 * title and the list; the others leave the title and the list empty.
 */
public class BroadcastDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String title = "";
    /**
     * Starts as an empty list, so dialogs built with the other constructors show no rows.
     */
    private List<QuestionBean> questionBeans = new ArrayList<QuestionBean>();

    private TextView tvTitle;
    private MyAdapter mAdapter;
    private MyListView listView;

    public BroadcastDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BroadcastDialog(Context context, int themeResId, String title, List<QuestionBean> questionBeans) {
        super(context, themeResId);
        this.mContext = context;
        this.title = title;
        // The caller's list is kept by reference, not copied, so later changes to it show up when
        // the list is drawn again.
        this.questionBeans = questionBeans;
    }

    protected BroadcastDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_broadcast_layout);
        // Unlike the other dialogs, a touch outside the window dismisses it.
        this.setCanceledOnTouchOutside(true);
        Window viewWindow = this.getWindow();
        WindowManager.LayoutParams params = viewWindow.getAttributes();
        // 80% of the screen width, e.g. 1080 px gives 864 px.
        params.width = (int) (ScreenUtils.getScreenWidth(this.mContext) * 0.8);
        viewWindow.setAttributes(params);
        initView();

    }

    private void initView() {

        this.findViewById(R.id.closed).setOnClickListener(this);
        listView = (MyListView) findViewById(R.id.boradcast_list);
        // Removes the row dividers so the item layout controls the spacing.
        listView.setDivider(null);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(title);
        mAdapter = new MyAdapter(mContext);
        // setData runs before setAdapter, so the first layout pass already sees the full list.
        mAdapter.setData(questionBeans);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

        // Only the close view is registered with this listener, so any other id does nothing.
        switch (v.getId()) {

            case R.id.closed:
                dismiss();
                break;

        }
    }

    /**
     * Adapter over QuestionBean rows; the position doubles as the item id.
     */
    private class MyAdapter extends BaseAdapter {

        private List<QuestionBean> mDatas;
        private Context mContext;

        public MyAdapter(Context context) {
            mContext = context;
            mDatas = new ArrayList<QuestionBean>();
        }

        /**
         * Replaces the backing list reference and asks the list to redraw.
         */
        public void setData(List<QuestionBean> datas) {
            mDatas = datas;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // holder stored in their tag, which avoids repeated findViewById calls.
            if (view == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the layout's root parameters come from the list
                // when the row is attached.
                view = LayoutInflater.from(mContext).inflate(R.layout.list_view_broadcast_item_layout, null);
                holder.qTitle = view.findViewById(R.id.q_title);
                holder.aTitle = view.findViewById(R.id.a_title);
                holder.questionContent = view.findViewById(R.id.question_content);
                holder.questionReply = view.findViewById(R.id.question_reply);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            QuestionBean questionBean = mDatas.get(i);

            // Only the content and reply text change per row; the two title views keep their
            // layout text.
            holder.questionContent.setText(questionBean.getContent());
            holder.questionReply.setText(questionBean.getReply());
            return view;
        }
    }

    /**
     * Caches the four row TextViews for one recycled row view.
     */
    private class ViewHolder {

        TextView qTitle;
        TextView aTitle;
        TextView questionContent;
        TextView questionReply;

    }

}
