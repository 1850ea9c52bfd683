/*
 * Patches a binary file by swapping fixed hex patterns for hex-encoded replacement text, then
 * writes the result out. ChangeManifest reads a file from the download folder of external storage,
 * passes its bytes to one of the ReplaceManifest overloads, and writes the returned bytes to the
 * destination path. Each ReplaceManifest turns the bytes into one lowercase hex string with
 * bytesToHexString. It encodes the new text with strToUnicode as two bytes per char, low byte
 * first, rewrites the string with String.replace, and turns it back into bytes with
 * hexStringToBytes. Any failure is printed and comes back as null from ReplaceManifest or false
 * from ChangeManifest.
 */
package io.singleapp.biz;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.UserInfo;

import io.virtualapp.bean.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ManifestTool {

    /**
     * Passes appName, pkgName and userName by position, so they arrive in ReplaceManifest as
     * newPkgName, oldAppName and newAppName. That means appName must hold only digits, because
     * that overload parses it with Integer.valueOf.
     */
    public static boolean ChangeManifest(Context mContext, String path ,
                                  String path_dest, String appName,String pkgName,
                                  String userName) {
        try {
            String externalsrc = Environment.getExternalStorageDirectory()+"/";
            String downloadPath = externalsrc+"download";
            InputStream is = new FileInputStream(downloadPath + "/" + path);
            // The whole source file is held in memory, with the buffer size taken from
            // available().
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);

            //替换AndroidManifest
            byte[] buffer2 = ReplaceManifest(buffer, appName, pkgName, userName);
            if (buffer2 == null) {
                return false;
            }

            // Any existing destination is deleted first so the output replaces it rather than
            // adding to it. The file is then created empty and filled with a single write.
            File des = new File(path_dest);
            if (des.exists()) {
                des.delete();
            }
            if (!des.exists()) {
                des.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(des);
            fos.write(buffer2);
            fos.close();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Follows the same flow as the other overload, but the replacement text comes from the
     * AppInfo's package and app names.
     */
    public static boolean ChangeManifest(Context mContext, String path ,
                                         String path_dest,  AppInfo info) {
        try {
            String externalsrc = Environment.getExternalStorageDirectory()+"/";
            String downloadPath = externalsrc+"download";
            InputStream is = new FileInputStream(downloadPath + "/" + path);
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);

            //替换AndroidManifest
            byte[] buffer2 = ReplaceManifest(buffer,info);
            if (buffer2 == null) {
                return false;
            }

            File des = new File(path_dest);
            if (des.exists()) {
                des.delete();
            }
            if (!des.exists()) {
                des.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(des);
            fos.write(buffer2);
            fos.close();

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Builds the replacement hex strings and pads or cuts four of them to the exact length of the
     * pattern each one replaces. It then applies six replacements in order to the hex image of
     * bArr.
     */
    public static byte[] ReplaceManifest(byte[] bArr,String newPkgName,String oldAppName,String newAppName) {
        try {

            String hex_my_packageName=strToUnicode(newPkgName);
            // A non-empty app name stored under key_appname wins over the oldAppName argument.
            String str_name = SPUtils.get(MyApplication.getInstance(),"key_appname");

            // 判断app名称是否为空
            if(!TextUtils.isEmpty(str_name)){
                oldAppName = str_name;
            }

            String hex_my_appName=strToUnicode(oldAppName);

            // The trailing dot is encoded too, so this text takes one more two-byte unit than
            // newAppName.
            String hex_my_userName=strToUnicode(newAppName+".");
            // This is the default first half of the package replacement; a non-empty value stored
            // under random_pkg takes its place.
            String hex_my_pkgName=strToUnicode("com.huihu.multdszs");

            String p_pkg_name = SPUtils.get(MyApplication.getInstance(),"random_pkg");
            if(!TextUtils.isEmpty(p_pkg_name)){
                hex_my_pkgName = strToUnicode(p_pkg_name);
            }

            // Empty input gives null here, which makes the first replace throw, so the method
            // returns null.
            String hexString=bytesToHexString(bArr);

            // The patterns are written spaced and upper-case for reading, then stripped and
            // lowercased. This lets them match the lowercase output of bytesToHexString and
            // strToUnicode.
            String compile_pkg_name_1 = "63 00 6F 00 6D 00 2E 00 68 00 75 00 69 00 68 00 75 00 2E 00 6D 00 75 00 6C 00 74 00 64 00 73 00 7A 00 73 00";
            String compile_pkg_name_2 = "";

            compile_pkg_name_1 = compile_pkg_name_1.replace(" ", "");
            compile_pkg_name_2 = compile_pkg_name_2.replace(" ", "");
            compile_pkg_name_1 = compile_pkg_name_1.toLowerCase();
            compile_pkg_name_2 = compile_pkg_name_2.toLowerCase();
            String ccL=compile_pkg_name_1+compile_pkg_name_2;//原始包名*



            String app_name="70 00 6C 00 75 00 67 00 69 00 6E 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00";
            app_name = app_name.replace(" ", "");
            app_name = app_name.toLowerCase();//原始app名称*

            String nn_name="6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00 6E 00";
            nn_name = nn_name.replace(" ", "");
            nn_name = nn_name.toLowerCase();//原始超多nn名称*

            String mm_name="6D 00 6D 00 6D 00 6D 00 6D 00 6D 00";
            mm_name = mm_name.replace(" ", "");
            mm_name = mm_name.toLowerCase();//原始好多mm名称*

            String ll_name="6C 00 6C 00 6C 00 6C 00 6C 00 6C 00 6C 00 6C 00 6C 00 6C 00";
            ll_name = ll_name.replace(" ", "");
            ll_name = ll_name.toLowerCase();//原始好多ll名称*

            // The stored key_packageuserid value is what gets encoded, not the value logged on the
            // next line.
            String packageUserid_val = SPUtils.get(MyApplication.getInstance(),"key_packageuserid");

            Log.e("packageuserid","packageuserid === "+UserInfo.getPackageUserid() );
            String ll_userName=strToUnicode(packageUserid_val+".");

            // Pads with '0' digits, which become zero bytes, or cuts the text to the pattern's
            // length, so this replacement keeps the byte count and all later offsets unchanged.
            // For example, "ab." encodes to 12 digits against the 40-digit pattern, so 28 zeros
            // are appended.
            if (ll_name.length()>ll_userName.length()){
                int len = ll_name.length()-ll_userName.length();
                for(int i=0;i<len;i++){
                    ll_userName=ll_userName+"0";
                }

            }else if(ll_name.length()<ll_userName.length()){
                ll_userName = ll_userName.substring(0,ll_name.length());
            }


            // newPkgName must parse as an int, otherwise NumberFormatException makes the method
            // return null; the parse also drops leading zeros. For example, "007" becomes "7.",
            // which encodes to "37002e00" and is padded with 16 zeros to the 24 digits of mm_name.
            String hex_my_userId = strToUnicode(Integer.valueOf(newPkgName)+".");
            if (mm_name.length()>hex_my_userId.length()){
                int len = mm_name.length()-hex_my_userId.length();
                for(int i=0;i<len;i++){
                    hex_my_userId=hex_my_userId+"0";
                }

            }else if(mm_name.length()<hex_my_userId.length()){
                hex_my_userId = hex_my_userId.substring(0,mm_name.length());
            }


            // Applies the same length matching to the app name, so a name longer than the pattern
            // is cut off at the pattern's size.
            if (app_name.length()>hex_my_appName.length()){
                int len = app_name.length()-hex_my_appName.length();
                for(int i=0;i<len;i++){
                    hex_my_appName=hex_my_appName+"0";
                }

            }else if(app_name.length()<hex_my_appName.length()){
                hex_my_appName = hex_my_appName.substring(0,app_name.length());
            }


            // Applies the same length matching to the user name, measured against the long nn
            // pattern.
            if (nn_name.length()>hex_my_userName.length()){
                int len = nn_name.length()-hex_my_userName.length();
                for(int i=0;i<len;i++){
                    hex_my_userName=hex_my_userName+"0";
                }

            }else if(nn_name.length()<hex_my_userName.length()){
                hex_my_userName = hex_my_userName.substring(0,nn_name.length());
            }



            // This replacement runs first, and its length is not matched: it joins two encoded
            // names, so the output can grow or shrink here.
            hexString=hexString.replace(ccL+"30003000", hex_my_pkgName+hex_my_packageName);
            hexString=hexString.replace(app_name, hex_my_appName);
            hexString=hexString.replace(nn_name, hex_my_userName);
            hexString=hexString.replace(mm_name, hex_my_userId);
            hexString=hexString.replace(ll_name, ll_userName);
            // Runs last. Every remaining match of this short pattern, not just the first, becomes
            // the encoded newPkgName followed by the kept 5f byte.
            hexString=hexString.replace("30 00 30 00 5F".replace(" ", "").toLowerCase(), hex_my_packageName+"5f");


            byte[] byte_my01=hexStringToBytes(hexString);
            return byte_my01;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }



    /**
     * Takes the replacement text from info: the part of packageName after "multplugin", and
     * appName with ".apk" removed. For example, "a.multplugin12" gives "12". A packageName with
     * nothing after "multplugin" fails at index 1 and the method returns null.
     */
    public static byte[] ReplaceManifest(byte[] bArr,AppInfo info) {
        try {
            String cc = info.packageName;
            String bb = info.appName;
            String[] cc_arr = cc.split("multplugin");
            String cc_1 = cc_arr[1].trim();
            String hex_my_packageName=strToUnicode(cc_1);
            bb = bb.replace(".apk","");
            String hex_my_appName=strToUnicode(bb.trim());

            // The full package name replaces the package pattern without padding, so the output
            // length can differ from the input.
            String hex_my_pkgName=strToUnicode(info.packageName);

            String hexString=bytesToHexString(bArr);

            // Uses a different fixed pattern from the other overload, prepared and matched the
            // same way.
            String compile_pkg_name_1 = "63 00 6F 00 6D 00 2E 00 68 00 75 00 69 00 68 00 75 00 2E 00 6D 00 75 00 6C 00 74 00 64 00 6B 00 66 00 73 00";
            String compile_pkg_name_2 = "";

            compile_pkg_name_1 = compile_pkg_name_1.replace(" ", "");
            compile_pkg_name_2 = compile_pkg_name_2.replace(" ", "");
            compile_pkg_name_1 = compile_pkg_name_1.toLowerCase();
            compile_pkg_name_2 = compile_pkg_name_2.toLowerCase();

            String ccL=compile_pkg_name_1+compile_pkg_name_2;//原始包名*


            String app_name="70 00 6C 00 75 00 67 00 69 00 6E 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00 30 00";
            app_name = app_name.replace(" ", "");
            app_name = app_name.toLowerCase();//原始app名称*

            if (app_name.length()>hex_my_appName.length()){
                int len = app_name.length()-hex_my_appName.length();
                for(int i=0;i<len;i++){
                    hex_my_appName=hex_my_appName+"0";
                }

            }else if(app_name.length()<hex_my_appName.length()){
                hex_my_appName = hex_my_appName.substring(0,app_name.length());
            }


            hexString=hexString.replace(ccL+"30003000", hex_my_pkgName);
            hexString=hexString.replace(app_name,hex_my_appName);
            hexString=hexString.replace("30 00 30 00 5F".replace(" ", "").toLowerCase(), hex_my_packageName+"5f");


            byte[] byte_my01 = hexStringToBytes(hexString);
            return byte_my01;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }


    /**
     * Writes two lowercase hex digits per byte. Masking with 0xFF maps negative bytes to 80–ff,
     * and a leading zero is added below 0x10; for example, -1 gives "ff" and 5 gives "05".
     */
    public static String bytesToHexString(byte[] buffer) {
        if (buffer == null || buffer.length <= 0) {
            return null;
        }
        String h = "";

        for (int i = 0; i < buffer.length; i++) {
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() < 2) {
                h += "0";
            }
            h += temp;
        }
        return h;
    }

    /**
     * Reverses bytesToHexString. Digits are uppercased to fit the lookup table, and each pair
     * makes one byte; for example, "2e" gives 0x2E = 46. A trailing odd digit is ignored.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; ++i) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Encodes each char as four hex digits, low byte first. Chars up to 128 get their hex plus
     * "00", so '.' gives "2e00". Larger chars are zero-padded to four digits and byte-swapped, so
     * U+4E2D gives "2d4e".
     */
    public static String strToUnicode(String strText) throws Exception
    {
        char c;
        StringBuilder str = new StringBuilder();
        int intAsc;
        String strHex;
        for (int i = 0; i < strText.length(); i++)
        {
            c = strText.charAt(i);

            intAsc = (int) c;
            strHex = Integer.toHexString(intAsc);


            if (intAsc > 128)
            {
                if (strHex.length() == 4) {
                    String str1 = strHex.substring(2, 4);
                    String str2 = strHex.substring(0, 2);
                    str.append(str1).append(str2);
                } else {
                    while (strHex.length() < 4) {
                        strHex = "0" + strHex;
                    }
                    str.append(strHex.substring(2, 4)).append(strHex.substring(0, 2));
                }
            }
            else
            {
                str.append(strHex+"00");
            }
        }
        return str.toString();
    }

}
