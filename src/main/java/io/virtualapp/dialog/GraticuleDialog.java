/*
 * Centered dialog, 70% of screen width, for typing a longitude and a latitude by hand. initData
 * fills the two fields from the SPUtils keys "appoint_lon" and "appoint_lat". The confirm view
 * reads both fields, checks them, stores the raw text under the same keys and notifies
 * OnPositionLisenter. Empty input closes the dialog without saving, and text that fails to parse
 * or falls out of range keeps it open.
 */
package io.virtualapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ScreenUtils;

public class GraticuleDialog  extends Dialog implements View.OnClickListener {

    private Context mContext;
    public OnPositionLisenter onPositionLisenter;
    private LinearLayout closedIV;
    private TextView locationTV;
    private TextView longitudeTV;
    private TextView latitudeTV;
    private EditText longitudeET;
    private EditText latitudeET;
    /**
     * Set only by getLongitude and getLatitude; null until one of them runs.
     */
    private String longitude;
    private String latitude;

    public GraticuleDialog(Context context) {
        super(context);
        mContext = context;
    }

    public GraticuleDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected GraticuleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_graticule);
        // A touch outside does not close the dialog, but the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int)(0.7 * ScreenUtils.getScreenWidth(mContext));
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);

        initView();
        initData();
    }

    private void initView(){
        closedIV = findViewById(R.id.closed_iv);
        closedIV.setOnClickListener(this);
        locationTV = findViewById(R.id.location_tv);
        locationTV.setOnClickListener(this);
        latitudeTV = findViewById(R.id.latitude_tv);
        longitudeTV = findViewById(R.id.longitude_tv);
        longitudeET = findViewById(R.id.longitude_et);
        latitudeET = findViewById(R.id.latitude_et);
    }

    private void initData() {

        // On first show longitude and latitude are still null, so the default becomes the text
        // "null"; below, that text, or a stored "null", is shown as an empty field.
        String appoint_lon =  SPUtils.get(getContext(),"appoint_lon",""+longitude).toString();
        String appoint_lat =  SPUtils.get(getContext(),"appoint_lat",""+latitude).toString();
        if(appoint_lon.equals("null")){
            longitudeET.setText("");
        }else {
            longitudeET.setText(appoint_lon);
        }
        if(appoint_lat.equals("null")){
            latitudeET.setText("");
        }else {
            latitudeET.setText(appoint_lat);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closed_iv:
                dismiss();
                break;
            case R.id.location_tv:
                // Both getters copy the field text into longitude and latitude, which the checks
                // below read.
                getLongitude();
                getLatitude();
                // Either field empty closes the dialog and skips saving.
                if(longitude == null || longitude.equals("")){
                    dismiss();
                    break;
                }else if(latitude == null || latitude.equals("")){
                    dismiss();
                    break;
                }else {
                    // Text that is not a number makes parseDouble throw. The dialog then stays
                    // open without saving.
                    Double app_lon;
                    Double app_lat;
                    try {
                        app_lon = Double.parseDouble(longitude);
                        app_lat = Double.parseDouble(latitude);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    // Longitude must lie strictly between -180 and 180, e.g. 180 and -180 are
                    // rejected while -179.5 passes; a rejection shows a toast and leaves the
                    // dialog open.
                    if(app_lon <= -180 || app_lon >= 180){
                        Toast.makeText(mContext, "超出范围，请输入-180至180之间的有效经度值", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // Latitude must be at least 0 and below 90, e.g. -10 and 90 are rejected while
                    // 0 and 89.9 pass.
                    if(app_lat < 0 || app_lat >= 90){
                        Toast.makeText(mContext, "超出范围，请输入0至90之间的有效纬度值", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // Stores the typed strings, not the parsed doubles, so "116.40" is kept as
                // written.
                SPUtils.put(getContext(),"appoint_lon",longitude);
                SPUtils.put(getContext(),"appoint_lat",latitude);
                // The listener must be set before confirming; this branch does not dismiss the
                // dialog itself.
                onPositionLisenter.onPositionLisenter();
                break;
        }
    }

    /**
     * Also caches the text in the field, which the confirm checks and initData's default then use.
     */
    public String getLongitude() {
        longitude = longitudeET.getText().toString();
        return longitude;
    }
    public String getLatitude() {
        latitude = latitudeET.getText().toString();
        return latitude;
    }

    public void setOnPositionLisenter(OnPositionLisenter onPositionLisenter){
        this.onPositionLisenter = onPositionLisenter;
    }

    /**
     * Called after a new position has been stored.
     */
    public interface OnPositionLisenter{
        void onPositionLisenter();
    }

}
