/*
 * Stand-in for VirtualApp's VirtualCore (com.lody.virtual.client.core), the engine that runs
 * other apps inside this one. The engine is not part of this build: this stand-in answers for the
 * app itself and the device (the target SDK is this app's own; an app counts as installed when
 * the device's PackageManager knows it). Not the VirtualApp library; written from this project's
 * calls.
 */
package com.lody.virtual.client.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class VirtualCore {
    private static final String TAG = "VirtualCore";
    private static final VirtualCore INSTANCE = new VirtualCore();

    private VirtualCore() {
    }

    public static VirtualCore get() {
        return INSTANCE;
    }

    /** This app's targetSdkVersion (0 when the app is not known yet). */
    public int getTargetSdkVersion() {
        Context app = currentApplication();
        return app == null ? 0 : app.getApplicationInfo().targetSdkVersion;
    }

    /** True when the device's PackageManager knows packageName. */
    public boolean isAppInstalled(String packageName) {
        // VirtualApp answers from the apps installed inside its own virtual space, but here any
        // package installed on the device counts.
        Context app = currentApplication();
        if (app == null || packageName == null) {
            return false;
        }
        try {
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The real engine is handed the app at start-up; the stand-in asks the framework for it. */
    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no application", e);
            return null;
        }
    }
}
