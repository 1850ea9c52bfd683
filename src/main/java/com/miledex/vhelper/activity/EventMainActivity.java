/*
 * Shows the user's help code, points and exchangeable rewards, and links to the invite and help
 * screens. Cached values from SPUtils fill the code and points at once. getFissionInfo then
 * reloads the points, the reward list and the friends who helped. It stores the points and the
 * cheapest reward price back into SPUtils, where EventHelpActivity reads the minimum. Exchanging a
 * reward calls rewardActived, which posts MessageEvent 7 on success and reloads everything, so
 * prices and the exchangeable state are recomputed from the new balance.
 */
package com.miledex.vhelper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.EventActivedBean;
import com.miledex.vhelper.bean.EventRewardBean;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.DoubiExchangeDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.StatusBarUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Events hub (去邀请): the user's help code and points, the rewards the points buy, and the ways to
 * invite friends (EventInviteActivity) and to help one (EventHelpActivity).
 */
public class EventMainActivity extends BaseActivity implements View.OnClickListener {
	TextView tvFissionCode;
	TextView tvIntegral;
	RecyclerView mRecyclerView;
	private ListAdapter mAdapter;
	//为我助力的好友
	private ArrayList<EventActivedBean> mActivedDatas = new ArrayList<>();
	/**
	 * Current points from the last successful load. The adapter compares each price against it.
	 */
	private int mIntegral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_main_layout);
		initView();
		getFissionInfo();
	}

	private void initView() {
		tvFissionCode = findViewById(R.id.fission_code);
		tvIntegral = findViewById(R.id.integral);
		mRecyclerView = findViewById(R.id.recycler_view);
		findViewById(R.id.left_layout).setOnClickListener(this);
		findViewById(R.id.to_invite).setOnClickListener(this);
		findViewById(R.id.to_help).setOnClickListener(this);
		// Cached values give the header something to show before the request returns.
		tvFissionCode.setText(SPUtils.get(this, "key_fissioncode"));
		tvIntegral.setText(SPUtils.get(this, "key_fissionintegral"));
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new ListAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * 获得裂变信息：积分、可兑换的奖励、为我助力的好友
	 */
	private void getFissionInfo() {
		HttpManger.getFissionInfo(SPUtils.get(this, "key_fissionid"), SPUtils.get(this, "key_fuserid"), new HttpBeanCallBack() {
			@Override
			public void success(HttpBean httpBean) {
				try {
					// Any exception in parsing, such as a missing status, missing lists or bad
					// JSON, is caught below, and the screen keeps its cached values.
					if (httpBean != null && httpBean.getStatus().equals("1") && httpBean.getData() != null) {
						JSONObject data = JSON.parseObject(httpBean.getData().toString());
						mIntegral = data.getIntValue("integral");
						SPUtils.put(EventMainActivity.this, "key_fissionintegral", String.valueOf(mIntegral));
						tvIntegral.setText(String.valueOf(mIntegral));
						List<EventRewardBean> rewards = JSON.parseArray(data.getString("rewardlist"), EventRewardBean.class);
						// The cheapest reward is what a friend's points are measured against (EventHelpActivity).
						int minIntegral = Integer.MAX_VALUE;
						for (EventRewardBean bean : rewards) {
							// For example, with 400 points, a 300-point reward can be bought and a
							// 500-point one cannot. The minimum stored below is then 300.
							bean.setCanBuy(mIntegral >= bean.getIntegral());
							minIntegral = Math.min(minIntegral, bean.getIntegral());
						}
						// An empty list stores 0 instead of the Integer.MAX_VALUE starting value.
						SPUtils.put(EventMainActivity.this, "key_minintegral", rewards.isEmpty() ? 0 : minIntegral);
						// Copied into an ArrayList, the type of the field and of the extra sent to
						// EventHelpActivity.
						mActivedDatas = new ArrayList<>(JSON.parseArray(data.getString("activedlist"), EventActivedBean.class));
						mAdapter.setData(rewards);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void failure(Response response) {

			}
		});
	}

	/**
	 * 抖币兑换会员
	 */
	private void rewardActived(final EventRewardBean bean) {
		HttpManger.rewardActived(bean.getRewardid(), SPUtils.get(this, "key_fuserid"), new HttpBeanCallBack() {
			@Override
			public void success(HttpBean httpBean) {
				try {
					// A non-"1" status shows the server's info text instead of the success dialog.
					if (httpBean.getStatus().equals("1")) {
						new DoubiExchangeDialog(EventMainActivity.this, bean.getVipdays() + "天会员",
								"会员已延长" + bean.getVipdays() + "天").show();
						// 个人中心重新获取会员信息
						EventBus.getDefault().postSticky(new MessageEvent(7));
						// Reloading refreshes the balance, the canBuy flags and the stored minimum
						// after the points are spent.
						getFissionInfo();
					} else {
						ToastUtil.showToast(httpBean.getInfo());
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void failure(Response response) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left_layout:
				finish();
				break;
			case R.id.to_invite:
				startActivity(new Intent(this, EventInviteActivity.class));
				break;
			case R.id.to_help:
				// Sends the friends list from the most recent load; it is empty until the first
				// load succeeds.
				startActivity(new Intent(this, EventHelpActivity.class).putExtra("fissionList", mActivedDatas));
				break;
		}
	}

	/**
	 * 奖励列表：价格够时可兑换
	 */
	private class ListAdapter extends RecyclerView.Adapter {
		private Context context;
		private List<EventRewardBean> mBeans;

		public ListAdapter(Context context) {
			this.context = context;
			this.mBeans = new ArrayList<>();
		}

		/**
		 * The list is kept by reference, not copied, and the whole list is redrawn.
		 */
		public void setData(List<EventRewardBean> data) {
			this.mBeans = data;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return mBeans == null ? 0 : mBeans.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_exchange_list_item_layout, viewGroup, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ItemViewHolder holder = (ItemViewHolder) viewHolder;
			final EventRewardBean bean = mBeans.get(position);
			holder.vipNameView.setText(bean.getVipdays() + "天会员");
			holder.priceView.setText(bean.getIntegral() + "抖币");
			// The shortfall text is always set but shown only when the reward cannot be bought.
			// For example, a 500 price with 400 points reads 还需100抖币.
			holder.remarkView.setVisibility(bean.getCanBuy() ? View.GONE : View.VISIBLE);
			holder.remarkView.setText("还需" + (bean.getIntegral() - mIntegral) + "抖币");
			holder.helpView.setText("兑换");
			// canBuy changes only the colour. The click handler below is attached to every row
			// either way.
			holder.helpView.setTextColor(getResources().getColor(bean.getCanBuy() ? R.color.text_color_1 : R.color.text_color_5));
			holder.alreadyHelpView.setVisibility(View.GONE);
			// The divider is hidden on the last row only.
			holder.lineView.setVisibility(position == mBeans.size() - 1 ? View.GONE : View.VISIBLE);
			holder.helpView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					rewardActived(bean);
				}
			});
		}

		private class ItemViewHolder extends RecyclerView.ViewHolder {
			TextView vipNameView;
			TextView priceView;
			TextView remarkView;
			TextView helpView;
			TextView alreadyHelpView;
			View lineView;

			public ItemViewHolder(View itemView) {
				super(itemView);
				vipNameView = itemView.findViewById(R.id.vip_name);
				priceView = itemView.findViewById(R.id.price);
				remarkView = itemView.findViewById(R.id.remark);
				helpView = itemView.findViewById(R.id.tv_help);
				alreadyHelpView = itemView.findViewById(R.id.tv_already_help);
				lineView = itemView.findViewById(R.id.line);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the transparent status bar is reapplied each time the screen
		// comes back.
		StatusBarUtil.setRootViewFitsSystemWindows(this, false);
		//设置状态栏透明
		StatusBarUtil.setTranslucentStatus(this);
		StatusBarUtil.setStatusBarColor(this, 0);
	}
}
