/*
 * A dialog in the R.style.Dialog theme whose content and cancel rules are set in onCreate, which
 * runs on first show.
 */
package io.virtualapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.miledex.vhelper.R;

/**
 * A white box with a spinning wheel, shown while the home page waits for the file scan. The back
 * key closes it; a touch outside does not.
 */
public class WhiteLoadingDialog extends Dialog {

    public WhiteLoadingDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_white_loading_layout);
        // Cancelable lets the back key dismiss it; the outside-touch flag then turns off dismissal
        // by tapping outside.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
