/*
 * Marks one place on a Baidu map and keeps it as a local favourite. onCreate binds the views and,
 * when the intent carries a parseable lat/lon pair, marks it at once. Otherwise a one-shot
 * LocationClient runs, and its listener marks the located point and fills in the name and address.
 * makeMark records mPoint, which keepPlace requires along with a non-empty name before replacing
 * all favourites with this one and finishing with RESULT_OK, while the MapView's lifecycle follows
 * the activity's.
 */
package io.virtualapp.home.location;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.baidu.mapapi.model.LatLng;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.ToastUtil;

/**
 * 地图标记：显示传入的位置（extras "lat"/"lon"，字符串）或当前位置，并可将其保存为百度本地收藏，
 * 首页地图卡片显示第一个收藏的位置。
 */
public class MapMarkActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView mPointView;
    private EditText mNameView;
    private EditText mAddrView;

    /**
     * Created only when no usable point came with the intent; onDestroy checks for null before
     * releasing it.
     */
    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;

    //当前标记的坐标点，未定位前为 null
    private LatLng mPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_mark);
        bindViews();

        // A landmark passes its lat/lon as strings; without a usable pair the current place is
        // located instead.
        LatLng point = parsePoint(getIntent().getStringExtra("lat"), getIntent().getStringExtra("lon"));
        // Either branch ends in makeMark, the only place mPoint is set.
        if (point != null) {
            makeMark(point);
        } else {
            startLocation();
        }
    }

    private void bindViews() {
        //设置标题
        ((TextView) findViewById(R.id.center_title)).setText("位置标记");
        //左上角返回
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMapView = (MapView) findViewById(R.id.mark_map_view);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        //开启地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mPointView = (TextView) findViewById(R.id.mark_point);
        mNameView = (EditText) findViewById(R.id.mark_name);
        mAddrView = (EditText) findViewById(R.id.mark_addr);

        findViewById(R.id.mark_keep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepPlace();
            }
        });
    }

    /**
     * Both values are trimmed and parsed as doubles: " 39.9" and "116.4" give LatLng(39.9, 116.4),
     * while an empty, null or non-numeric value gives null, which sends onCreate to startLocation.
     */
    private static LatLng parsePoint(String lat, String lon) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lon.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    //开启定位
    private void startLocation() {
        mPointView.setText("正在定位…");
        // Started here and stopped by the listener after its first result or by onDestroy.
        mLocationClient = new LocationClient(this);
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开GPS
        option.setCoorType("bd09ll");//设置坐标系为百度坐标系
        option.setScanSpan(0);//只定位一次
        option.setIsNeedAddress(true);//返回定位结果中包含地址信息
        option.setIsNeedLocationDescribe(true);//返回位置语义化信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    //设置坐标点
    private void makeMark(LatLng latLng) {
        mPoint = latLng;
        // clear() removes any earlier overlays before the new point is shown.
        mBaiduMap.clear();
        // The map first jumps to the point, then animates to zoom 18.5 around it.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.5f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        MyLocationData locationData = new MyLocationData.Builder()
                .latitude(latLng.latitude)
                .longitude(latLng.longitude)
                .build();
        // The location layer turned on in bindViews draws its dot at this point, whether it came
        // from the intent or from a fix.
        mBaiduMap.setMyLocationData(locationData);
        // Six decimals, so 39.9 shows as 39.900000.
        mPointView.setText(String.format("纬度 %.6f，经度 %.6f", latLng.latitude, latLng.longitude));
    }

    /**
     * Keeps the marked place as the only Baidu local favourite, so it is the first one, the place
     * the home page's map card shows.
     */
    private void keepPlace() {
        // mPoint stays null while locating or after a failed fix, so keeping is refused until a
        // point is marked.
        if (mPoint == null) {
            ToastUtil.showToast(this, "尚未获取到位置");
            return;
        }
        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入地点名称");
            return;
        }
        // The address may be empty; only the name is required.
        String addr = mAddrView.getText().toString().trim();

        FavoriteManager manager = FavoriteManager.getInstance();
        manager.init();
        // Clearing comes before add, so if add fails the earlier favourites are already gone.
        manager.clearAllFavPois();
        int result = manager.add(new FavoritePoiInfo().poiName(name).addr(addr).pt(mPoint));
        // Only a return value of 1 counts as saved; any other value keeps the activity open with a
        // failure toast.
        if (result == 1) {
            ToastUtil.showToast(this, "已设为首页位置");
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.showToast(this, "保存失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity, the reverse of onResume, where it resumes after.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and the client stopped before the map is destroyed, so no
        // late result reaches makeMark on a destroyed map.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    //定位监听
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            // Stopping on the first result gives a single callback even if the client would report
            // again.
            if (mLocationClient.isStarted()) {
                //停止定位
                mLocationClient.stop();
            }
            int type = bdLocation.getLocType();
            // Only GPS, network, offline and cache fixes carry a usable position; any other type
            // shows the failure text and leaves mPoint unchanged.
            if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
                    && type != BDLocation.TypeOffLineLocation && type != BDLocation.TypeCacheLocation) {
                mPointView.setText("定位失败");
                return;
            }
            makeMark(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            // Only non-empty values replace the text fields, so an empty description or address
            // does not clear them.
            if (!TextUtils.isEmpty(bdLocation.getLocationDescribe())) {
                mNameView.setText(bdLocation.getLocationDescribe());
            }
            if (!TextUtils.isEmpty(bdLocation.getAddrStr())) {
                mAddrView.setText(bdLocation.getAddrStr());
            }
        }
    }
}
