/*
 * Shows the membership screen: the user's member status and expiry, a list of membership plans to
 * choose from, and a purchase button. Plans come from HttpManger.getVipList and are cached in
 * ACache under "cache_vip_code_list", so a failed or empty response falls back to the last saved
 * list. VipListAdapter holds the chosen plan. The buy click reads it through getSelectBean after
 * the agreement, network and phone-binding checks pass, then hands the amount, bizcode and
 * mHandler to AliPayUtil. mHandler wraps a result map in PayResult and opens PayWaitActivity on
 * status "9000"; the member status is refreshed on every resume and on EventBus events of type 7.
 */
package com.miledex.vhelper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.VIPGoodsBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.ACache;
import com.miledex.vhelper.utils.AliPayUtil;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.PayResult;
import com.miledex.vhelper.utils.StatusBarUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BaseActivity {

    @BindView(R.id.vip_status)
    TextView mVipStatusView;

    @BindView(R.id.vip_time_layout)
    LinearLayout mVipTimeLayout;

    @BindView(R.id.vip_time)
    TextView mVipTimeView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.is_agree)
    ImageView isAgreeView;

    /**
     * Created in initView, and initData's callbacks write into it, so initView must run before
     * initData.
     */
    private VipListAdapter mAdapter;

    /**
     * Agreement checkbox state: it starts checked, is_agree_layout toggles it, and the buy click
     * refuses to go on while it is false.
     */
    private boolean isAgree = true;

    /**
     * Set true when a result reports "9000", and reset once PayWaitActivity has been started.
     */
    private boolean isPaySuc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the @BindView ids in it.
        setContentView(R.layout.activity_vip_layout);
        // Registered here and unregistered in onDestroy, so type 7 events reach onMessageEvent for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // initView builds the adapter before initData starts the request whose callbacks fill it.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        // Runs on every resume, so status and expiry are current when the user returns from
        // another screen such as PayWaitActivity.
        initVipInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only type 7 triggers a refresh; every other event type is ignored.
        if (event.getType() == 7) {
            initVipInfo();
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Fixed size means adapter changes never resize the RecyclerView, and turning off nested
        // scrolling keeps it out of nested scrolling with a scrolling parent.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new VipListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initVipInfo() {
        // With no user bean nothing changes, so the views keep what the layout or an earlier call
        // set.
        if (UserInfo.getUserBean() != null) {
            if (UserInfo.isVip()) {
                mVipStatusView.setText("尊贵的会员");
                mVipTimeLayout.setVisibility(View.VISIBLE);
                // The expiry is formatted with DateUtil.sdf10 and shown only to members; for
                // non-members the layout is hidden with INVISIBLE, which keeps its space.
                String time = UserInfo.vipExpTime(DateUtil.sdf10);
                mVipTimeView.setText(time);
            } else {
                mVipStatusView.setText("开通会员");
                mVipTimeLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initData() {
        // Both callbacks call mAdapter.setData only when they hold a non-empty list; otherwise the
        // list on screen stays as it was.
        HttpManger.getVipList(UserInfo.getToken(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean bean) {
                ACache aCache = ACache.get(VipActivity.this);
                List<VIPGoodsBean> beans = null;
                // Non-blank data is parsed, and the result is saved to the cache only if it has at
                // least one plan, so an empty reply never overwrites an older cached list.
                if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().toString())) {
                    beans = JSON.parseArray(bean.getData().toString(), VIPGoodsBean.class);
                    if (beans != null && beans.size() > 0)
                        aCache.put("cache_vip_code_list", (Serializable) beans);
                } else {
                    // Null or blank data reads the last cached list instead, which is null if
                    // nothing was ever cached.
                    beans = (List<VIPGoodsBean>) aCache.getAsObject("cache_vip_code_list");
                }
                if (beans != null && beans.size() > 0)
                    mAdapter.setData(beans);
            }

            @Override
            public void failure(Response<String> response) {
                // A failed request also falls back to the cache, so after one good load the list
                // still shows offline.
                List<VIPGoodsBean> beans = (List<VIPGoodsBean>) ACache.get(VipActivity.this).getAsObject("cache_vip_code_list");
                if (beans != null && beans.size() > 0)
                    mAdapter.setData(beans);
            }
        });
    }

    @OnClick({R.id.back_img, R.id.buy_know, R.id.is_agree_layout, R.id.buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.buy_know:
                WebViewActivity.startWebViewActivity(VipActivity.this, "http://app.example:81/page/tools/fee_disclaimer.html", "购买须知");
                break;
            case R.id.is_agree_layout:
                // Flips agreement and swaps the checkbox icon to match: ic_check_a_p when agreed,
                // ic_check_a_n when not.
                isAgree = !isAgree;
                isAgreeView.setImageDrawable(ContextCompat.getDrawable(VipActivity.this,
                        isAgree ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));
                break;
            case R.id.buy:
                // The buy checks run in order: agreement, network, bound phone, then a chosen
                // plan. A failed check shows a toast or opens login, and nothing after it runs.
                if (!isAgree) {
                    ToastUtil.showToast(VipActivity.this, "请先阅读并同意购买协议");
                } else {
                    if (!MNetWorkUtil.getAPNIsUsed(VipActivity.this)) {
                        ToastUtil.showToast(VipActivity.this, "请检查网络");
                        return;
                    }
                    // A missing phone number, or a bind flag other than "1", sends the user to
                    // AuthLoginActivity instead of paying.
                    if (TextUtils.isEmpty(UserInfo.getTelNum()) || !TextUtils.equals("1", UserInfo.getBindMobile())) {
                        startActivity(new Intent(VipActivity.this, AuthLoginActivity.class));
                        return;
                    }
                    // getSelectBean falls back to the first plan when none was tapped, so the
                    // "choose first" toast appears only when the list is empty.
                    if (mAdapter != null && mAdapter.getSelectBean() != null) {
                        VIPGoodsBean bean = mAdapter.getSelectBean();
                        AliPayUtil aliPayUtil = new AliPayUtil(this);
                        // The amount goes through NumberUtils.format5 and the plan is named by its
                        // bizcode. mHandler is passed along, and messages with what 1 are read
                        // below as a payment result.
                        aliPayUtil.requestOrder(UserInfo.getToken(), NumberUtils.format5(bean.getMoney()), bean.getBizcode(), mHandler);
                    } else {
                        ToastUtil.showToast(VipActivity.this, "请先选择要购买的天数");
                    }
                }
                break;
        }
    }

    /**
     * Created while the activity is constructed on the UI thread, so it runs on the main looper,
     * where toasts and startActivity are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // A what 1 message carries a result map that PayResult wraps; resultInfo and
                    // bizcode are read, but only the status decides the outcome.
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    PayResult payResult1 = new PayResult(payResult);
                    String resultInfo = payResult1.getResult();
                    String resultStatus = payResult1.getResultStatus(); // 9000 为成功
                    String bizcode = payResult1.getBizcode();
                    // On success a 1001 message with obj true is queued rather than acted on at
                    // once, so PayWaitActivity starts on a later pass of the message loop.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isPaySuc = true;
                        Message m = mHandler.obtainMessage();
                        m.what = 1001;
                        m.obj = true;
                        mHandler.sendMessage(m);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (resultStatus.equals("4000")) {
                            ToastUtil.showToast(mContext, "支付失败");
                        } else if (resultStatus.equals("6001")) {
                            ToastUtil.showToast(mContext, "取消支付");
                        } else if (resultStatus.equals("8000")) {
                            ToastUtil.showToast(mContext, "支付结果确认中");
                        } else {
                            // Any status other than 9000, 4000, 6001 or 8000 gets the generic
                            // error toast.
                            ToastUtil.showToast(mContext, "支付错误");
                        }
                    }
                    break;
                }
                case 1001:
                    // obj is unboxed to boolean; only the true value queued by case 1 opens
                    // PayWaitActivity.
                    if ((boolean) msg.obj) {
                        startActivity(new Intent(VipActivity.this, PayWaitActivity.class));
                        isPaySuc = false;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the plan list and the selection. mSelectItem is the highlighted row and mSelectBean
     * the chosen plan; a row click sets both together, and setData resets both.
     */
    private class VipListAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<VIPGoodsBean> mBeans;
        private VIPGoodsBean mSelectBean;
        private int mSelectItem;

        public VipListAdapter(Context context) {
            this.context = context;
            mBeans = new ArrayList<>();
            mSelectBean = null;
            mSelectItem = 0;
        }

        public void setData(List<VIPGoodsBean> list) {
            // Stores the given list as the adapter's own, and puts the selection back to row 0
            // with no chosen plan.
            mBeans = list;
            mSelectBean = null;
            mSelectItem = 0;
            notifyDataSetChanged();
        }

        public VIPGoodsBean getSelectBean() {
            // Picks row 0 lazily when nothing was tapped, matching the row onBindViewHolder
            // highlights by default; for an empty list it returns null.
            if (mBeans != null && mBeans.size() > 0 && mSelectBean == null && mSelectItem == 0) {
                mSelectBean = mBeans.get(0);
            }
            return mSelectBean;
        }

        private void setSelectItem(int index) {
            mSelectItem = index;
            // Redraws every row, so the old highlight is cleared and the new one drawn.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mBeans == null ? 0 : mBeans.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_vip_list_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            final VIPGoodsBean bean = mBeans.get(position);
            if (null != bean) {

                String tips = "";
                String price = "";
                String memo = "";
                // A missing biztext or memo shows as empty text rather than null.
                if (!TextUtils.isEmpty(bean.getBiztext())) {
                    tips = bean.getBiztext();
                }
                if (!TextUtils.isEmpty(bean.getMemo())) {
                    memo = bean.getMemo();
                }

                // The price is the raw money value after a yuan sign; for example, money 30 shows
                // as ￥30.
                price ="￥"+bean.getMoney();

                itemHolder.vipNameView.setText(tips);
                itemHolder.remarkView.setText(memo);
                itemHolder.priceView.setText(price);
                // The selected row gets the bordered highlight background, and every other row
                // gets the white one.
                if (mSelectItem == position){
                    itemHolder.itemLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_t2_border_t1));
                }else{
                    itemHolder.itemLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_white_border_white));
                }
                    // The click captures this row's bean and position. Storing the bean first
                    // means getSelectBean returns it rather than falling back to row 0.
                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectBean = bean;
                            setSelectItem(position);
                        }
                    });



            }
        }

        /**
         * Looks up the row's views once per inflated layout so binding doesn't search for them
         * again; the remark text lives in the view with id remake.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView priceView;
            TextView vipNameView;
            TextView remarkView;
            LinearLayout itemLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                vipNameView = itemView.findViewById(R.id.vip_name);
                priceView = itemView.findViewById(R.id.price);
                remarkView = itemView.findViewById(R.id.remake);

            }
        }
    }
}
