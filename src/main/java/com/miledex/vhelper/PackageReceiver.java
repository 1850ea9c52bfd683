/*
 * Registers a broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.miledex.vhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
