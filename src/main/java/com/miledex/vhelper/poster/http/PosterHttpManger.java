/*
 * Wraps the poster backend's HTTP calls on OkGo. Each request method builds a POST (a GET for the
 * font list), may give it a key in OkGo's response cache, parses the body with fastjson into an
 * HttpBean and reports through the caller's HttpBeanCallBack. isDebug sets the shared static base
 * URL, so it must run before any method that prefixes mBaseUrl; getFontList alone uses an absolute
 * URL. Every method except getFontList sends the phone argument as the "token" parameter, and an
 * empty phone turns caching off. Cache keys embed updateTime, so a new updateTime makes a new key
 * and forces a network fetch, while an unchanged one can be answered from the stored copy.
 */
package com.miledex.vhelper.poster.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * All members are static, so there is no per-instance state; mBaseUrl is the only mutable field
 * and it is shared by the whole process.
 */
public class PosterHttpManger {
    private static String TAG = PosterHttpManger.class.getSimpleName();

    /**
     * Stays null until isDebug is called; Java string concatenation would then build request URLs
     * that begin with the text "null".
     */
    private static String mBaseUrl;

    /**
     * Picks the test host when true and the production host otherwise. Every method reads the
     * field when it is called, so calling this again switches the host for all later requests but
     * not for ones already sent.
     */
    public static void isDebug(boolean isDebug) {
        mBaseUrl = isDebug ? PosterHttpConfig.BASE_URL_TEST : PosterHttpConfig.BASE_URL;
    }

