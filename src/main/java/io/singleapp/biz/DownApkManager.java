package io.singleapp.biz;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownApkManager extends Thread {

    
    private Context _ctx;
    private String _httpUrl;
    private int fileSize;
    private int downLoadFileSize;
    private Handler _handler;
    private boolean isHuancun=true;

    public DownApkManager(Context context,String httpUrl,Handler mhandler) {
        _ctx =context;
        _httpUrl=httpUrl;
        _handler =mhandler;
    }

    public void run()
    {
        String filename = _httpUrl.substring(_httpUrl.lastIndexOf("/") + 1);
        String path =  Environment.getExternalStorageDirectory() + "/" + _ctx.getPackageName();

        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + "/" + filename);
        if (myCaptureFile.exists() && isHuancun) {
            sendMsg(20,myCaptureFile.getAbsolutePath());
            return;
        }
        try
        {
            URL url = new URL(_httpUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            this.fileSize =conn.getContentLength();

            if (this.fileSize <= 0) {
                throw new RuntimeException("RuntimeException ");
            }
            if (is == null) {
                throw new RuntimeException("stream is null");
            }

            File tmpFile = new File(path + "/" + filename + ".tmp");
            FileOutputStream fos = new FileOutputStream(tmpFile);
            byte[] buf = new byte[1024];
            this.downLoadFileSize = 0;
            // bytes read since the last progress message
            int sinceLastMsg = 0;

            while (true) {
                int numRead = is.read(buf);
                if (numRead != -1) {
                    fos.write(buf, 0, numRead);
                } else {
                    break;
                }
                this.downLoadFileSize += numRead;
                sinceLastMsg += numRead;
                if (sinceLastMsg > 1024 * 100) {
                    sendMsg(19,"" + (int) (this.downLoadFileSize * 100L / fileSize));
                    sinceLastMsg = 0;
                }
            }

            fos.close();
            is.close();

            if (!tmpFile.renameTo(myCaptureFile)) {
                throw new RuntimeException("rename failed");
            }
            sendMsg(20,myCaptureFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e("tag", "error: " + e.getMessage(), e);
            sendMsg(5, "STOP_NETERROR");
        }
        super.run();
    }

    private void sendMsg(int what,String Object){
        Message msg=new Message();
        msg.what=what;
        msg.obj=Object;
        _handler.sendMessage(msg);
    }

    public void isHuancun(boolean ishuancun){
        isHuancun=ishuancun;
    }
}
