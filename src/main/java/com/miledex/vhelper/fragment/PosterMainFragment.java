/*
 * Shows the poster home screen: a non-scrolling list of recent holidays, and a list of user
 * moments under a greeting title that stays hidden until moment data arrives. Views are bound in
 * onCreateView and released in onDestroyView, and initView, which sets up both lists and their
 * adapters, relies on that binding having happened. requestData starts a permission check. If any
 * of three phone and storage permissions is missing, a dialog leads to a system request. The two
 * network loads run either at once, when all three are granted, or when the result for request
 * code 1111 comes back. Failed requests and empty responses leave the lists as they were.
 */
package com.miledex.vhelper.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.ImagePreviewActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.base.BaseFragment;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.poster.adapter.RecentHolidayAdapter;
import com.miledex.vhelper.poster.adapter.UserMomentAdapter;
import com.miledex.vhelper.poster.bean.V3LabelsBean;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.poster.dialog.MomentShareSelectDialog;
import com.miledex.vhelper.poster.http.PosterHttpManger;
import com.miledex.vhelper.utils.UserInfo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class PosterMainFragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind and used once, in onDestroyView; that bind fills the three
     * package-visible view fields below, and its unbind nulls them.
     */
    Unbinder unbinder;
    private View mMainView;
    RecyclerView mRecentRecyclerView;
    TextView mHelloTitleView;
    RecyclerView mUserMomentRecyclerView;

    private RecentHolidayAdapter mHomeRecentAdapter;
    private UserMomentAdapter mUserMomentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mMainView = inflater.inflate(R.layout.fragment_poster_main_layout, container, false);
        // ButterKnife.bind finds the matching PosterMainFragment_ViewBinding and fills
        // mRecentRecyclerView, mHelloTitleView and mUserMomentRecyclerView from mMainView.
        unbinder = ButterKnife.bind(this, mMainView);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView() {
        // The title stays hidden until initHelloData receives a moment list.
        mHelloTitleView.setVisibility(View.GONE);
        // Both overrides return false, so this list never scrolls by itself in either direction.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // setHasFixedSize tells RecyclerView that changes to the adapter's content do not change
        // the list's own size.
        mRecentRecyclerView.setHasFixedSize(true);
        mRecentRecyclerView.setNestedScrollingEnabled(false);
        mRecentRecyclerView.setLayoutManager(manager);
        mHomeRecentAdapter = new RecentHolidayAdapter(getActivity());
        mRecentRecyclerView.setAdapter(mHomeRecentAdapter);

        mUserMomentAdapter = new UserMomentAdapter(getActivity());
        LinearLayoutManager usermomentManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mUserMomentRecyclerView.setLayoutManager(usermomentManager);
        mUserMomentRecyclerView.setNestedScrollingEnabled(false);
        mUserMomentRecyclerView.setAdapter(mUserMomentAdapter);
        // A forward opens a share dialog with the moment's text and thumbnail; a thumbnail tap
        // opens ImagePreviewActivity for that URL.
        mUserMomentAdapter.setOnMomentEventLisenter(new UserMomentAdapter.OnMomentEventLisenter() {
            @Override
            public void onForward(V3PreViewBean bean) {
                new MomentShareSelectDialog(getActivity(), bean.getChickentext(), bean.getThumb()).show();
            }

            @Override
            public void onThumb(String url) {
                ImagePreviewActivity.startImagePreviewActivity(getActivity(), url);
            }
        });
    }

    @Override
    public void requestData() {
        checkMyPermission();
    }


    /**
     * Only permissions not yet granted go into mPermissionList, so an empty list means all three
     * are held and the data loads immediately.
     */
    private void checkMyPermission() {
        List<String> permissions = new ArrayList();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> mPermissionList = new ArrayList();
        for (String permission : permissions) {
            //检查某项权限是否已经被获取
            if (ContextCompat.checkSelfPermission(
                    getActivity().getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() > 0) {//有权限未开启
            final RequiresPermissionDialog dialog = new RequiresPermissionDialog(getActivity());
            dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
                @Override
                public void open() {
                    // The request asks again for all three permissions, not only the missing ones,
                    // under code 1111, which onRequestPermissionsResult matches; the data loads
                    // are left to that handler.
                    String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(getActivity(), permissions, 1111);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // The two loads are independent requests and may complete in either order.
            initHolidayRecommend();
            initHelloData();
        }
    }


    /**
     * Fetches recent holidays with the user's token. The data must be a JSON array of
     * V3LabelsBean. A null or empty payload, or an empty array such as "[]", gives nothing usable,
     * and the adapter keeps its current items. Failures are ignored.
     */
    private void initHolidayRecommend() {
        PosterHttpManger.getV3RecentHolidayList(UserInfo.getToken(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (httpBean != null && httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    List<V3LabelsBean> list = JSON.parseArray(httpBean.getData().toString(), V3LabelsBean.class);
                    if (list != null && list.size() > 0) {
                        mHomeRecentAdapter.setData(list);
                    }
                }
            }

            @Override
            public void failure(Response<String> response) {

            }
        });
    }

    /**
     * Fetches the moment list with the token and MyApplication.localCacheTime. Here the data is a
     * single JSON object, and its list feeds the moment adapter.
     */
    private void initHelloData() {
        PosterHttpManger.getV3HelloList(UserInfo.getToken(), MyApplication.localCacheTime, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (httpBean != null && httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    V3LabelsBean bean = JSON.parseObject(httpBean.getData().toString(), V3LabelsBean.class);
                    // A non-null list, even an empty one, makes the title visible. The null check
                    // on mHelloTitleView covers a response that arrives after onDestroyView has
                    // nulled the bound views.
                    if (bean != null && bean.getList() != null) {
                        if (mHelloTitleView != null)
                            mHelloTitleView.setVisibility(View.VISIBLE);
                        mUserMomentAdapter.setData(bean.getList());
                    }
                }
            }

            @Override
            public void failure(Response<String> response) {

            }
        });
    }

    /**
     * Acts only on code 1111 from checkMyPermission. It does not read grantResults, so login on
     * the host and both loads run whatever the user chose. The cast requires the host activity to
     * be a MainTabActivity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1111) {
            ((MainTabActivity) getActivity()).login();
            initHolidayRecommend();
            initHelloData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views and throws if called a second time, so it belongs only
        // here.
        unbinder.unbind();
    }
}
