/*
 * Offers one operation, removing a package's copy for a user id, which only logs a warning under
 * TAG with the package and user and then returns; the constructor keeps nothing from its Context.
 */
package io.virtualapp.home.repo;

import android.content.Context;
import android.util.Log;

/**
 * Apps inside the VirtualApp engine. The engine is not part of this build (VirtualCore is a plain
 * stand-in that runs no app), so there is never a virtual copy to remove.
 */
public class AppRepository {
    private static final String TAG = "AppRepository";
    public AppRepository(Context context) {
    }

    /**
     * Would remove packageName's virtual copy for userId; with no engine there is none, so it only
     * logs.
     */
    public void removeVirtualApp(String packageName, int userId) {
        Log.w(TAG, "no virtual engine: nothing to remove for " + packageName + " user " + userId);
    }
}
