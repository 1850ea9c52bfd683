/*
 * Turns comma-separated layout strings into Android Rect, RectF, PointF and corner-radius arrays,
 * normalises colour strings to #-prefixed hex, and offers small text and JSON checks. All numeric
 * parsing goes through getInt or getFloat, which read empty or "null" as zero and drop a unit
 * suffix starting at the first 'p'. getRect and both getRectF methods read x, y, width, height,
 * while getInsetRect and getRectNormal read top, left, bottom, right.
 */
package com.miledex.vhelper.poster.utils;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static final String TAG = "StringUtil";

    public static Rect getRect(String pos) {
        if (TextUtils.isEmpty(pos)) {
            return new Rect(0, 0, 0, 0);
        }
        Rect rect = new Rect();
        String[] posArray = pos.split(",");
        rect.left = getInt(posArray[0]);
        rect.top = getInt(posArray[1]);
        // Fields are x,y,width,height, so "10,20,30,40" gives left 10, top 20, right 40, bottom
        // 60; fewer than four fields throws.
        rect.right = getInt(posArray[2]) + getInt(posArray[0]);
        rect.bottom = getInt(posArray[1]) + getInt(posArray[3]);
        return rect;
    }

    public static Rect getInsetRect(String insets) {
        if (TextUtils.isEmpty(insets)) {
            return new Rect(0, 0, 0, 0);
        }
        Rect rect = new Rect();
        String[] insetArray = insets.split(",");
        // Order is top, left, bottom, right, each with "px" removed before parsing.
        rect.top = getInt(insetArray[0].replace("px", ""));
        rect.left = getInt(insetArray[1].replace("px", ""));
        rect.bottom = getInt(insetArray[2].replace("px", ""));
        rect.right = getInt(insetArray[3].replace("px", ""));
        return rect;
    }

    public static Rect getRectNormal(String pos) {
        if (TextUtils.isEmpty(pos)) {
            return new Rect(0, 0, 0, 0);
        }
        Rect rect = new Rect();
        String[] posArray = pos.split(",");
        rect.top = getInt(posArray[0]);
        rect.left = getInt(posArray[1]);
        rect.bottom = getInt(posArray[2]);
        rect.right = getInt(posArray[3]);
        return rect;
    }

    public static int getInt(String src) {
        if (TextUtils.isEmpty(src) || TextUtils.equals("null", src)) {
            return 0;
        } else {
            // Text from the first 'p' is cut, then any fraction truncated: "12.7px" becomes
            // "12.7", then "12", then 12, and "-3.9" gives -3; anything else non-numeric throws
            // NumberFormatException.
            if (src.indexOf("p") == -1) {
                if (src.indexOf(".") != -1) {
                    src = src.substring(0, src.indexOf("."));
                }
                return Integer.parseInt(src);
            } else {
                src = src.substring(0, src.indexOf("p"));
                if (src.indexOf(".") != -1) {
                    src = src.substring(0, src.indexOf("."));
                }
                return Integer.parseInt(src);
            }
        }
    }

    public static String getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return "#FFFFFF";
        } else if (color.length() == 3 && !color.contains("#")) {
            // Three characters are repeated whole, not per channel: "abc" becomes "#abcabc".
            return "#" + color + color;
        } else if (color.length() == 6 && !color.contains("#")) {
            return "#" + color;
        } else if (color.length() == 7 && color.contains("#")) {
            return color;
        } else if (color.length() == 8 && !color.contains("#")) {
            return "#" + color;
        } else if (color.length() == 9) {
            //argb
            String rgb = color.substring(1, 7);
            String argb = "#" + color.substring(7, 9) + rgb;
            return argb;
        }
        // Other shapes, such as "#abc" or "#abcde", fall back to white.
        return "#FFFFFF";
    }

    /***
     * 通过0/1转成boolean
     * @param booleanString
     * @return
     */
    public static boolean getBooleanFromString(String booleanString) {
        // Only the exact text "0" is false; "", "false" and every other string give true.
        if (booleanString.equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    //判断是否为英文字母
    public static boolean isEnglish(String str) {
        // matches needs the whole string to be letters, so "" passes and "ab1" fails.
        return str.matches("^[a-zA-Z]*");
    }

    //float数值的解析方式
    public static RectF getRectF(String pos) {
        RectF rect = new RectF();
        String[] posArray = pos.split(",");
        rect.left = getFloat(posArray[0]);
        rect.top = getFloat(posArray[1]);
        rect.right = getFloat(posArray[2]) + getFloat(posArray[0]);
        rect.bottom = getFloat(posArray[1]) + getFloat(posArray[3]);
        return rect;
    }

    // 底板坐标转换
    public static RectF getRectF(String pos, float scaleX, float scaleY) {
        RectF rect = new RectF();
        String[] posArray = pos.split(",");
        rect.left = getFloat(posArray[0]) * scaleX;
        rect.top = getFloat(posArray[1]) * scaleY;
        // Size is added to the origin before scaling: "10,20,30,40" with scales 2 and 0.5 gives
        // 20, 10, 80, 30.
        rect.right = (getFloat(posArray[2]) + getFloat(posArray[0])) * scaleX;
        rect.bottom = (getFloat(posArray[1]) + getFloat(posArray[3])) * scaleY;
        return rect;
    }

    /**
     * 将一个点，放大*倍
     *
     * @param pos    位置
     * @param factor 放大的倍数
     * @return 返回一个点
     */
    public static PointF getPointF(String pos, float factor) {
        PointF pointF = new PointF();
        String[] posArray = pos.split(",");
        pointF.x = getFloat(posArray[0]) * factor;
        pointF.y = getFloat(posArray[1]) * factor;
        return pointF;
    }

    // 底板坐标转换
    public static RectF getRectByPointRation(String pos, float wfactor, float hfactor) {
        RectF rect = new RectF();
        String[] posArray = pos.split(",");

        // Points are x,y pairs; if the second point's x text equals the first's, the second and
        // last points swap places, and "0" and "0.0" count as different.
        if (posArray[0].equals(posArray[2])) {
            String xx = posArray[2];
            String yy = posArray[3];
            posArray[2] = posArray[posArray.length - 2];
            posArray[3] = posArray[posArray.length - 1];
            posArray[posArray.length - 2] = xx;
            posArray[posArray.length - 1] = yy;
        }

        // Left and top come from the first point, right from the second point's x, bottom from the
        // last point's y: "0,0,0,5,10,5,10,0" is reordered to "0,0,10,0,10,5,0,5" and with factors
        // 2 and 3 gives 0, 0, 20, 15.
        rect.left = getFloat(posArray[0]) * wfactor;
        rect.top = getFloat(posArray[1]) * hfactor;
        rect.right = getFloat(posArray[2]) * wfactor;
        rect.bottom = getFloat(posArray[posArray.length - 1]) * hfactor;
        return rect;
    }

    // 拼图的坐标点 10,0,20,0,20,0.5,20,20,10,10
    public static List<PointF> getPuzzlePicPointF(String points) {
        List<PointF> pointFList = new ArrayList<>();
        String[] posArray = points.split(",");
        // An odd trailing value is ignored; the ten values above give five points.
        int count = posArray.length / 2;
        for (int i = 0; i < count; i++) {
            PointF pointF = new PointF();
            pointF.x = getFloat(posArray[i * 2]);
            pointF.y = getFloat(posArray[i * 2 + 1]);
            pointFList.add(pointF);
        }

        return pointFList;
    }

    public static List<PointF> getPuzzlePicRatio(String points) {
        List<PointF> pointFList = new ArrayList<>();
        String[] posArray = points.split(",");
        int count = posArray.length / 2;

        for (int i = 0; i < count; i++) {
            PointF pointF = new PointF();
            pointF.x = getFloat(posArray[i * 2]);
            pointF.y = getFloat(posArray[i * 2 + 1]);
            pointFList.add(pointF);
        }

        return pointFList;
    }

    public static String getRealPath(String sourcePath, String ext) {
        if (sourcePath.contains("?")) {
            // Only text before the first '?' is kept and ext is appended, not swapped in:
            // "a/b.png?v=1" with ".tmp" gives "a/b.png.tmp".
            return sourcePath.split("\\?")[0] + ext;
        } else {
            return sourcePath + ext;
        }
    }

    /**
     * 获取redis坐标点 顺序传入
     *
     * @param radis   坐标字符串,0,0,0.2,0.8,0.2,1,0.2
     * @param wfactor 宽度缩放倍数
     * @param hfactor 高度缩放倍数
     * @return 每两个点的坐标，依次是左上角，右上角，右下角，左下角
     */
    public static float[] getRedis(String radis, float wfactor, float hfactor) {
        float[] redis = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        if (TextUtils.isEmpty(radis)) {
            return redis;
        }

        String[] redisArray = radis.split(",");

        // A single value sets all four corners, each x scaled by wfactor and y by hfactor.
        if (redisArray.length == 1) {
            //1,1单独赋值
            redis[6] = redis[4] = redis[2] = redis[0] = getFloat(redisArray[0]) * wfactor;
            redis[7] = redis[5] = redis[3] = redis[1] = getFloat(redisArray[0]) * hfactor;
            return redis;
        }

        // Otherwise four values are read, one per corner, with the third and fourth inputs filling
        // the fourth and third pairs: "4,8,12,16" with factors 2 and 1 gives 8,4, 16,8, 32,16,
        // 24,12.
        redis[0] = getFloat(redisArray[0]) * wfactor;
        redis[1] = getFloat(redisArray[0]) * hfactor;
        redis[2] = getFloat(redisArray[1]) * wfactor;
        redis[3] = getFloat(redisArray[1]) * hfactor;
        redis[4] = getFloat(redisArray[3]) * wfactor;
        redis[5] = getFloat(redisArray[3]) * hfactor;
        redis[6] = getFloat(redisArray[2]) * wfactor;
        redis[7] = getFloat(redisArray[2]) * hfactor;
        return redis;
    }

    public static float getFloat(String src) {
        if (TextUtils.isEmpty(src) || TextUtils.equals("null", src)) {
            return 0;
        } else {
            if (src.indexOf("p") == -1) {
                return Float.parseFloat(src);
            } else {
                src = src.substring(0, src.indexOf("p"));
                return Float.parseFloat(src);
            }
        }
    }

    // 只输入字母
    public static boolean matcherType(String str) {
        // 去掉特殊字符后判断是否只有字母
        Matcher match = Pattern.compile("^[a-zA-Z]*").matcher(StringUtil.splitSpecialChar(str));
        // Listed punctuation and whitespace are removed first, so "a_b c" passes, while any digit
        // makes it fail.
        return match.matches();
    }

    public static String splitSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        // With no match the input comes back as is, untrimmed; otherwise every match is removed
        // and the result trimmed.
        if (m.find()) {
            return m.replaceAll("").trim();
        } else {
            return str;
        }
    }

    // 判断是否是特殊字符
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static boolean matcherStr(String str, String pattern) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // The pattern is compiled on each call and must cover the whole string; empty input gives
        // false before any matching.
        Matcher match = Pattern.compile(pattern).matcher(str);
        return match.matches();
    }

    public static boolean isJson(String content) {
        Object obj;
        try {
            obj = JSONObject.parse(content);
        } catch (Exception e) {
            return false;
        }
        // Parse failures, and any result that is neither a JSON array nor a JSON object, give
        // false.
        if (obj instanceof JSONArray) {
            return true;
        } else if (obj instanceof JSONObject) {
            return true;
        } else
            return false;

    }
}
