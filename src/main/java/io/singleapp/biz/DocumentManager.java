package io.singleapp.biz;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DocumentManager {
    public static String GetRootPath(Context mContext)
    {
        String path=mContext.getApplicationContext().getFilesDir().getAbsolutePath().replace("/files", "");
        return path;
    }

    public static String GetTempDir(Context mContext)
    {
        String dir=GetRootPath(mContext);
        File docFolder=new File(dir+"/app_temp");
        if(!docFolder.exists())
            docFolder.mkdir();
        return docFolder.getAbsolutePath();
    }

    public static void iconSave(Object drawable, File file) {
        Bitmap bitmap = (Bitmap) drawable;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            out.write(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
