/*
 * Wraps each server endpoint in a static method that builds form parameters, posts them
 * asynchronously through OkGo and reports the outcome to a callback supplied by the caller.
 * isDebug must run before any request, because it fills the two base URLs that every method
 * prefixes; until then both fields are null and the concatenated URL begins with the text null.
 * Results arrive in one of two shapes: KeyDataCallBack gets a short key string plus the raw
 * response body, while HttpBeanCallBack gets the body parsed by fastjson into HttpBean, and both a
 * parse failure and a transport error go to failure with the OkGo Response. The session token is
 * either passed in by the caller or read from SPUtils under the key token.
 */
package com.miledex.vhelper.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.poster.http.PosterHttpManger;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.ChannelUtils;
import com.miledex.vhelper.utils.DeviceUUID;
import com.miledex.vhelper.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络请求类
 */
public class HttpManger {
    /**
     * Prefix for the user, payment, notice, feedback, upload and copy endpoints. It holds one of
     * two hosts depending on the flag last given to isDebug, and each method reads it when the
     * request is built, so changing the flag affects only requests made afterwards.
     */
    private static String mBaseUrl;
    /**
     * Prefix for the FissionAPI endpoints. isDebug assigns the same value whichever flag it
     * receives, so debug and release builds send these requests to one host.
     */
    private static String mEventUrl;
    private static String TAG = "HttpManger";

    /**
     * Picks the base host from the flag, sets the event host and passes the same flag on to
     * PosterHttpManger.isDebug. It can be called again at any time; every later request uses the
     * new hosts because nothing caches the URLs.
     */
    public static void isDebug(boolean isDebug) {
        if (isDebug) {
            mBaseUrl = "http://api.example:8080/";
        } else {
            mBaseUrl = "https://api.example/";
        }

        mEventUrl = "http://events.example:81/index.php/";
        PosterHttpManger.isDebug(isDebug);
    }