    /**
     * Fetches the font list from its absolute URL with no token, no cache key and no cache mode.
     * The "font_list" tag lets a pending fetch be cancelled through OkGo's cancel-by-tag.
     */
    public static void getFontList(final HttpBeanCallBack callBack) {
        OkGo.<String>get(PosterHttpConfig.BASE_FONT_LIST)
                .tag("font_list")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body that fastjson cannot parse throws here, and so does anything
                        // thrown inside callBack.success. The catch therefore can call failure
                        // after success has already started running.
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    // HTTP and network errors skip parsing, and the caller gets the raw OkGo
                    // response to inspect itself.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    // 获取最近节日数据
    public static void getV3RecentHolidayList(String phone, final HttpBeanCallBack callBack) {
        // Posts only the token and sets no cache key or cache mode here. The tag equals the
        // endpoint path, so pending calls to this endpoint can be cancelled by that path.
        OkGo.<String>post(mBaseUrl + PosterHttpConfig.KEY_V3_POSTER_CURR_RECOMMEND_WITH_HB)
                .params("token", phone)
                .tag(PosterHttpConfig.KEY_V3_POSTER_CURR_RECOMMEND_WITH_HB)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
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
     * 你好
     */
    public static void getV3HelloList(String phone, final long updateTime, final HttpBeanCallBack callBack) {

        // Example: updateTime 5 gives "hello_with_chicken_UpdateTime=5". The key leaves out phone,
        // so different tokens with the same updateTime share one cached entry.
        final String cacheKey = "hello_with_chicken_" + "UpdateTime=" + updateTime;

        // With a non-empty phone, IF_NONE_CACHE_COMPARE_KEY_REQUEST answers from the entry stored
        // under cacheKey when there is one and goes to the network otherwise; an empty phone
        // selects NO_CACHE. This request carries no tag.
        OkGo.<String>post(mBaseUrl + PosterHttpConfig.KEY_GET_HELLO_WITH_CHICKEN)
                .params("token", phone)
                .cacheKey(cacheKey)
                .cacheMode(!TextUtils.isEmpty(phone) ?
                        CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST : CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    // Cached bodies go through the same parsing as network ones, and success
                    // receives only the HttpBean, so the caller cannot tell from the callback
                    // which source answered.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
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
     * 分页根据海报类型获取
     */
    public static void getV3PosterListByType(String phone, String type, int page, final long updateTime, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", phone);
        httpParams.put("type", type);
        // The page number is sent as "pageno" and is also part of the cache key, so each page is
        // cached on its own.
        httpParams.put("pageno", page);

        // Example cache key: type "1", page 2 and updateTime 100 give
        // "v3poster_address_list_type=1pageNo2updateTime100". The token is not part of the key.
        OkGo.<String>post(mBaseUrl + PosterHttpConfig.KEY_V3_GET_LIST_BY_TYPE)
                .params(httpParams)
                .tag(PosterHttpConfig.KEY_V3_GET_LIST_BY_TYPE)
                .cacheKey("v3poster_address_list_" + "type=" + type + "pageNo" + page + "updateTime" + updateTime)
                .cacheMode(!TextUtils.isEmpty(phone) ?
                        CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST : CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    // Errors on either the network or the cache path reach the caller only through
                    // failure, with the raw response.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }

    /**
     * 分页根据海报类型以及标签ID获取列表
     */
    public static void getV3PosterListByLabelId(String phone, final String labelID, String mType, int pageno, final long updateTime, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", phone);
        httpParams.put("mtype", mType);
        // The label id goes out as "labelid" and the poster type as "mtype", not "type" as in the
        // by-type call.
        httpParams.put("labelid", labelID);
        httpParams.put("pageno", pageno);

        // Example: labelID "7", mType "2", pageno 1 and updateTime 5 give
        // "V3Poster_labelId=7type=2pageNo1updateTime5". The "labelId=" part sets these keys apart
        // from the holiday, place and keyword lists, which share the "V3Poster_" prefix.
        final String cacheKey = "V3Poster_" +
                "labelId=" + labelID + "type=" + mType + "pageNo" + pageno + "updateTime" + updateTime;

        OkGo.<String>post(mBaseUrl + PosterHttpConfig.KEY_V3_GET_BY_LABELID)
                .params(httpParams)
                .cacheKey(cacheKey)
                .cacheMode(!TextUtils.isEmpty(phone) ?
                        CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST : CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            // When the cached data is null or its toString is empty, the entry is
                            // removed but the bean is still delivered as success. This call shows
                            // the empty result, and the next call with the same key goes to the
                            // network. A body that parses to null makes getData throw, which ends
                            // in failure.
                            if (httpBean.getData() == null || TextUtils.isEmpty(httpBean.getData().toString())) {
                                CacheManager.getInstance().remove(cacheKey);
                            }
                            callBack.success(httpBean);
                        } catch (Exception e) {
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
     * 分页根据海报类型以及节日ID获取列表
     */
    public static void getV3PosterListByHoliDayId(String phone, final String holidayID, String mType, int pageno, final long updateTime, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", phone);
        httpParams.put("mtype", mType);
        // The holiday id goes out as "holidayid", next to the same token, mtype and pageno fields
        // as the label call.
        httpParams.put("holidayid", holidayID);
        httpParams.put("pageno", pageno);

        // Example: holidayID "3", mType "1", pageno 0 and updateTime 9 give
        // "V3Poster_holidayId=3type=1pageNo0updateTime9".
        final String cacheKey = "V3Poster_" +
                "holidayId=" + holidayID + "type=" + mType + "pageNo" + pageno + "updateTime" + updateTime;

        OkGo.<String>post(mBaseUrl + PosterHttpConfig.KEY_V3_GET_BY_HOLIDAYID)
                .params(httpParams)
                .cacheKey(cacheKey)
                .cacheMode(!TextUtils.isEmpty(phone) ?
                        CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST : CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        // Cached entries here are passed on as they are, with no empty-data check,
                        // so an empty cached list keeps being served until updateTime changes.
                        super.onCacheSuccess(response);
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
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
     * 分页根据海报类型以及useID获取列表
     */
    public static void getV3PosterListByUseId(String phone, final String useId, String mType, int pageno, final long updateTime, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", phone);
        httpParams.put("mtype", mType);
        // The useId argument is sent as "placeid", and the cache key uses the same "placeid="
        // label.
        httpParams.put("placeid", useId);
        httpParams.put("pageno", pageno);

        // Example: useId "4", mType "2", pageno 3 and updateTime 7 give
        // "V3Poster_placeid=4type=2pageNo3updateTime7".
        final String cacheKey = "V3Poster_" +
                "placeid=" + useId + "type=" + mType + "pageNo" + pageno + "updateTime" + updateTime;

        OkGo.<String>post(mBaseUrl + PosterHttpConfig.KEY_V3_GET_LIST_BY_USEID)
                .params(httpParams)
                .cacheKey(cacheKey)
                .cacheMode(!TextUtils.isEmpty(phone) ?
                        CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST : CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            // Same handling as the label list: an empty cached payload is dropped
                            // from the cache so the next call with this key refetches, yet this
                            // call still reports success.
                            if (httpBean.getData() == null || TextUtils.isEmpty(httpBean.getData().toString())) {
                                CacheManager.getInstance().remove(cacheKey);
                            }
                            callBack.success(httpBean);
                        } catch (Exception e) {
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
     * 分页根据海报类型以及关键词获取列表
     */
    public static void getV3PosterListByKeyWord(String phone, final String keyword, String mType, int pageno, final long updateTime, final HttpBeanCallBack callBack) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", phone);
        httpParams.put("mtype", mType);
        // The keyword is sent exactly as given and also written into the cache key, so each search
        // term and page pair gets its own entry.
        httpParams.put("keyword", keyword);
        httpParams.put("pageno", pageno);

        // Example: keyword "tea", mType "1", pageno 2 and updateTime 8 give
        // "V3Poster_keyword=teatype=1pageNo2updateTime8".
        final String cacheKey = "V3Poster_" +
                "keyword=" + keyword + "type=" + mType + "pageNo" + pageno + "updateTime" + updateTime;

        OkGo.<String>post(mBaseUrl + PosterHttpConfig.KEY_V3_GET_BY_KEYWORD)
                .params(httpParams)
                .cacheKey(cacheKey)
                .cacheMode(!TextUtils.isEmpty(phone) ?
                        CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST : CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            // Null or empty cached data removes the entry before success is
                            // called, as in the label and place lists.
                            if (httpBean.getData() == null || TextUtils.isEmpty(httpBean.getData().toString())) {
                                CacheManager.getInstance().remove(cacheKey);
                            }
                            callBack.success(httpBean);
                        } catch (Exception e) {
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
     * 获取所有的节日数据
     */
    public static void getV3AllHolidayData(String phone, long updateTime, final HttpBeanCallBack callBack) {

        // This value must stay identical to the key passed to cacheKey below, because onSuccess
        // removes the entry by this variable. Example: updateTime 42 gives
        // "v3All_holiday_list_42".
        final String cacheKey = "v3All_holiday_list_" + updateTime;
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", phone);

        OkGo.<String>post(mBaseUrl + PosterHttpConfig.KEY_V3_ALL_HOLIDAY)
                .params(httpParams)
                .tag(PosterHttpConfig.KEY_V3_ALL_HOLIDAY)
                .cacheKey("v3All_holiday_list_" + updateTime)
                .cacheMode(!TextUtils.isEmpty(phone) ?
                        CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST : CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            // Unlike the other methods, a network reply whose bean is null, whose
                            // data is null or whose data prints as an empty string counts as
                            // failure. The entry under cacheKey is removed so a later call with
                            // the same updateTime does not get that empty reply from the cache,
                            // and the caller receives the raw response.
                            if (httpBean == null
                                    || httpBean.getData() == null
                                    || TextUtils.isEmpty(httpBean.getData().toString())) {
                                CacheManager.getInstance().remove(cacheKey);
                                callBack.failure(response);
                            } else {
                                callBack.success(httpBean);
                            }
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        try {
                            // Cached copies are passed on without the empty-data check that
                            // network replies get above.
                            HttpBean httpBean = JSON.parseObject(response.body(), HttpBean.class);
                            callBack.success(httpBean);
                        } catch (Exception e) {
                            callBack.failure(response);
                        }
                    }

                    // Network errors on this endpoint reach the caller only through failure, like
                    // every other method.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callBack.failure(response);
                    }
                });
    }
}
