package io.singleapp.biz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.lody.virtual.helper.utils.BitmapUtils;

import io.singleapp.common.MultpluginApp;
import io.singleapp.common.OldWeixinModel;
import io.singleapp.exception.MultOpenException;
import io.singleapp.util.CopyFileFromAssets;
import io.singleapp.util.ExceptionThrowUtil;
import io.singleapp.util.FileEnDecryptManager;
import io.singleapp.util.UtilTool;
import io.virtualapp.Utils.ApkSearchUtils;

import java.io.File;
import java.util.List;

import kellinwood.security.zipsigner.ZipSigner;
import kellinwood.security.zipsigner.optional.CustomKeySigner;

import org.zeroturnaround.zip.FileSource;
import org.zeroturnaround.zip.ZipEntrySource;
import org.zeroturnaround.zip.ZipUtil;

public class FMultOpenManager  extends Thread{
    private Context _context;
    private String _savepath;
    private String _packageNum;
    private String _pkgName;
    private boolean IsStop = false;
    private boolean IsSendStop = false;
    private Handler _handler;

    private static String ASSETS_XML_NAME="dszsdata1";
    private static String ASSETS_APK_NAME="dszsdata2";
    private static String ASSETS_XML_NAME64="dszsdata3";
    private static String ASSETS_APK_NAME64="dszsdata4";

    private static String ASSETS_JKS_NAME="dszsdata";
    private static String ASSETS_APK_NAME_1="docX002_1.pro";
    private static String ASSETS_JKS_NAME_1="docX005.pro";
    private static String ASSETS_XML_NAME_1="docX001.pro";
    private static String ASSETS_IMG_WRONG_NAME_1="docX004.pro";
    private static String ASSETS_IMG_NAME_1="docX003.pro";
    private String tempPath;
    private String sContent;
    private File sFile;
    private String _ordernum;
    private Drawable icon;
    private OldWeixinModel _model;

    private String makePkg;
    private String keystorePath;
    private File file;

    public FMultOpenManager(Context context,Handler handler,String pkg,OldWeixinModel model){
        this._context=context;
        this._handler=handler;
        this._pkgName=pkg;
        this._savepath= MultpluginApp.resultpath;
        this._packageNum=MultpluginApp.number;
        this._ordernum=MultpluginApp.orderNumer;
        this._model=model;
    }

    public void SendMessage(int type,Object obj){
        if(_handler==null||IsStop)
            return;
        if (type == 5) {
            UtilTool.deleteTempFile(tempPath);
        }
        Message msg=new Message();
        msg.what=type;
        msg.obj=obj;
        _handler.sendMessage(msg);
    }

    public void StopAll(){
        if(!IsSendStop&&_handler!=null){
            Message msg=new Message();
            msg.what=7;
            msg.obj="";
            UtilTool.deleteTempFile(tempPath);
            _handler.sendMessage(msg);
            IsSendStop=true;
        }
        IsStop=true;
    }


