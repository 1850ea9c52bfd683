/*
 * Activity with no visible screen: onCreate fetches the ActivityManager system service and then
 * finishes at once, so the activity closes as soon as it opens.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;

public class BackHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

        finish();
    }
}
