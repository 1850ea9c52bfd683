/*
 * Shows a feedback form and the user's past feedback list on one screen. onCreate binds the views,
 * sets up the pull-to-refresh layout and the list, then loads past feedback. The same load runs on
 * each pull and after each accepted submission. Taps arrive through onViewClicked, which closes
 * the screen, changes the selected category held in the shared type field and repaints the three
 * category buttons, or submits. Loaded items go to MessageAdapter, which renders each one into an
 * ItemViewHolder.
 */
package com.miledex.vhelper.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.FeedBackBean;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Sent unchanged as the category of the next submission; only onViewClicked changes it.
     */
    private int type = 0; // 0:其它, 1:功能缺陷, 2:改进建议
    ImageView mFeedTypeImageView1;
    ImageView mFeedTypeImageView2;
    ImageView mFeedTypeImageView3;
    EditText mInputContentEdit;
    EditText mInputContastEdit;
    RecyclerView mRecyclerview;
    SmartRefreshLayout mPullScrollView;
    TextView mFeedTypeTitleView1;
    TextView mFeedTypeTitleView2;
    TextView mFeedTypeTitleView3;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        // Binding fills the view fields and wires the click listeners, and every later step reads
        // those fields, so it must come right after setContentView.
        ButterKnife.bind(this);
        // initView must run before the first query, since the query's callbacks use mAdapter,
        // which it creates.
        initView();
        quryFeedBackResult();
    }

    private void initView() {
        // Only pull-down refresh is used; each refresh reloads the whole list, so there is no
        // paging.
        mPullScrollView.setEnableLoadMore(false);
        mPullScrollView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                quryFeedBackResult();
            }
        });
        // reverseLayout is true, so rows fill from the bottom end: the item at index 0 sits lowest
        // and the last item highest.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true) {
            @Override
            public boolean canScrollVertically() {
                //禁止上下滑动
                return false;
            }
        };
        mRecyclerview.setLayoutManager(linearLayoutManager);
        // The list's own scrolling and nested scrolling are off, so drag gestures are left to the
        // enclosing views.
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setNestedScrollingEnabled(false);
        mAdapter = new MessageAdapter(this);
        mRecyclerview.setAdapter(mAdapter);
    }

    /**
     * Fetches the feedback list for the current token and replaces the adapter's data. An empty or
     * missing result clears the list and ends the refresh as unsuccessful. A network failure only
     * ends the refresh and keeps whatever is already shown.
     */
    private void quryFeedBackResult() {
        HttpManger.queryFeedBackResult(UserInfo.getToken(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean responseInfo) {
                if (responseInfo != null
                        && responseInfo.getData() != null) {
                    // The data payload is turned back into text and parsed as a JSON array of
                    // FeedBackBean.
                    List<FeedBackBean> datas = JSON.parseArray(responseInfo.getData().toString(), FeedBackBean.class);
                    if (datas != null && datas.size() > 0) {
                        mAdapter.setDatas(datas);
                        // finishRefresh is also reached on the first load from onCreate, when no
                        // pull is in progress.
                        mPullScrollView.finishRefresh(true);
                    } else {
                        mAdapter.setDatas(new ArrayList<FeedBackBean>());
                        mPullScrollView.finishRefresh(false);
                    }
                } else {
                    mAdapter.setDatas(new ArrayList<FeedBackBean>());
                    mPullScrollView.finishRefresh(false);
                }
            }

            @Override
            public void failure(Response response) {
                mPullScrollView.finishRefresh(false);
            }
        });
    }

    /**
     * Single entry point for all five click targets wired by FeedBackActivity_ViewBinding. The
     * third category button stores 0, not 3: tapping feed_type3 sets type 0, and changeFeedType
     * then highlights the third button pair.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.feed_type1: // 功能缺陷
                type = 1;
                changeFeedType();
                break;
            case R.id.feed_type2: // 改进建议
                type = 2;
                changeFeedType();
                break;
            case R.id.feed_type3: // 其它
                type = 0;
                changeFeedType();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    /**
     * Repaints the three category buttons from type. The pair whose value matches gets the
     * highlight drawable and color, and the other two get the plain ones. For example, type 2
     * highlights only mFeedTypeImageView2 and mFeedTypeTitleView2.
     */
    private void changeFeedType() {
        mFeedTypeImageView1.setBackground(ContextCompat.getDrawable(this, type == 1 ?
                R.drawable.bg_t1_border_t1 : R.drawable.bg_t6_border_t6));
        mFeedTypeTitleView1.setTextColor(ContextCompat.getColor(this, type == 1 ?
                R.color.text_color_8 : R.color.text_color_7));
        mFeedTypeImageView2.setBackground(ContextCompat.getDrawable(this, type == 2 ?
                R.drawable.bg_t1_border_t1 : R.drawable.bg_t6_border_t6));
        mFeedTypeTitleView2.setTextColor(ContextCompat.getColor(this, type == 2 ?
                R.color.text_color_8 : R.color.text_color_7));
        mFeedTypeImageView3.setBackground(ContextCompat.getDrawable(this, type == 0 ?
                R.drawable.bg_t1_border_t1 : R.drawable.bg_t6_border_t6));
        mFeedTypeTitleView3.setTextColor(ContextCompat.getColor(this, type == 0 ?
                R.color.text_color_8 : R.color.text_color_7));
    }

    /**
     * Content is checked before contact, so when both are empty only the content prompt shows.
     * Only an empty string is rejected; text made of spaces passes.
     */
    private void submit() {
        if (TextUtils.isEmpty(mInputContentEdit.getText().toString())) {
            ToastUtil.showToast(this, "请填写您要反馈的内容！");
            return;
        }
        if (TextUtils.isEmpty(mInputContastEdit.getText().toString())) {
            ToastUtil.showToast(this, "请填写您的联系方式！");
            return;
        }
        HttpManger.submitFeedBack(UserInfo.getToken(), type, mInputContentEdit.getText().toString(),
                mInputContastEdit.getText().toString(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean responseInfo) {
                if (responseInfo != null
                        && responseInfo.getStatus().equals("1")) {
                    mInputContentEdit.setText("");
                    mInputContastEdit.setText("");
                    ToastUtil.showToast(FeedBackActivity.this, "反馈成功");
                    // Reloads the list so the new entry appears.
                    quryFeedBackResult();
                } else {
                    ToastUtil.showToast(FeedBackActivity.this, "反馈失败， 请重新提交");
                }
            }

            @Override
            public void failure(Response response) {
                ToastUtil.showToast(FeedBackActivity.this, "反馈失败， 请重新提交");
            }
        });
    }

    /**
     * Holds the feedback list shown on screen; setDatas stores the given list itself and redraws
     * every row.
     */
    private class MessageAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<FeedBackBean> mDatas;

        public MessageAdapter(Context context) {
            this.context = context;
            mDatas = new ArrayList<>();
        }

        public void setDatas(List<FeedBackBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.recyclerview_feedback_list_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            FeedBackBean bean = mDatas.get(position);
            if (bean != null) {
                // Type 3 is shown even though the form never sends it. Any other value besides 1,
                // 2 or 3, including 0, shows as other.
                if (bean.getType() == 1) {
                    holder.feedTypeView.setText("[功能缺陷]");
                } else if (bean.getType() == 2) {
                    holder.feedTypeView.setText("[改进建议]");
                } else if (bean.getType() == 3) {
                    holder.feedTypeView.setText("[积分问题]");
                } else {
                    holder.feedTypeView.setText("[其它]");
                }
                holder.feedIDView.setText(bean.getId() + "");
                // createtime is parsed into a Long and formatted as month, day, hour and minute.
                holder.modifyTimeView.setText(DateUtil.longToDate("MM-dd HH:mm", Long.valueOf(bean.getCreatetime())));
                if (!TextUtils.isEmpty(bean.getContent())) {
                    holder.feedContentView.setText(bean.getContent());
                }
                if (!TextUtils.isEmpty(bean.getReply())) {
                    holder.replayContentView.setText(bean.getReply());
                } else {
                    // Without a reply, a fixed notice is shown instead.
                    holder.replayContentView.setText("谢谢您，客服会在工作日24小时内回复您！");
                }
            }
        }

    }

    /**
     * Looks up the row's five text views once, when the row is created, so binding only sets text.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView feedTypeView;
        TextView feedIDView;
        TextView modifyTimeView;
        TextView feedContentView;
        TextView replayContentView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            feedTypeView = itemView.findViewById(R.id.feed_type);
            feedIDView = itemView.findViewById(R.id.feed_id);
            modifyTimeView = itemView.findViewById(R.id.modify_time);
            feedContentView = itemView.findViewById(R.id.feed_content);
            replayContentView = itemView.findViewById(R.id.replay_content);
        }
    }

}