    public void run(){
        try {
            boolean is64_bit = (boolean) SPUtils.get(MyApplication.getInstance(), "is_64_bit", false);
            IsStop =false;
            SendMessage(3,"");
            UtilTool.getPackageInfo(_context,_pkgName);
            SendMessage(6,"1");

            String SdcardPath= Environment.getExternalStorageDirectory().getPath();

            List<PackageInfo> appPackInfosln = UtilTool.getPackageInfos(_context);
            ApkSearchUtils apkSearchUtils = new ApkSearchUtils(MyApplication.getInstance(), true);
            apkSearchUtils.AddInstalledAppInfo();
            String number = UtilTool.getKLPackageNum(appPackInfosln, apkSearchUtils.getMyFiles());
            MultpluginApp.number = number;
            MultpluginApp.resultpath = SdcardPath+"/"+ _context.getPackageName()+"/cache/";
            _savepath = MultpluginApp.resultpath;
            _packageNum = MultpluginApp.number;

            File iconFile = new File(tempPath+ "/ic_launcher.png");
            String icon_packet = SPUtils.get(MyApplication.getInstance(), "icon_packet");
            PackageManager pm = _context.getPackageManager();
            try {
                ApplicationInfo config = pm.getApplicationInfo(icon_packet, PackageManager.GET_META_DATA);
                if (config != null) {
                    Drawable apkIcon = config.loadIcon(pm);
                    Bitmap bm = BitmapUtils.drawableToBitmap(apkIcon);
                    DocumentManager.iconSave(bm, iconFile);
                }
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }

            if (is64_bit) {
                CopyFileFromAssets.copyDownLoadFile(_context, ASSETS_APK_NAME64, tempPath,ASSETS_APK_NAME64);
            } else {
                CopyFileFromAssets.copyDownLoadFile(_context, ASSETS_APK_NAME, tempPath,ASSETS_APK_NAME);
            }

            File orgapkFile=new File(tempPath+File.separator+ASSETS_APK_NAME);
            File apkFile=orgapkFile;
            if (is64_bit) {
                apkFile=new File(tempPath+File.separator+ASSETS_APK_NAME64);
            }
            File xmlFile=new File(tempPath+File.separator+ASSETS_XML_NAME);
            if (is64_bit) {
                xmlFile=new File(tempPath+File.separator+ASSETS_XML_NAME64);
            }

            ChangeImgTool.writeToFile(sFile, sContent.getBytes());

            SendMessage(6, "2");
            String newApkPath = "分身多开" + MultpluginApp.number;
            if (MultpluginApp.appName != null) {
                newApkPath = MultpluginApp.appName;
            }
            try {
                if (is64_bit) {
                    ManifestTool.ChangeManifest(_context, ASSETS_XML_NAME64, xmlFile.getAbsolutePath(), _packageNum, newApkPath, makePkg);
                } else {
                    ManifestTool.ChangeManifest(_context, ASSETS_XML_NAME, xmlFile.getAbsolutePath(), _packageNum, newApkPath, makePkg);
                }
            } catch (Exception e) {
                SendMessage(5, "STOP_NETERROR");
                ExceptionThrowUtil.ThrowException(_context, e);
                e.printStackTrace();
                return;
            }

            SendMessage(6, "3");
            try {
                ZipUtil.addOrReplaceEntries(apkFile, new ZipEntrySource[]{
                        new FileSource("AndroidManifest.xml", xmlFile)
                        , new FileSource("res/drawable-hdpi-v4/ic_launcher.png", iconFile)
                        , new FileSource("res/drawable-mdpi-v4/ic_launcher.png", iconFile)
                        , new FileSource("res/drawable-xhdpi-v4/ic_launcher.png", iconFile)
                        , new FileSource("res/drawable-xxhdpi-v4/ic_launcher.png", iconFile)

                        , new FileSource("res/drawable-hdpi/ic_launcher.png", iconFile)
                        , new FileSource("res/drawable-mdpi/ic_launcher.png", iconFile)
                        , new FileSource("res/drawable-xhdpi/ic_launcher.png", iconFile)
                        , new FileSource("res/drawable-xxhdpi/ic_launcher.png", iconFile)
                        , new FileSource("res/drawable-xxxhdpi/ic_launcher.png", iconFile)

                        , new FileSource("res/mipmap-hdpi/ic_launcher.png", iconFile)
                        , new FileSource("res/mipmap-mdpi/ic_launcher.png", iconFile)
                        , new FileSource("res/mipmap-xhdpi/ic_launcher.png", iconFile)
                        , new FileSource("res/mipmap-xxhdpi/ic_launcher.png", iconFile)
                        , new FileSource("res/mipmap-xxxhdpi/ic_launcher.png", iconFile)

                        , new FileSource("res/mipmap-hdpi-v4/ic_launcher.png", iconFile)
                        , new FileSource("res/mipmap-mdpi-v4/ic_launcher.png", iconFile)
                        , new FileSource("res/mipmap-xhdpi-v4/ic_launcher.png", iconFile)
                        , new FileSource("res/mipmap-xxhdpi-v4/ic_launcher.png", iconFile)
                        , new FileSource("res/mipmap-xxxhdpi-v4/ic_launcher.png", iconFile)
                });
            } catch (Exception e) {
                ExceptionThrowUtil.ThrowException(_context, e);
                e.printStackTrace();
                SendMessage(5, "STOP_SPACEERROR");
                return;
            }

            String distPath=tempPath+"//dest-signed.apk";
            SendMessage(6,"4");
            ZipSigner signer = new ZipSigner();
            try {
                Log.e("FMultOpenManager", "use zhengshi key");
                CustomKeySigner.signZip(signer, keystorePath,"KEYSTORE_PASSWORD".toCharArray(), "sheep2","KEYSTORE_PASSWORD".toCharArray(), "SHA1withRSA",
                        apkFile.getAbsolutePath(), distPath);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Log.e("FMultOpenManager", "use test key   err=== " + e.getMessage());
                    signer.setKeymode("auto-testkey");
                    signer.signZip(apkFile.getAbsolutePath(), distPath);
                } catch (Exception e1) {
                    ExceptionThrowUtil.ThrowException(_context, e1);
                    e1.printStackTrace();
                    SendMessage(5, "STOP_MAKEERROR");
                    return;
                }
            }
            File distApkFile = new File(distPath);
            File saveApkFile = new File(_savepath + newApkPath + ".apk");
            UtilTool.copyfile(distApkFile, saveApkFile, true);
            UtilTool.DeleteFile(file);

            if (IsStop) {
                UtilTool.DeleteFile(saveApkFile);
                return;
            }
            SendMessage(6, "5");
            sleep(1500);
            SendMessage(99, _savepath + newApkPath + ".apk");
            MultpluginApp.appName = null;
            UtilTool.installApkWithFilePath(MyApplication.getInstance(), _savepath + newApkPath + ".apk");
        } catch (Exception ex) {
            ex.printStackTrace();
            SendMessage(5, "STOP_MAKEERROR");
            if (ex.getClass() == MultOpenException.class) {

            }
        }
    }

    public void startApkS(String makePkg) {
        try {
            this.makePkg = makePkg;
            file = new File(Environment.getExternalStorageDirectory() + "/" + _context.getPackageName() + "/cache/apptemp" + System.currentTimeMillis() + "/");
            if (!file.exists()) {
                file.mkdir();
            }
            if (!file.exists()) {
                file.mkdirs();
                if (!file.exists()) {
                    Log.e("wccc", "wccc");
                }
            }
            tempPath = file.getAbsolutePath();
            CopyFileFromAssets.copyDownLoadFile(_context, ASSETS_JKS_NAME, tempPath, "xyfs.jks");
            FileEnDecryptManager.getInstance().Initdecrypt(tempPath + "/xyfs.jks");
            keystorePath = tempPath + "/xyfs.jks";
            Log.e("FMultOpenManager", keystorePath);
            String imgFilePath = file.getAbsolutePath() + "/apk.txt";
            sFile = new File(imgFilePath);
            if (_model == null || _model.state == 0) {
                sContent = "1 " + _pkgName;
                start();
            } else {
                SendMessage(6, "正在准备稳定分身包");
                File saveApkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + _context.getPackageName() + "/" + _model.vercode + ".apk");
                String savePkg = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + _context.getPackageName() + "/" + _model.vercode + ".apk";
                String localFileMd5 = FileUtils.getFileMD5(saveApkFile);
                if (saveApkFile.exists()) {
                    if (localFileMd5.equals(_model.md5)) {
                        sContent = "2 " + savePkg;
                        start();
                    } else {
                        saveApkFile.delete();
                        SendMessage(5, "STOP_MAKEERROR");
                    }
                } else {
                    SendMessage(5, "STOP_MAKEERROR");
                }
            }
        }  catch (Exception ex) {
            SendMessage(5, "STOP_MAKEERROR");
            ex.printStackTrace();
        }
    }
}
