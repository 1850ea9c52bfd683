/*
 * Stand-in for VirtualApp's AppCallback (com.lody.virtual.client.core): hooks the engine calls
 * around the start of an app it runs and around that app's activity lifecycle steps. The engine
 * is not part of this build, so nothing calls these here. Not the VirtualApp library; written from
 * the methods io.virtualapp.delegate.MyComponentDelegate implements.
 */
package com.lody.virtual.client.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AppCallback {
    void beforeStartApplication(String packageName, String processName, Context context);

    void beforeApplicationCreate(String packageName, String processName, Application application);

    void afterApplicationCreate(String packageName, String processName, Application application);

    void beforeActivityOnCreate(Activity activity);

    void afterActivityOnCreate(Activity activity);

    void beforeActivityOnStart(Activity activity);

    void afterActivityOnStart(Activity activity);

    void beforeActivityOnResume(Activity activity);

    void afterActivityOnResume(Activity activity);

    void beforeActivityOnStop(Activity activity);

    void afterActivityOnStop(Activity activity);

    void beforeActivityOnDestroy(Activity activity);

    void afterActivityOnDestroy(Activity activity);
}