    /**
     * Registers the device by posting its identifiers, brand and model, SDK level, package name,
     * version code, stored token and the channel value read from the manifest meta-data. The body
     * is handed to callBack under the key regist without parsing, so the caller decides what a
     * successful reply means.
     */
    public static void regist(final Context context, final KeyDataCallBack<String> callBack) {
        String imei = "";
        String imsi = "";
        String mac = "";

        HttpParams httpParams = new HttpParams();

        // The three lookups run in the order imei, imsi, mac. Because the catch clears all three,
        // an exception from getImsi also throws away an imei that was already read. The request
        // still goes out with empty strings instead of failing.
        try {
            imei = AppUtils.getImei(context);
            imsi = AppUtils.getImsi(context);
            mac = AppUtils.getLocalMacAddressFromWifiInfo(context);
        } catch (Exception e) {
            // any failure drops all device identifiers
            imei = "";
            imsi = "";
            mac = "";
        }

        httpParams.put("imei", imei);
        httpParams.put("imsi", imsi);

        // pseudouniqueid and uuid are both filled from DeviceUUID.id. systemver carries the
        // numeric SDK level, for example 29 on Android 10, not the release name, and devicetype
        // joins brand and model with a single space.
        httpParams.put("pseudouniqueid", DeviceUUID.id(context));
        httpParams.put("androidid", AppUtils.getAndroidID(context));
        httpParams.put("systemver", Build.VERSION.SDK_INT);
        httpParams.put("uuid", DeviceUUID.id(context));
        httpParams.put("devicetype", Build.BRAND + " " + Build.MODEL);
        httpParams.put("mac", mac);
        httpParams.put("packet", context.getPackageName());
        httpParams.put("ver", AppUtils.getVersionCode(context));
        // The cast assumes the value stored under token is a String or null. A stored value of any
        // other type would throw ClassCastException here, before the request is created.
        httpParams.put("token", (String) SPUtils.get(context, "token"));
        httpParams.put("bd", ChannelUtils.getAppMetaData(context, "BaiduMobAd_CHANNEL"));

        // The tag regist lets the pending request be cancelled through OkGo by that string.
        OkGo.<String>post(mBaseUrl + "sys/user/regist")//
                .params(httpParams)
                .tag("regist")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.success("regist", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base handler runs first so its default error handling is kept.
                        // callBack then receives the whole Response, from which the caller can
                        // read the status code or the exception.
                        super.onError(response);
                        callBack.failure("regist", response);
                    }
                });
    }

    /**
     * Sends the same device parameter set as regist, in a different order, to the login endpoint.
     * Only the URL, tag and callback key differ, so a change to the parameters usually belongs in
     * both methods.
     */
    public static void login(Context context, final KeyDataCallBack<String> callBack) {
        String imei = "";
        String imsi = "";
        String mac = "";

        HttpParams httpParams = new HttpParams();

        try {
            imei = AppUtils.getImei(context);
            imsi = AppUtils.getImsi(context);
            mac = AppUtils.getLocalMacAddressFromWifiInfo(context);
        } catch (Exception e) {
            // any failure drops all device identifiers
            imei = "";
            imsi = "";
            mac = "";
        }

        httpParams.put("imei", imei);
        httpParams.put("imsi", imsi);
        httpParams.put("pseudouniqueid", DeviceUUID.id(context));
        httpParams.put("androidid", AppUtils.getAndroidID(context));
        httpParams.put("systemver", Build.VERSION.SDK_INT);
        httpParams.put("uuid", DeviceUUID.id(context));
        httpParams.put("devicetype", Build.BRAND + " " + Build.MODEL);
        httpParams.put("mac", mac);
        httpParams.put("bd", ChannelUtils.getAppMetaData(context, "BaiduMobAd_CHANNEL"));
        httpParams.put("token", (String) SPUtils.get(context, "token"));
        httpParams.put("ver", AppUtils.getVersionCode(context));
        httpParams.put("packet", context.getPackageName());

        OkGo.<String>post(mBaseUrl + "sys/user/login")//
                .params(httpParams)
                .tag("login")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.success("login", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure("login", response);
                    }
                });
    }

    /**
     * Ends the session for the given token. A body that fastjson cannot parse raises
     * JSONException, which is turned into a failure call carrying the original response. cb
     * therefore cannot tell a malformed reply from a transport error, except by inspecting the
     * Response.
     */
    public static void logout(String token, final HttpBeanCallBack cb) {
        OkGo.<String>post(mBaseUrl + "sys/user/userlogout")//
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only JSONException is caught. Any other exception thrown while parsing,
                        // or thrown by cb.success itself, escapes onSuccess.
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            cb.success(mHttpBean);
                        } catch (JSONException e) {
                            cb.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure(response);
                    }
                });
    }

    /**
     * Same request shape and parsing as logout, sent to the userquit endpoint instead. Neither
     * method sets a tag, so neither request can be cancelled by tag.
     */
    public static void userquit(String token, final HttpBeanCallBack cb) {
        OkGo.<String>post(mBaseUrl + "sys/user/userquit")//
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            cb.success(mHttpBean);
                        } catch (JSONException e) {
                            cb.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure(response);
                    }
                });
    }



    /**
     * Posts token, mobile and checkcode together to mobilechecklogin. The reply is parsed into
     * HttpBean exactly as in logout.
     */
    public static void mobilechecklogin(String token, String mobile, String checkcode, final HttpBeanCallBack cb) {
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", token);
        httpParams.put("mobile", mobile);
        httpParams.put("checkcode", checkcode);

        OkGo.<String>post(mBaseUrl + "sys/user/mobilechecklogin")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            cb.success(mHttpBean);
                        } catch (JSONException e) {
                            cb.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure(response);
                    }
                });
    }

    /**
     * Fetches the profile for the token. The parsed HttpBean is passed on unchanged, so reading
     * individual fields is left to the callback.
     */
    public static void getUserInfo(String token, final HttpBeanCallBack cb) {
        OkGo.<String>post(mBaseUrl + "sys/user/getuserinfo")//
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            cb.success(mHttpBean);
                        } catch (JSONException e) {
                            cb.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure(response);
                    }
                });
    }

    /**
     * Copies token, tel, icon and nickname from the bean's getters before the request is built, so
     * bean must not be null. The raw body is reported under the key save_info.
     */
    public static void saveUserInfo(UserBean bean, final KeyDataCallBack<String> cb) {
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", bean.getToken());
        httpParams.put("tel", bean.getTel());
        httpParams.put("icon", bean.getIcon());
        httpParams.put("nickname", bean.getNickname());

        OkGo.<String>post(mBaseUrl + "sys/user/saveextrauserinfo")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        cb.success("save_info", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure("save_info", response);
                    }
                });
    }

    /**
     * Lists entries for the token from bizlist. Unlike the sibling methods, a parse failure also
     * prints the stack trace before cb.failure is called.
     */
    public static void getVipList(String token, final HttpBeanCallBack cb) {
        OkGo.<String>post(mBaseUrl + "sys/user/bizlist")//
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            cb.success(mHttpBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cb.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure(response);
                    }
                });
    }

    /**
     * Posts token and tel to sms/getcheckcode. bindPhone later sends the same token and tel
     * together with a checkcode to sms/bind.
     */
    public static void getCheckCode(String token, String tel, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("tel", tel);

        OkGo.<String>post(mBaseUrl + "sms/getcheckcode")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(mHttpBean);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * The checkCode argument goes out under the lowercase field name checkcode, the same name used
     * by mobilechecklogin and mobileLogin.
     */
    public static void bindPhone(String token, String tel, String checkCode, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", token);
        httpParams.put("tel", tel);
        httpParams.put("checkcode", checkCode);

        OkGo.<String>post(mBaseUrl + "sms/bind")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(mHttpBean);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Posts to sys/user/mobilelogin with no check code. It sends a fixed package string rather
     * than reading a Context's package name, so it needs no Context.
     */
    public static void bindMobile(String token, String mobile, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", token);
        httpParams.put("mobile", mobile);
        httpParams.put("packet", "com.miledex.vhelper");

        OkGo.<String>post(mBaseUrl + "sys/user/mobilelogin")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(mHttpBean);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Differs from bindMobile only by the added checkcode field and the mobilecodelogin endpoint.
     * The fixed package string is sent here as well.
     */
    public static void mobileLogin(String token, String mobile, String checkCode, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", token);
        httpParams.put("packet", "com.miledex.vhelper");
        httpParams.put("checkcode", checkCode);
        httpParams.put("mobile", mobile);

        OkGo.<String>post(mBaseUrl + "sys/user/mobilecodelogin")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean mHttpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(mHttpBean);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Asks the server to generate a payment order. total_amount and bizcode are sent exactly as
     * given, so the caller is responsible for formatting the amount string. The parsed HttpBean
     * reaches callBack unchanged.
     */
    public static void getAliPayInfo(String token, String total_amount, String bizcode, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", token);
        httpParams.put("total_amount", total_amount);
        httpParams.put("bizcode", bizcode);

        OkGo.<String>post(mBaseUrl + "pay/alipay/genorder")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Asks for upgrade information for the package name the caller passes. Unlike getdownurl, it
     * sends no version code and no token, so packet alone identifies the app.
     */
    public static void checkUpdate(String packet, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("packet", packet);

        OkGo.<String>post(mBaseUrl + "sys/appupgrade")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Reads the token from SPUtils itself instead of taking it as an argument, so each call uses
     * whatever token was stored most recently. The tag equals the endpoint path.
     */
    public static void getNotice(Context context, final HttpBeanCallBack callBack) {
        OkGo.<String>post(mBaseUrl + "sys/notice/get")//
                .params("token", (String) SPUtils.get(context, "token"))
                .tag("sys/notice/get")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Posts the stored token and the notice id. The tag sys/notice/click allows cancelling the
     * request by that string.
     */
    public static void clickNotice(Context context, String id, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", (String) SPUtils.get(context, "token"));
        httpParams.put("noticeid", id);
        OkGo.<String>post(mBaseUrl + "sys/notice/click")//
                .params(httpParams)
                .tag("sys/notice/click")//
                .execute(new StringCallback() {
                    // The success body is ignored and callBack is not called, so callers only ever
                    // hear about failures from this request.
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (callBack != null) callBack.failure(response);   // MainTabActivity passes null
                    }
                });
    }

    /**
     * Fetches unread feedback messages for the stored token and parses the reply into HttpBean.
     * Passing a null callBack would throw inside onSuccess or onError, because neither handler
     * checks it.
     */
    public static void getmessage(Context context, final HttpBeanCallBack callBack) {
        OkGo.<String>post(mBaseUrl + "sys/feedback/getunreadmessage")//
                .params("token", (String) SPUtils.get(context, "token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Posts the stored token to readmessage. As in clickNotice, success is silent and only errors
     * reach callBack.
     */
    public static void readmessage(Context context, final HttpBeanCallBack callBack) {
        OkGo.<String>post(mBaseUrl + "sys/feedback/readmessage")//
                .params("token", (String) SPUtils.get(context, "token"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (callBack != null) callBack.failure(response);   // MainTabActivity passes null
                    }
                });
    }

    /**
     * Sends type as an integer field and the phone argument under the field name contact, together
     * with the token and content. The reply is parsed into HttpBean.
     */
    public static void submitFeedBack(String token, int type, String content, String phone, final HttpBeanCallBack cb) {
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", token);
        httpParams.put("content", content);
        httpParams.put("type", type);
        httpParams.put("contact", phone);
        OkGo.<String>post(mBaseUrl + "sys/feedback/add")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body().toString(), HttpBean.class);
                            cb.success(b);
                        } catch (JSONException e) {
                            cb.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure(response);
                    }
                });
    }

    /**
     * Posts only the token to findQuestionlist and parses the reply into HttpBean, using the same
     * handling as submitFeedBack.
     */
    public static void queryFeedBackResult(String token, final HttpBeanCallBack cb) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        OkGo.<String>post(mBaseUrl + "sys/feedback/findQuestionlist")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body().toString(), HttpBean.class);
                            cb.success(b);
                        } catch (JSONException e) {
                            cb.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure(response);
                    }
                });
    }

    /**
     * Forces a multipart form so the file at path can be attached. The token travels under the
     * field name id, while category and label are fixed to user and icon. The raw body is reported
     * under the key uploadImage.
     */
    public static void uploadImageByOss(String token, String path, final KeyDataCallBack<String> cb) {
        OkGo.<String>post(mBaseUrl + "sys/upload/image")//
                .isMultipart(true)// 强制使用 multipart/form-data 表单传递文件
                .params("id", token)
                .params("category", "user")
                .params("label", "icon")
                .params("file", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        cb.success("uploadImage", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        cb.failure("uploadImage", response);
                    }
                });
    }

    public static void uploadUserInfoByWeChatRegist(String token, String headUrl, String nickName, final KeyDataCallBack<String> callBack) {
        // Sends the token value twice, as token and as wxid, along with the nickname and the head
        // image URL. headUrl passes through toUtf8 first, so the form field holds already
        // percent-encoded text; for example, a space becomes a plus sign. Results use the key
        // uploadImage, the same key as uploadImageByOss, so one KeyDataCallBack serving both
        // cannot tell them apart by key.
        OkGo.<String>post(mBaseUrl + "sys/user/registerwx")//
                .params("token", token)
                .params("wxid", token)
                .params("nickname", nickName)
                .params("icon", toUtf8(headUrl))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.success("uploadImage", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure("uploadImage", response);
                    }
                });
    }

    /**
     * 获取下拉地址
     * @param mContext
     * @param callBack
     */
    public static void getdownurl(final Context mContext, final KeyDataCallBack<String> callBack) {

        // Sends the package name, version code and stored token. The unparsed body goes to
        // callBack under the key getdownurl, and the same string is used as the OkGo tag.
        HttpParams httpParams = new HttpParams();
        httpParams.put("packet", mContext.getPackageName());
        httpParams.put("ver", AppUtils.getVersionCode(mContext));
        httpParams.put("token", (String) SPUtils.get(mContext, "token"));
        OkGo.<String>post(mBaseUrl + "sys/copy/getdownurl")//
                .params(httpParams)
                .tag("getdownurl")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.success("getdownurl", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure("getdownurl", response);
                    }
                });
    }

    /**
     * 获取黑名单
     * @param mContext
     * @param callBack
     */
    public static void getblack(final Context mContext, final KeyDataCallBack<String> callBack) {

        HttpParams httpParams = new HttpParams();
        // A stored update time is sent unchanged. TextUtils.isEmpty treats both null and an empty
        // string as missing, and in that case 0 is sent instead. This method only reads the key;
        // the response body goes to callBack raw under getblack.
        String updatetime = (String) SPUtils.get(mContext, "key_cache_black_updatetime");
        if (!TextUtils.isEmpty(updatetime)) {
            httpParams.put("updatetime", updatetime);
        } else {
            httpParams.put("updatetime", "0");
        }

        httpParams.put("token", (String) SPUtils.get(mContext, "token"));
        OkGo.<String>post(mBaseUrl + "sys/copy/getblack")//
                .params(httpParams)
                .tag("getblack")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.success("getblack", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure("getblack", response);
                    }
                });
    }

    /**
     * 反馈信息
     * @param mContext
     * @param packet 包名
     * @param appName 应用名称
     * @param act
     * @param packetver 包版本
     * @param lat 纬度坐标
     * @param lon 经度坐标
     * @param callBack
     */
    public static void reportinfo(final Context mContext, final String packet, final String appName, final String act, final String packetver, final double lat, final double lon, final KeyDataCallBack<String> callBack) {

        // Only the token comes from SPUtils. act, packet, packetver, appname, lat and lon are
        // copied straight from the arguments, with the two coordinates added as double values. The
        // raw reply is reported under the key reportinfo.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", (String) SPUtils.get(mContext, "token"));
        httpParams.put("act", act);
        httpParams.put("packet", packet);
        httpParams.put("packetver", packetver);
        httpParams.put("appname", appName);
        httpParams.put("lat", lat);
        httpParams.put("lon", lon);
        OkGo.<String>post(mBaseUrl + "sys/copy/reportinfo")//
                .params(httpParams)
                .tag("reportinfo")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.success("reportinfo", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure("reportinfo", response);
                    }
                });
    }

    /**
     * 复制内容获取地址
     * @param mContext
     * @param key
     * @param callBack
     */
    public static void getlocation(final Context mContext, final String key, final KeyDataCallBack<String> callBack) {

        // Posts the stored token and the key argument. The raw body reaches callBack under
        // getlocation, which is also the cancel tag.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", (String) SPUtils.get(mContext, "token"));
        httpParams.put("key", key);
        OkGo.<String>post(mBaseUrl + "sys/copy/getlocation")//
                .params(httpParams)
                .tag("getlocation")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        callBack.success("getlocation", response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure("getlocation", response);
                    }
                });
    }

    /**
     * VIP赠送
     * @param token
     * @param act
     * @param callBack
     */
    public static void vipGift(String token, final String act, final HttpBeanCallBack callBack) {

        // Posts the token and act to sys/user/actgift and parses the reply into HttpBean. The tag
        // actgift allows the pending call to be cancelled.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        httpParams.put("act", act);
        OkGo.<String>post(mBaseUrl + "sys/user/actgift")//
                .params(httpParams)
                .tag("actgift")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * 获取裂变列表
     * @param mContext
     * @param callBack
     */
    public static void getFissionList(final Context mContext, final HttpBeanCallBack callBack) {

        // The FissionAPI calls post to mEventUrl and send no token. This one identifies the app
        // only by its package name.
        HttpParams httpParams = new HttpParams();
        httpParams.put("packet", mContext.getPackageName());
        OkGo.<String>post(mEventUrl + "FissionAPI/GetFissionList")//
                .params(httpParams)
                .tag("GetFissionList")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * 获取裂变信息
     * @param fid
     * @param fuserid
     * @param callBack
     */
    public static void getFissionInfo(final String fid, final String fuserid, final HttpBeanCallBack callBack) {

        // Posts fid and fuserid as given and parses the reply into HttpBean. The tag is
        // GetFissionInfo.
        HttpParams httpParams = new HttpParams();
        httpParams.put("fid", fid);
        httpParams.put("fuserid", fuserid);
        OkGo.<String>post(mEventUrl + "FissionAPI/GetFissionInfo")//
                .params(httpParams)
                .tag("GetFissionInfo")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * 获取裂变用户信息
     * @param fissionid
     * @param userid
     * @param callBack
     */
    public static void getFissionUserInfo(final String fissionid, final String userid, final HttpBeanCallBack callBack) {

        // Uses the field names fissionid and userid, unlike the fid and fuserid used by the
        // neighbouring FissionAPI calls. Callers must pass values matching these names.
        HttpParams httpParams = new HttpParams();
        httpParams.put("fissionid", fissionid);
        httpParams.put("userid", userid);
        OkGo.<String>post(mEventUrl + "FissionAPI/GetUserInfo")//
                .params(httpParams)
                .tag("GetUserInfo")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * 裂变激活
     * @param code
     * @param fuserid
     * @param callBack
     */
    public static void fissionActived(final String code, final String fuserid, final HttpBeanCallBack callBack) {

        // The code argument is sent under the field name fissioncode, together with fuserid.
        HttpParams httpParams = new HttpParams();
        httpParams.put("fissioncode", code);
        httpParams.put("fuserid", fuserid);
        OkGo.<String>post(mEventUrl + "FissionAPI/FissionActived")//
                .params(httpParams)
                .tag("FissionActived")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * 裂变奖励激活
     * @param rewardid
     * @param fuserid
     * @param callBack
     */
    public static void rewardActived(final String rewardid, final String fuserid, final HttpBeanCallBack callBack) {

        // Posts rewardid and fuserid to RewardActived and parses the reply into HttpBean, in the
        // same way as fissionActived.
        HttpParams httpParams = new HttpParams();
        httpParams.put("rewardid", rewardid);
        httpParams.put("fuserid", fuserid);
        OkGo.<String>post(mEventUrl + "FissionAPI/RewardActived")//
                .params(httpParams)
                .tag("RewardActived")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Sends the stored token together with the accessToken supplied by the caller to sms/autobind.
     * Unlike bindPhone, it needs no tel and no check code.
     */
    public static void autoLogin(Context context, String accessToken, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", (String) SPUtils.get(context, "token"));
        httpParams.put("accesstoken", accessToken);
        OkGo.<String>post(mBaseUrl + "sms/autobind")//
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean b = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(b);
                        } catch (JSONException e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * Percent-encodes str for use in a URL or form, so a b/c becomes a+b%2Fc. UTF-8 is supported
     * on every Java platform, so the catch branch does not run in practice; if it did, the method
     * would return null.
     */
    public static String toUtf8(String str) {
        String result = null;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }
}
