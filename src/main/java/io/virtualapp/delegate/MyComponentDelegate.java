/*
 * Implements the AppCallback hooks that the virtual core calls around starting an app's
 * Application and around Activity lifecycle steps. Every method body is empty, so registering this
 * delegate changes nothing about how apps start or how activities run.
 */
package io.virtualapp.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lody.virtual.client.core.AppCallback;

public class MyComponentDelegate implements AppCallback {
    @Override
    public void beforeStartApplication(String packageName, String processName, Context context) {

    }

    @Override
    public void beforeApplicationCreate(String packageName, String processName, Application application) {

    }

    @Override
    public void afterApplicationCreate(String packageName, String processName, Application application) {

    }

    /**
     * Activity hooks come in before and after pairs for onCreate, onStart, onResume, onStop and
     * onDestroy, and none of them acts.
     */
    @Override
    public void beforeActivityOnCreate(Activity activity) {

    }

    @Override
    public void afterActivityOnCreate(Activity activity) {

    }


    @Override
    public void beforeActivityOnStart(Activity activity) {

    }

    @Override
    public void afterActivityOnStart(Activity activity) {

    }

    @Override
    public void beforeActivityOnResume(Activity activity) {

    }

    @Override
    public void afterActivityOnResume(Activity activity) {

    }

    @Override
    public void beforeActivityOnStop(Activity activity) {

    }

    @Override
    public void afterActivityOnStop(Activity activity) {

    }

    @Override
    public void beforeActivityOnDestroy(Activity activity) {

    }

    @Override
    public void afterActivityOnDestroy(Activity activity) {

    }
}
