/*
 * Runs an event screen with three tasks: sharing, friend assist and an app-store review. Their
 * visibility and labels come from values stored through SPUtils and from two chained server calls.
 * initData requests the fission list, and each entry of type "common" stores its id and triggers a
 * details request; that request stores the assist code, integral and user id and reveals the
 * invite section. The review task depends on lifecycle order. Tapping it builds a 4-second
 * CountDownTimer and opens the store, onPause starts the timer, and onRestart claims the reward
 * only if the timer finished and the review flow was entered.
 */
package com.miledex.vhelper.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.EventFissionBean;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.PaySuccessDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.StatusBarUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EventActivity extends BaseActivity {

	//分享
	TextView tvToShare;
	//好友助力
	TextView tvToInvite;
	//好评
	TextView tvToCommit;
	LinearLayout shareLayout;
	LinearLayout inviteLayout;
	LinearLayout commitLayout;
	/**
	 * Set to true only by the timer's onFinish, meaning the user stayed away at least 4 s after
	 * onPause. It is reset on click, on every tick and after a successful gift response.
	 */
	private boolean isComment=false;
	/**
	 * Marks that toCommit started the review flow; onRestart claims the reward only when this and
	 * isComment are both true.
	 */
	private boolean inComment=false;
	/**
	 * Created in toCommit, started in onPause, then cancelled and nulled in onRestart. Outside the
	 * review flow it is null, so onPause starts nothing.
	 */
	private CountDownTimer cdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_layout);
		// Binding must follow setContentView because it looks views up in the inflated layout. The
		// fields used by initData are null until it runs.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initData() {
		getFissionList();
		String showShare=(String)SPUtils.get(this,"key_tipnotice");
		// The share section is shown only when the stored value is exactly "1"; otherwise it keeps
		// its layout visibility.
		if(!TextUtils.isEmpty(showShare)&&showShare.equals("1")){
			shareLayout.setVisibility(View.VISIBLE);
		}
		// A recorded review success relabels the button as already joined. The click handler
		// checks the same flag, so further taps do nothing.
		if((Boolean)SPUtils.get(EventActivity.this,"is_comment_suc",false)){
			tvToCommit.setText("已参加");
			tvToCommit.setTextColor(getResources().getColor(R.color.text_color_7));
			tvToCommit.setBackground(null);
		}
		// Any exception here, such as a missing flag, is ignored and leaves the review section
		// visible.
		try{
			if(UserInfo.getUserBean().getAlwaysvip().equals("1")){
				commitLayout.setVisibility(View.GONE);
			}
		}catch(Exception e){
			
		}
	}


	/**
	 * 获得活动列表
	 */
	public void getFissionList(){
		HttpManger.getFissionList(this, new HttpBeanCallBack() {
			@Override
			public void success(HttpBean httpBean) {
				try{
					if(httpBean!=null&&httpBean.getData()!=null&&!TextUtils.isEmpty(httpBean.getData().toString())){
						// fastjson parses the data string as an array of EventFissionBean.
						List<EventFissionBean> fissionDatas= JSON.parseArray(httpBean.getData().toString(),EventFissionBean.class);
						if(fissionDatas.size()>0){
							for(EventFissionBean bean:fissionDatas){
								String id = bean.getId();
								String type = bean.getType();
								// Each "common" entry stores its id under key_fissionid, which
								// getFissionUserInfo reads back from preferences rather than
								// taking as an argument. A null type throws and the catch below
								// ends the loop.
								if(type.equals("common")){
									SPUtils.put(EventActivity.this,"key_fissionid",id);
									getFissionUserInfo(bean.getType());
								}

							}
						}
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
	 * 获得助力详情
	 */
	public void getFissionUserInfo(String type){
		// Uses the fission id stored by getFissionList and the user id under key_packageuserid.
		// The type argument only selects how the response is handled.
		HttpManger.getFissionUserInfo(
				(String)SPUtils.get(EventActivity.this,"key_fissionid"),
				(String)SPUtils.get(MyApplication.getInstance(), "key_packageuserid")
				, new HttpBeanCallBack() {
			@Override
			public void success(HttpBean httpBean) {
				try{
					if(httpBean!=null&&httpBean.getData()!=null&&!TextUtils.isEmpty(httpBean.getData().toString())){
						if(httpBean.getStatus().equals("1")){
							JSONObject jsonobject = new JSONObject(httpBean.getData().toString());
							String fissioncode="",integral="",id="";
							if(type.equals("common")){
								// getString throws JSONException for a missing key; the catch then
								// leaves the stored values and the invite section unchanged.
								fissioncode = jsonobject.getString("fissioncode");
								integral = jsonobject.getString("integral");
								id = jsonobject.getString("id");
								// key_fuserid is read later by EventHelpActivity when it submits a
								// help code.
								SPUtils.put(EventActivity.this,"key_fuserid",id);
								SPUtils.put(EventActivity.this,"key_fissioncode",fissioncode);
								SPUtils.put(EventActivity.this,"key_fissionintegral",integral);
								inviteLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				}catch(Exception e){

				}
			}

			@Override
			public void failure(Response response) {

			}
		});
	}

	private void initView() {
		
	}

	/**
	 * Receives clicks forwarded by EventActivity_ViewBinding for the back, share, invite and
	 * review views.
	 */
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.left_layout:
				finish();
				break;
			case R.id.to_share:
				AppUtils.starturl(this, "http://m.company.example/huodong.html");
				break;
			case R.id.to_invite:
				Intent intent = new Intent(this,EventMainActivity.class);
				startActivity(intent);
				break;
			case R.id.to_commit:
				if(!((Boolean)SPUtils.get(EventActivity.this,"is_comment_suc",false))){
					// Clearing isComment here stops a timer finish from an earlier attempt from
					// counting for this one.
					isComment=false;
					toCommit();
				}
				break;

		}
	}


	private void toCommit() {
		// The timer must exist before the activity is left so that onPause has something to start.
		initTimer();
		inComment=true;
		goToMarket(this,getPackageName());

	}

	public void goToMarket(Context context, String packageName) {
		// The market scheme is handled by any installed store app; when none exists, the exception
		// is caught and a toast is shown.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "您没有安装应用市场", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 判断是否是评论进入app
	 */
	private void initTimer(){
		// Runs 4000 ms in 1000 ms ticks, and each tick keeps isComment false. If the user comes
		// back after about 2 s, onRestart cancels the timer before onFinish, so no reward is
		// claimed.
		cdt = new CountDownTimer(4000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				isComment=false;
			}
			@Override
			public void onFinish() {
				isComment=true;
			}
		};

	}

	private void getVipGift(){
		// The flag is re-read so a reward that is already recorded is not requested again.
		boolean commitSuc = (boolean)SPUtils.get(this,"is_comment_suc",false);
		LogUtils.d("commit status"," commitSuc is"+commitSuc);
		if(!commitSuc){
			HttpManger.vipGift(UserInfo.getToken(), "comment", new HttpBeanCallBack() {
				@Override
				public void success(HttpBean httpBean) {
					// Both flags are cleared on any success response, so a later restart does not
					// repeat the request.
					isComment=false;
					inComment=false;
					if(!TextUtils.isEmpty(httpBean.getStatus())){
						// The dialog appears only when the status is not "200" and data is
						// non-empty. The success flag below is stored for any non-empty status.
						if(!httpBean.getStatus().equals("200")&&httpBean.getData()!=null&& !TextUtils.isEmpty(httpBean.getData().toString())){
							PaySuccessDialog psDialog = new PaySuccessDialog(EventActivity.this, httpBean.getData().toString());
							psDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									tvToCommit.setText("已参加");
									tvToCommit.setTextColor(getResources().getColor(R.color.text_color_7));
									tvToCommit.setBackground(null);
									// A sticky post lets EventBus subscribers that register later
									// still receive event 7.
									EventBus.getDefault().postSticky(new MessageEvent(7));
								}
							});
							psDialog.show();
						}
						SPUtils.put(EventActivity.this, "is_comment_suc",true);
					}
				}

				@Override
				public void failure(Response response) {

				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.d("commit status"," is on Pause");
		if(cdt!=null){
			// Starting on pause measures how long the user stays outside the app.
			cdt.start();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// This check must precede the cancel below; a timer that already finished has left
		// isComment true.
		if(isComment&&inComment){
			getVipGift();
		}
		if(cdt!=null){
			// Nulling the timer means the next pause starts nothing, and a new review attempt must
			// build a fresh timer through toCommit.
			cdt.cancel();
			cdt=null;
		}
		LogUtils.d("commit status"," is on Restart");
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
		if(cdt!=null){
			cdt=null;
		}
	}
}
