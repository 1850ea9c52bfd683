/*
 * Two static helpers for runtime permissions: one filters a list down to the permissions not yet
 * granted, the other shows a two-button dialog whose positive button opens this app's page in
 * system settings. They share no state. The dialog is built on the given activity, so it has to be
 * shown from the main thread while that activity is running.
 */
package com.miledex.vhelper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：找出还没授予的权限；被拒后引导去应用设置页打开。
 */
public class Permission {

    /**
     * permissions 中还没授予的那些（都已授予时为空列表）。
     */
    public static List<String> nonePermissions(Context context, List<String> permissions) {
        List<String> none = new ArrayList<>();
        // Input order and any duplicates are kept as given; an empty input gives an empty list.
        for (String permission : permissions) {
            // ContextCompat also works before Android 6.0, where permissions granted at install
            // time are reported as granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                none.add(permission);
            }
        }
        return none;
    }

    /**
     * 提示框：确定去本应用的设置页，取消关闭。
     */
    public static void showdialogs(final Activity activity, String message, String ok, String cancel) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package Uri tells the settings screen which app's details to open;
                        // without it the screen has no target.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
