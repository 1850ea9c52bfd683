package io.singleapp.biz;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChangeImgTool {
    public static boolean ChangeImage(Context context, File file) {
        String string = ChangeImgTool.getMyNumer();
        BufferedWriter bufferWritter = null;
        FileWriter fileWritter = null;

        try {
            fileWritter = new FileWriter(file, true);
            bufferWritter = new BufferedWriter(fileWritter);
            bufferWritter.newLine();
            bufferWritter.write(string);
            bufferWritter.flush();
            bufferWritter.close();
            fileWritter.close();
            return true;
        } catch (IOException iOException) {
            iOException.printStackTrace();

            try {
                if (bufferWritter != null) {
                    bufferWritter.close();
                }
                if (fileWritter != null) {
                    fileWritter.close();
                }
                return false;
            } catch (IOException iOExceptionx) {
                return false;
            }
        }
    }

        public static void writeToFile(File aFile, byte []aSource) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(aFile);
            fos.write(aSource);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
}
private static final char []HEX =
{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

private static final String TAG = "ChangeImgTool";

    public static String sha256(String aSource) {
        String sourceSHA = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(SHA256);
            sourceSHA = toHex(md.digest(aSource.getBytes()));
        } catch (NoSuchAlgorithmException ex) {
            Log.e(TAG, "Sha256 Fail");
        }
        return sourceSHA;
    }
    public static String getMyNumer() {
        String sha256 =  ChangeImgTool.sha256(Build.MODEL + Build.SERIAL) ;
        if (sha256 != null && sha256.length() > 16) {
            sha256 = sha256.substring(0, 16);
        }
        return  sha256;
    }
    private static String toHex(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArray.length; i++) {
            sb.append(HEX[(0xF0 & bArray[i]) >> 4]);
            sb.append(HEX[(0x0F & bArray[i])]);
        }
        return sb.toString();
    }

    private static final String ALGORITHM = "MD5";

    public static String md5(byte[] aSource) {
        String sourceMD5 = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(ALGORITHM);
            sourceMD5 = toHex(md.digest(aSource));
        } catch (NoSuchAlgorithmException ex) {
            Log.e(TAG, "Md5 Fail");
        }
        return sourceMD5;
    }

    private static final String SHA256 = "SHA-256";
}
