/*
 * Shows a display-only map of one location, a list of recent holiday items, and shortcuts to
 * cleaning and encrypted-folder screens. On startup the views are bound and a loading dialog is
 * created. Storage permissions are then checked; if they are granted, CleanerService is bound so
 * its cache scan can report back through the OnActionListener callbacks. A holiday list is also
 * fetched into the adapter. The map shows one of three points: the first saved favorite, a
 * one-shot location fix, or a fixed fallback point when fine location is denied. Clicks go through
 * permission checks and gesture-lock verification, and request codes are later resolved in
 * onActivityResult and onRequestPermissionsResult.
 */
package com.miledex.vhelper.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.AllFileListActivity;
import com.miledex.vhelper.activity.AllImageListActivity;
import com.miledex.vhelper.activity.AllVideoListActivity;
import com.miledex.vhelper.activity.AllVoiceListActivity;
import com.miledex.vhelper.activity.EncryptFolderListActivity;
import com.miledex.vhelper.activity.EventActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.activity.QQClearMainActivity;
import com.miledex.vhelper.activity.SecurityQuestionActivity;
import com.miledex.vhelper.activity.WeChatClearMainActivity;
import com.miledex.vhelper.base.BaseFragment;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.poster.adapter.RecentHolidayAdapter2;
import com.miledex.vhelper.poster.bean.V3LabelsBean;
import com.miledex.vhelper.poster.http.PosterHttpManger;
import com.miledex.vhelper.service.CleanerService;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.lody.virtual.client.core.VirtualCore;
import com.lzy.okgo.model.Response;

import io.virtualapp.bean.LocationBean;
import io.virtualapp.dialog.WhiteLoadingDialog;
import io.virtualapp.home.location.LandmarkActivity;
import io.virtualapp.home.location.MapMarkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CleanerService.OnActionListener so the bound service can report scan start, progress
 * and completion here; the listener is registered in onServiceConnected and cleared in
 * onServiceDisconnected.
 */
public class LocationFragment extends BaseFragment implements CleanerService.OnActionListener {

    @BindView(R.id.landmark_layout)
    LinearLayout landmarkLayout;
    @BindView(R.id.spot_layout)
    LinearLayout locationLayout;
    @BindView(R.id.location_center)
    LinearLayout locationCenter;
    @BindView(R.id.fission_layout)
    LinearLayout fissionLayout;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecentRecyclerView;

    @BindView(R.id.baidu_map)
    MapView mMapView;
    /**
     * Map controller taken from mMapView in initMap; makeMark draws through it, so initMap must
     * run before any point is marked.
     */
    BaiduMap mBaiduMap;
    /**
     * Kept as a field so onDestroyView can unregister the same listener instance that
     * startLocation registered.
     */
    private BDLocationListener mBDLocationListener;

    /**
     * Created in requestData; startClearActivity checks for null before dismissing it, and the
     * countdown's onFinish dismisses it directly.
     */
    private WhiteLoadingDialog mDialog;
    /**
     * False while a cache scan runs, true once it completes or the service connection is lost;
     * every change is also written to SPUtils under "is_file_over".
     */
    private boolean isClickable;

    private GeoCoder mSearch = null; // 搜索模块

    /**
     * Created only in startLocation, so it stays null when the map shows a favorite or the
     * fallback point; onDestroyView checks for that.
     */
    private LocationClient mLocationClient;

    @BindView(R.id.bmap_view)
    LinearLayout bmapClickView;

    /**
     * GestureUnlock instance set up once in onCreate; it checks whether a gesture code exists and
     * launches verification (request 1002) or creation (request 1001).
     */
    GestureUnlock mLock;
    /**
     * Encrypted folder type to open after gesture verification; set by the encrypt clicks before
     * verification starts and read in onActivityResult for request 1002.
     */
    private String fileType;
    Unbinder unbinder;

