/*
 * Lets the user submit a help code and, when the launching intent carries a non-empty
 * "fissionList", lists assist records. Codes are submitted through fissionActivied, either typed
 * into the input box or taken from a list row. fissionActivied sends the code with the key_fuserid
 * value that EventActivity stored, then shows a HelpDialog or the server's message. The inner
 * ListAdapter renders each EventActivedBean, showing the integral still missing against
 * key_minintegral.
 */
package com.miledex.vhelper.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.EventActivedBean;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.dialog.HelpDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.StatusBarUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class EventHelpActivity extends BaseActivity {
	EditText etHelpcode;
	RelativeLayout inviteLayout;
	RecyclerView mRecyclerView;
	private ListAdapter mAdapterRecycle;
	private List<EventActivedBean> mActivedDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_help_layout);
		// This is an unchecked cast of the serialized extra; it is null when the intent lacks
		// "fissionList".
		mActivedDatas=(List<EventActivedBean>)getIntent().getSerializableExtra("fissionList");
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		// A null or empty list hides the section and attaches no adapter to the RecyclerView.
		if(mActivedDatas!=null&&mActivedDatas.size()!=0){
			inviteLayout.setVisibility(View.VISIBLE);
			LinearLayoutManager manager = new LinearLayoutManager(this);
			mRecyclerView.setLayoutManager(manager);
			mAdapterRecycle = new ListAdapter(this);
			mRecyclerView.setAdapter(mAdapterRecycle);
			mAdapterRecycle.setData(mActivedDatas);
		}else{
			inviteLayout.setVisibility(View.GONE);
		}
	}

	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.left_layout:
				finish();
				break;
			case R.id.tv_zhuli:
				String helpcode = etHelpcode.getText().toString();
				// Empty input sends nothing; any other text, including whitespace, is sent as
				// entered.
				if(!TextUtils.isEmpty(helpcode)){
					fissionActivied(helpcode);
				}
				break;

		}
	}


	/**
	 * 助力码助力
	 * @param helpcode
	 */
	private void fissionActivied(String helpcode){
		// key_fuserid is written by EventActivity.getFissionUserInfo and read here through the
		// application context.
		HttpManger.fissionActived(helpcode, (String)SPUtils.get(MyApplication.getInstance(),"key_fuserid"), new HttpBeanCallBack() {
			@Override
			public void success(HttpBean httpBean) {
				try{
					// Status "1" clears the input and shows the dialog, and any other status shows
					// the server's info text. A null status throws, and the catch swallows it.
					if(httpBean.getStatus().equals("1")){
						etHelpcode.setText("");
						HelpDialog hDialog = new HelpDialog(EventHelpActivity.this,"");
						hDialog.show();
					}else{
						ToastUtil.showToast(httpBean.getInfo());
					}
				}catch(Exception e){

				}
			}

			@Override
			public void failure(Response response) {

			}
		});
	}

	/**
	 * RecyclerView适配器
	 */
	private class ListAdapter extends RecyclerView.Adapter {
		private Context context;
		private List<EventActivedBean> mBeans;

		public ListAdapter(Context context) {
			this.context = context;
			this.mBeans = new ArrayList<>();
		}

		public void setData(List<EventActivedBean> data) {
			// Keeps the caller's list reference rather than a copy and redraws every row.
			this.mBeans = data;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// A null list counts as zero rows.
			return mBeans == null ? 0 : mBeans.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			return new ListAdapter.ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_exchange_list_item_layout, viewGroup,false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ListAdapter.ItemViewHolder itemViewHolder = (ListAdapter.ItemViewHolder) viewHolder;
			EventActivedBean bean = mBeans.get(position);
			if (bean != null) {
				itemViewHolder.vipNameView.setText("抖号"+bean.getUserid());
				// Example: with key_minintegral 100 and a bean integral of 60, spaceIntegral is 40
				// and the remark is shown. An integral of 100 or more gives 0 or less and hides
				// the remark. The default of 0 applies when no value is stored.
				int realIntegral=(int)SPUtils.get(EventHelpActivity.this, "key_minintegral",0);
				int spaceIntegral=realIntegral-bean.getIntegral();
				if(spaceIntegral<1){
					itemViewHolder.remarkView.setVisibility(View.GONE);
				}else{
					itemViewHolder.remarkView.setVisibility(View.VISIBLE);
				}
				itemViewHolder.remarkView.setText("他还需"+spaceIntegral+"抖币领卡");
				itemViewHolder.priceView.setText("+"+bean.getIntSum());
				// Both action views are hidden for every row here, while the help listener is
				// still attached below.
				itemViewHolder.alreadyHelpView.setVisibility(View.GONE);
				itemViewHolder.helpView.setVisibility(View.GONE);

				itemViewHolder.helpView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Actstatus "1" means the row was already helped. Otherwise the code is
						// submitted and the row is marked and switched at once, without waiting
						// for the server result.
						if(!bean.getActstatus().equals("1")){
							fissionActivied(bean.getFissioncode());
							bean.setActstatus("1");
							itemViewHolder.alreadyHelpView.setVisibility(View.VISIBLE);
							itemViewHolder.helpView.setVisibility(View.GONE);
						}
					}
				});
				// Only the last row hides its divider. Both branches set visibility because
				// holders are recycled between positions.
				if(position==mBeans.size()-1){
					itemViewHolder.lineView.setVisibility(View.GONE);
				}else{
					itemViewHolder.lineView.setVisibility(View.VISIBLE);
				}
			}
		}

		private class ItemViewHolder extends RecyclerView.ViewHolder {
			RelativeLayout itemLayout;
			TextView vipNameView;
			TextView priceView;
			TextView remarkView;
			TextView helpView;
			TextView alreadyHelpView;
			View lineView;
			/**
			 * Each holder looks up its child views once, and onBindViewHolder reuses them.
			 */
			public ItemViewHolder(View itemView) {
				super(itemView);
				itemLayout=(RelativeLayout)itemView.findViewById(R.id.item_layout);
				vipNameView = (TextView) itemView.findViewById(R.id.vip_name);
				priceView = (TextView) itemView.findViewById(R.id.price);
				remarkView = (TextView) itemView.findViewById(R.id.remark);
				helpView = (TextView) itemView.findViewById(R.id.tv_help);
				alreadyHelpView = (TextView) itemView.findViewById(R.id.tv_already_help);
				lineView = (View) itemView.findViewById(R.id.line);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatusBarUtil.setRootViewFitsSystemWindows(this,false);
		//设置状态栏透明
		StatusBarUtil.setTranslucentStatus(this);
		StatusBarUtil.setStatusBarColor(this,0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
