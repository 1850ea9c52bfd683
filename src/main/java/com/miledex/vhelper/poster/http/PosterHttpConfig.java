/*
 * Holds the hosts and endpoint paths of the poster API. PosterHttpManger appends each path to the
 * host chosen by its debug switch, and reuses some of the paths as request tags.
 */
package com.miledex.vhelper.poster.http;

public class PosterHttpConfig {
    public static final String BASE_URL = "https://api.example/";
    public static final String BASE_URL_TEST = "https://test-api.example/";
    /**
     * This is a full URL rather than a path, so it is requested as it stands and does not depend
     * on the debug host.
     */
    public static final String BASE_FONT_LIST = "https://static.example/static/font/ptu.json";

    public final static String KEY_V3_GET_LIST_BY_TYPE = "ptu/getbytype";
    public final static String KEY_V3_GET_BY_LABELID = "ptu/label/getbylabelid";
    public final static String KEY_V3_GET_BY_HOLIDAYID = "ptu/holi/getbyholidayid";
    public final static String KEY_V3_GET_BY_KEYWORD = "ptu/getbykeyword";
    public final static String KEY_V3_GET_LIST_BY_USEID = "ptu/placement/getbylabelid";
    public final static String KEY_V3_ALL_HOLIDAY = "ptu/holi/list";
    public final static String KEY_GET_HELLO_WITH_CHICKEN = "ptu/label/hellowithchicken";
    public final static String KEY_V3_POSTER_CURR_RECOMMEND_WITH_HB = "ptu/holi/currrecommendwithhb";

}
