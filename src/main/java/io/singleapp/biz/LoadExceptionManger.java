package io.singleapp.biz;

import android.content.Context;

public class LoadExceptionManger extends Thread {
    private Context _ctx;
    private String _exMsg;

    public LoadExceptionManger(Context mContext,String exMsg) {
        _ctx =mContext;
        _exMsg=exMsg;
    }

    @Override
    public void run() {
    }
}
