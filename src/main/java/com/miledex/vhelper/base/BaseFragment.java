/*
 * Base fragment for loading on demand: requestData runs only once both the activity is created and
 * the fragment is visible to the user, whichever of onActivityCreated or setUserVisibleHint
 * happens last, and after that only when forced.
 */
package com.miledex.vhelper.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miledex.vhelper.bean.MessageEvent;

public abstract class BaseFragment extends Fragment {


    protected boolean isViewInitiated;
    protected boolean isDataLoaded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag must be set before prepareRequestData, or the visibility check would reject the
        // first load.
        isViewInitiated = true;
        initView();
        prepareRequestData();
    }

    //此处无当前界面不显示的方法回调，若要实现则在设置不可见的情况下刷新该界面
    //即Fragmet中没有Activity中相应的回调显示方法

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This fires whenever visibility changes, including before the view exists;
        // prepareRequestData ignores such calls.
        prepareRequestData();
    }

    //初始化数据回调之前必须调用的view初始化
    public abstract void initView();
    //预请求方法
    public boolean prepareRequestData() {
        return prepareRequestData(false);
    }

    public boolean prepareRequestData(boolean forceUpdate) {
        // Example: visible and initiated with isDataLoaded false → requestData runs and the method
        // returns true. A second call returns false unless forceUpdate is true.
        if (getUserVisibleHint() && isViewInitiated && (!isDataLoaded || forceUpdate)) {
            requestData();
            isDataLoaded = true;
            return true;
        }
        return false;
    }

    public abstract void requestData();

    /**
     * Empty by default; it does something only in subclasses that override it.
     */
    public void onMessageEvent(MessageEvent event) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