    /**
     * Set when the binder connects and cleared on disconnect; null until CleanerService is bound.
     */
    private CleanerService mCleanerService;
    /**
     * Assigned in initTimer and cancelled in onDestroyView so its ticks stop once the view is
     * gone.
     */
    CountDownTimer countDownTimer;
    /**
     * Created in initView; the initHolidayRecommend callback fills it, so initView must have run
     * before the network response arrives.
     */
    private RecentHolidayAdapter2 mHomeRecentAdapter;
    private View mMainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_location_main_layout, container, false);
        // Binding must happen before any @BindView field is used; the Unbinder is kept so
        // onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, mMainView);
        return mMainView;
    }

    @Override
    public void requestData() {
        // Built here so that the code that later dismisses the loading dialog has an instance to
        // work with.
        mDialog = new WhiteLoadingDialog(getActivity());

        checkMyPermission2();
        initHolidayRecommend();
    }

    /**
     * Returns true only when phone state, read storage and write storage are all granted; any
     * missing one makes the list non-empty and the result false. Every cleaning and encrypt click
     * is gated on this result.
     */
    private boolean checkMyPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> myPermissions = new ArrayList<>();
        for (String per : permissions) {
            int myPermission = ContextCompat.checkSelfPermission(getActivity().getApplication(), per);
            if (myPermission != PackageManager.PERMISSION_GRANTED) {
                myPermissions.add(per);
            }
        }

        return myPermissions.size() > 0 ? false : true;
    }

    /**
     * Returns true when a storage permission is both not granted and not eligible for a rationale.
     * shouldShowRequestPermissionRationale returns false after a permanent denial and also before
     * any request, so either case yields true, and callers then send the user to the settings page
     * instead of requesting again.
     */
    private boolean checkMyPermission3() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> myPermissions = new ArrayList<>();
        boolean myPermission = false;
        for (String per : permissions) {
            // Once one permission has matched, the remaining entries are neither checked nor
            // logged.
            if (!myPermission) {
                int myPermissionChecked = ContextCompat.checkSelfPermission(getActivity().getApplication(), per);
                boolean aBoolean = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), per);

                if (myPermissionChecked != PackageManager.PERMISSION_GRANTED && !aBoolean) {
                    myPermission = true;
                }

                Log.i("LmyPermission", " 3per:" + per + " myPermission:" + myPermission);
            }
        }

        return myPermission;
    }


    /**
     * Checks the same three permissions as checkMyPermission, but instead of returning a result it
     * binds CleanerService when all are granted. If any is missing nothing happens here; binding
     * is attempted again from showPermissionDialog2 and from onRequestPermissionsResult with code
     * 1222.
     */
    private void checkMyPermission2() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> myPermissions = new ArrayList<>();
        for (String per : permissions) {
            int myPermission = ContextCompat.checkSelfPermission(getActivity().getApplication(), per);
            Log.i("LmyPermission", " per:" + per + " myPermission:" + myPermission);
            if (myPermission != PackageManager.PERMISSION_GRANTED) {
                myPermissions.add(per);
            }
        }

        if (myPermissions.size() <= 0) {
            // BIND_AUTO_CREATE creates the service if it is not running, so onServiceConnected
            // fires and may start a scan.
            getActivity().bindService(new Intent(getActivity(), CleanerService.class), mServiceConnection, Service.BIND_AUTO_CREATE);
        }
    }

    /**
     * Requests the recent holiday list with the user token. On success, the string form of the
     * data field is parsed as a JSON array of V3LabelsBean and handed to the adapter. Null data,
     * empty text or an empty list leave the adapter untouched, and failures are ignored.
     */
    private void initHolidayRecommend() {
        PosterHttpManger.getV3RecentHolidayList(UserInfo.getToken(), new HttpBeanCallBack() {

            @Override
            public void success(HttpBean model) {
                // Guards the parse so parseArray never receives missing or empty text.
                if (model != null && model.getData() != null && !TextUtils.isEmpty(model.getData().toString())) {
                    List<V3LabelsBean> holiday = JSON.parseArray(model.getData().toString(), V3LabelsBean.class);
                    if (holiday != null && holiday.size() > 0) {
                        mHomeRecentAdapter.setData(holiday);
                    }
                }

            }

            @Override
            public void failure(Response response) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches and initialises GestureUnlock only once per fragment instance, passing the
        // application context rather than the activity.
        if (mLock == null) {
            mLock = GestureUnlock.getInstance();
            mLock.init(getActivity().getApplicationContext());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so mMapView has already been bound by ButterKnife when initMap
        // uses it.
        initMap();
    }

    /**
     * First hides the map overlays and disables every gesture, so the map changes only through
     * makeMark. It then picks what to show: the first Baidu favorite if one exists. Otherwise, on
     * API 23+ with a VirtualCore target SDK of 23+, it shows the fallback point when fine location
     * is not granted, or a live fix when it is. Below that level it always starts a live fix.
     */
    private void initMap() {

        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Child index 1 is hidden only if it is an ImageView or ZoomControls; any other view at
        // that index is left visible.
        View bmapView = mMapView.getChildAt(1);
        if (bmapView != null && (bmapView instanceof ImageView || bmapView instanceof ZoomControls)) {
            bmapView.setVisibility(View.INVISIBLE);
        }
        //去掉地图上比例尺
        mMapView.showScaleControl(false);
        //去掉地图上的缩放按钮
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();
        //开启地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setScrollGesturesEnabled(false);
        mUiSettings.setAllGesturesEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        mUiSettings.setZoomGesturesEnabled(false);


        // FavoriteManager is initialised before getAllFavPois is read; only the entry at index 0
        // is displayed.
        FavoriteManager.getInstance().init();
        List<FavoritePoiInfo> list = FavoriteManager.getInstance().getAllFavPois();

        if (list != null && list.size() != 0) {
            // The favorite is wrapped in LocationBean; its address goes to tvCity, its name to
            // tvAddr, and its point becomes the marker.
            LocationBean bean = new LocationBean(list.get(0));
            tvCity.setText(bean.getAddress());
            tvAddr.setText(bean.getName());
            makeMark(list.get(0).getPt());
        } else {
            // Fine location is checked at runtime only when both the device SDK and the
            // VirtualCore target SDK are 23 or more; otherwise startLocation runs without a check.
            if (Build.VERSION.SDK_INT >= 23 && VirtualCore.get().getTargetSdkVersion() >= 23) {
                int checkPermission = ActivityCompat.checkSelfPermission(
                        getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION);

                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    // Fixed labels and coordinate used when fine location is not granted, so the
                    // card still shows a point and text.
                    tvCity.setText("北京市东城区");
                    tvAddr.setText("故宫博物馆内");
                    makeMark(new LatLng(39.924091, 116.403414));
                } else {
                    this.startLocation();
                }

            } else {
                this.startLocation();
            }
        }
    }

    @Override
    public void onScanStarted(Context context) {
        // Scan has begun, so isClickable goes false and the false value is persisted under
        // "is_file_over".
        isClickable = false;
        SPUtils.put(getActivity(), "is_file_over", isClickable);
        Log.e("isover", "set over === " + isClickable);
    }

    @Override
    public void onScanProgressUpdated(Context context, long size) {

    }

    @Override
    public void onScanCompleted(Context context, long size) {
        // Marks the scan as finished in both the field and SPUtils before asking the service to
        // stop.
        isClickable = true;
        SPUtils.put(context, "is_file_over", isClickable);
        Log.e("isover", "set over === " + isClickable);

        context.stopService(new Intent(context, CleanerService.class));
    }

    /**
     * Checked together with isScanning so onServiceConnected starts a scan only when neither is
     * true.
     */
    private boolean mAlreadyScanned = false;
    /**
     * One connection shared by every bindService call in this fragment: checkMyPermission2,
     * showPermissionDialog2 and onRequestPermissionsResult.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.d("onServiceConnected");
            // The binder is cast to CleanerServiceBinder to reach the service object directly,
            // then this fragment registers as its action listener.
            mCleanerService = ((CleanerService.CleanerServiceBinder) iBinder).getService();
            mCleanerService.setOnActionListener(LocationFragment.this);

            // A scan is started from here only above API 27; on older devices connecting just
            // registers the listener.
            if (Build.VERSION.SDK_INT > 27) {
                if (!mCleanerService.isScanning() &&
                        !mAlreadyScanned) {
                    // isClickable is set to false before scanCache, the same value onScanStarted
                    // writes when the service reports the start.
                    isClickable = false;
                    SPUtils.put(getActivity(), "is_file_over", isClickable);
                    Log.e("isover", "set over === " + isClickable);
                    mCleanerService.scanCache();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.d("onServiceDisconnected");
            // Detaches the listener before dropping the reference. isClickable is then reset to
            // true so the countdown in initTimer can stop waiting on a scan that can no longer
            // report.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
            isClickable = true;
            SPUtils.put(getActivity(), "is_file_over", isClickable);
            Log.e("isover", "set over === " + isClickable);
        }

        @Override
        public void onBindingDied(ComponentName name) {
            LogUtils.d("onBindingDied");
            // Releases the waiting flag just like a disconnect does, but leaves mCleanerService
            // and its listener in place.
            isClickable = true;
            SPUtils.put(getActivity(), "is_file_over", isClickable);
            Log.e("isover", "set over === " + isClickable);
        }

        @Override
        public void onNullBinding(ComponentName name) {
            // Only logged; no service reference is taken and no scan starts.
            LogUtils.d("onNullBinding");
        }
    };

    //开启定位
    private void startLocation() {
        // Each call builds a new client and listener. A scan span of 0 requests a single fix
        // rather than periodic updates, and MyBDLocationListener stops the client after its first
        // result. The bd09ll coordinate type matches the Baidu map that makeMark draws on.
        mLocationClient = new LocationClient(getActivity());
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        //配置定位
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS
        option.setCoorType("bd09ll");//设置坐标系为百度坐标系
        option.setScanSpan(0);//设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);//返回定位结果中包含地址信息
        option.setIsNeedLocationDescribe(true);//返回位置语义化信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    //设置坐标点
    private void makeMark(final com.baidu.mapapi.model.LatLng latLng) {
        // Clears earlier overlays, jumps the camera to the point, then animates to zoom 18.5 on
        // the same target. It also sets my-location data, so the location layer enabled in initMap
        // draws its dot at that spot; accuracy and direction are left unset.
        mBaiduMap.clear();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.5f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 设置定位数据
        MyLocationData locationData = new MyLocationData.Builder()
                .latitude(latLng.latitude)
                .longitude(latLng.longitude)
                .build();
        mBaiduMap.setMyLocationData(locationData);
    }

    /**
     * One handler for all clickable views. The six cleaning ids set clearInt to 1–6 and then
     * either launch a screen or show a permission dialog. The three encrypt ids set fileType and
     * go through the gesture lock. The landmark and spot ids open LandmarkActivity.
     */
    @OnClick({R.id.bmapClickView, R.id.fission_layout, R.id.landmark_layout, R.id.spot_layout, R.id.clear_vx,
            R.id.clear_qq, R.id.clear_pic, R.id.clear_video, R.id.clear_voice, R.id.clear_file,
            R.id.encrypt_doc, R.id.encrypt_pic, R.id.encrypt_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bmapClickView:
                startActivity(new Intent(getActivity(), MapMarkActivity.class));
                break;

            case R.id.fission_layout:
                startActivity(new Intent(getActivity(), EventActivity.class));
                break;

            // Example: clear_vx sets clearInt to 1, and if all three permissions are granted,
            // startClearActivity opens WeChatClearMainActivity. If checkMyPermission3 finds a
            // storage permission denied without a rationale, showPermissionDialog3 points to
            // settings; otherwise showPermissionDialog2 requests the permissions and binds the
            // service.
            case R.id.clear_vx:
                clearInt = 1;
                if (checkMyPermission()) {
                    startClearActivity();
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog2();
                    }
                }
                break;

            case R.id.clear_qq:
                clearInt = 2;
                if (checkMyPermission()) {
                    startClearActivity();
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog2();
                    }
                }
                break;

            case R.id.clear_pic:
                clearInt = 3;
                if (checkMyPermission()) {
                    startClearActivity();
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog2();
                    }
                }
                break;

            case R.id.clear_video:
                clearInt = 4;
                if (checkMyPermission()) {
                    startClearActivity();
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog2();
                    }
                }
                break;

            case R.id.clear_voice:
                clearInt = 5;
                if (checkMyPermission()) {
                    startClearActivity();
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog2();
                    }
                }
                break;

            case R.id.clear_file:
                clearInt = 6;
                if (checkMyPermission()) {
                    startClearActivity();
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog2();
                    }
                }
                break;

            // fileType is stored first because the verification result comes back later through
            // onActivityResult with code 1002. With no gesture code set yet, setLockTipsDialog
            // offers to create one. On missing permissions this branch uses showPermissionDialog,
            // whose request code 1111 leads to login.
            case R.id.encrypt_pic:
                if (checkMyPermission()) {
                    fileType = "encrypt_image";
                    if (mLock.isGestureCodeSet(getActivity())) {
                        mLock.verifyGestureUnlockForResult(getActivity(), 1002);
                    } else {
                        setLockTipsDialog("encrypt_image");
                    }
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog();
                    }
                }

                break;

            case R.id.encrypt_video:
                if (checkMyPermission()) {
                    fileType = "encrypt_video";
                    if (mLock.isGestureCodeSet(getActivity())) {
                        mLock.verifyGestureUnlockForResult(getActivity(), 1002);
                    } else {
                        setLockTipsDialog("encrypt_video");
                    }
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog();
                    }
                }

                break;

            case R.id.encrypt_doc:
                if (checkMyPermission()) {
                    fileType = "encrypt_doc";
                    if (mLock.isGestureCodeSet(getActivity())) {
                        mLock.verifyGestureUnlockForResult(getActivity(), 1002);
                    } else {
                        setLockTipsDialog("encrypt_doc");
                    }
                } else {
                    if (checkMyPermission3()) {
                        showPermissionDialog3();
                    } else {
                        showPermissionDialog();
                    }
                }

                break;

            case R.id.landmark_layout:
                // Passes tabId 1 here and 0 for spot_layout; apart from that value, the two
                // launches are identical.
                Intent intent = new Intent(getActivity(), LandmarkActivity.class);
                intent.putExtra("tabId", 1);
                startActivity(intent);
                break;
            case R.id.spot_layout:

                Intent intent2 = new Intent(getActivity(), LandmarkActivity.class);
                intent2.putExtra("tabId", 0);
                startActivity(intent2);
                break;
        }
    }


    /**
     * Selects the screen startClearActivity opens: 1 WeChat, 2 QQ, 3 images, 4 videos, 5 voice, 6
     * files; any other value opens nothing. Starts at 1.
     */
    private int clearInt = 1;

    private void initTimer() {
        // Polls isClickable every 500 ms for up to 120 s (1000 * 120 ms). The first tick that sees
        // true launches the clean screen and cancels the timer; for example, a scan finishing at
        // 3.2 s is picked up by the tick at about 3.5 s. If 120 s pass without that, onFinish only
        // dismisses the loading dialog.
        countDownTimer = new CountDownTimer(1000 * 120, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isClickable) {
                    startClearActivity();
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                mDialog.dismiss();
            }
        }.start();
    }

    private void startClearActivity() {

        // The loading dialog is closed before launching so it does not stay over the fragment
        // after returning.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        if (clearInt == 1) {
            startActivity(new Intent(getActivity(), WeChatClearMainActivity.class));
        } else if (clearInt == 2) {
            startActivity(new Intent(getActivity(), QQClearMainActivity.class));
        } else if (clearInt == 3) {
            startActivity(new Intent(getActivity(), AllImageListActivity.class));
        } else if (clearInt == 4) {
            startActivity(new Intent(getActivity(), AllVideoListActivity.class));
        } else if (clearInt == 5) {
            startActivity(new Intent(getActivity(), AllVoiceListActivity.class));
        } else if (clearInt == 6) {
            startActivity(new Intent(getActivity(), AllFileListActivity.class));
        }
    }


    @Override
    public void initView() {

        // Only the exact stored value "1" shows the spot layout; a missing, empty or any other
        // value hides it.
        String showlocation = SPUtils.get(getActivity(), "key_showlocation");
        if (!TextUtils.isEmpty(showlocation) && showlocation.equals("1")) {// 1:打开 2关闭
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // Scrolling is refused in both directions, so the list itself never scrolls; nested
        // scrolling is turned off below as well.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecentRecyclerView.setHasFixedSize(true);
        mRecentRecyclerView.setNestedScrollingEnabled(false);
        mRecentRecyclerView.setLayoutManager(linearLayoutManager);

        mHomeRecentAdapter = new RecentHolidayAdapter2(getActivity());
        // Any item click, whichever item it is, calls gotoPoseter on the host; the cast requires
        // the host to be MainTabActivity, or it throws ClassCastException.
        mHomeRecentAdapter.setOnItemClickListener(new RecentHolidayAdapter2.ItemEventListener() {
            @Override
            public void onItemClick() {
                ((MainTabActivity) getActivity()).gotoPoseter();
            }
        });
        mRecentRecyclerView.setAdapter(mHomeRecentAdapter);

    }

    /**
     * Prompts to set a gesture lock before opening an encrypted folder. onDelete starts gesture
     * creation with request 1001, whose result is handled in onActivityResult. onCancel opens the
     * folder list for the given type directly, without verification. Both close the dialog
     * afterwards.
     */
    private void setLockTipsDialog(final String type) {

        final String content = getResources().getString(R.string.encrypt_file_set_lock);

        final TipsDialog tipsDialog = new TipsDialog(getActivity(), content, "以后再说", "设置", false);
        tipsDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {

            @Override
            public void onDelete() {
                mLock.createGestureUnlockForResult(getActivity(), 1001);
                tipsDialog.dismiss();
            }

            @Override
            public void onCancel() {
                EncryptFolderListActivity.startEncryptFolderListActivity(getActivity(), type);
                tipsDialog.dismiss();
            }
        });


        tipsDialog.show();

    }


    /**
     * Requests four permissions, fine location included, under code 1111;
     * onRequestPermissionsResult then calls login on the host whatever the grant results are.
     */
    private void showPermissionDialog() {
        final RequiresPermissionDialog dialog = new RequiresPermissionDialog(getActivity());
        dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
            @Override
            public void open() {
                String[] permissions = new String[4];
                permissions[0] = Manifest.permission.READ_PHONE_STATE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[3] = Manifest.permission.ACCESS_FINE_LOCATION;

                ActivityCompat.requestPermissions(getActivity(),
                        permissions,
                        1111);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens this app's details page in system settings, where permissions can be changed by hand.
     * FLAG_ACTIVITY_NEW_TASK is added to the intent. On SDK 9 or more it uses
     * ACTION_APPLICATION_DETAILS_SETTINGS with a package URI; the InstalledAppDetails class path
     * covers only SDK 8 and below.
     */
    private void showPermissionDialog3() {

        new AlertDialog.Builder(getContext()).setMessage("需要开启读写文件的权限才能使用此功能")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent mIntent = new Intent();
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 跳转到应用详情设置页
                        if (Build.VERSION.SDK_INT >= 9) {
                            mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            mIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            mIntent.setAction(Intent.ACTION_VIEW);
                            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            mIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                        }
                        startActivity(mIntent);

                    }
                })
                .create().show();
    }

    /**
     * Requests the three cleaning permissions under code 1222 and binds CleanerService right away,
     * without waiting for the answer; onRequestPermissionsResult binds again once
     * checkMyPermission passes.
     */
    private void showPermissionDialog2() {
        final RequiresPermissionDialog dialog = new RequiresPermissionDialog(getActivity());
        dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
            @Override
            public void open() {

                String[] permissions = new String[3];
                permissions[0] = Manifest.permission.READ_PHONE_STATE;
                permissions[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[2] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

                ActivityCompat.requestPermissions(getActivity(),
                        permissions,
                        1222);
                dialog.dismiss();

                getActivity().bindService(new Intent(getActivity(), CleanerService.class), mServiceConnection, Service.BIND_AUTO_CREATE);


            }
        });
        dialog.show();
    }


    /**
     * Any result other than RESULT_OK (-1), or one without an intent, is ignored. For 1002, is_suc
     * true opens the folder for fileType, and anything else shows a failure toast. For 1001,
     * success continues to SecurityQuestionActivity, while is_cancel separates a cancellation
     * toast from a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1 || data == null) {
            return;
        }

        if (requestCode == 1002) {
            boolean result = data.getBooleanExtra("is_suc", false);
            if (result) {
                //验证成功，打开加密文件夹列表
                EncryptFolderListActivity.startEncryptFolderListActivity(getActivity(), fileType);
            } else {
                ToastUtil.showToast(getActivity(), "手势验证失败");
            }
        } else if (requestCode == 1001) {
            boolean result = data.getBooleanExtra("is_suc", false);
            boolean isCancel = data.getBooleanExtra("is_cancel", false);
            if (result) {
                SecurityQuestionActivity.startSecurityQuestionActivity(getActivity(), false);

            } else if (isCancel) {
                ToastUtil.showToast(getActivity(), "取消手势设置");
            } else {
                ToastUtil.showToast(getActivity(), "手势设置失败");
            }
        }

    }

    /**
     * The codes come from the dialogs above. 1111 calls login on the MainTabActivity host whatever
     * was granted. 1222 binds CleanerService only if all three permissions now pass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1111) {
            ((MainTabActivity) getActivity()).login();

        }
        if (requestCode == 1222) {
            if (checkMyPermission()) {
                getActivity().bindService(new Intent(getActivity(), CleanerService.class), mServiceConnection, Service.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must get the lifecycle calls forwarded: resumed after super.onResume here,
        // paused before super.onPause below.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the map view and releases the ButterKnife bindings; the location listener and
        // the countdown are cleaned up only if they were created.
        mMapView.onDestroy();
        unbinder.unbind();
        // mLocationClient exists only if startLocation ran, so the null check covers the favorite
        // and fallback paths.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }


    //定位监听
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Takes the first result and stops the client so no more fixes arrive. Only GPS,
            // network, offline or cache result types move the marker and fill tvCity with the
            // address string and tvAddr with the location description. Any other type leaves the
            // earlier display unchanged.
            if (bdLocation != null) {
                double latitude = bdLocation.getLatitude();//纬度
                double longitude = bdLocation.getLongitude();//经度
                String cityName = bdLocation.getAddrStr();
                String addr = bdLocation.getLocationDescribe();

                // Stopped before the type check, so a failed fix also ends locating; a new attempt
                // needs another startLocation call.
                if (mLocationClient.isStarted()) {
                    //停止定位
                    mLocationClient.stop();
                }
                int type = bdLocation.getLocType();
                if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                        && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation) {
                    return;
                }
                makeMark(new LatLng(latitude, longitude));
                tvCity.setText(cityName);
                tvAddr.setText(addr);
            }

        }
    }
}
