/*
 * Static helpers that join a list of strings into one delimited string, split a delimited string
 * back into a list, and group a collection into an insertion-ordered map of lists keyed by a
 * caller-supplied function.
 */
package com.miledex.vhelper.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * listUtils
 */
public class ListUtils {

    /**
     * 对象组转换成指定字符分隔的字符串
     */
    public static String listToString(List<String> objs, String separator) {

        // A null or empty list gives null, not an empty string, and an empty separator falls back
        // to ",". For example, ["a","b","c"] with "-" gives "a-b-c", and a null element is added
        // as "null".
        if (objs != null && objs.size() > 0) {
            if (TextUtils.isEmpty(separator)) {
                separator = ",";
            }
            StringBuilder sb = new StringBuilder();
            boolean flag = false;
            for (String string : objs) {
                if (flag) {
                    sb.append(separator);
                } else {
                    flag = true;
                }
                sb.append(string);
            }
            return sb.toString();
        } else
            return null;
    }

    /**
     * The separator is treated as a regular expression by split, and trailing empty parts are
     * dropped, so "a,b,," gives [a, b]. An empty tag or separator returns null instead of an empty
     * list.
     */
    public static List<String> stringToList(String registerTag, String separator) {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(registerTag) && !TextUtils.isEmpty(separator)) {
            String[] split = registerTag.split(separator);
            if (split != null && split.length > 0) {
                for (String tag : split) {
                    list.add(tag);
                }
            } else {
                // Reached when split gives no parts: for example, "," split on "," gives an empty
                // array, so the whole input is added as the single element.
                list.add(registerTag);
            }
        } else {
            return null;
        }
        return list;
    }

    public interface GroupBy<K, V> {
        K groupBy(V v);
    }

    public static <K, V> Map<K, List<V>> groupBy(List<V> values, GroupBy<K, V> groupBy) {
        return groupBy((Collection<V>) values, groupBy);
    }

    /**
     * Keys stay in the order they were first seen, and each group keeps the input order. For
     * example, grouping [1,2,3,4] by parity gives {odd:[1,3], even:[2,4]}.
     */
    public static <K, V> Map<K, List<V>> groupBy(Collection<V> values, GroupBy<K, V> groupBy) {
        Map<K, List<V>> result = new LinkedHashMap<>();
        for (V value : values) {
            K key = groupBy.groupBy(value);
            if (result.containsKey(key)) result.get(key).add(value);
            else {
                List<V> group = new LinkedList<V>();
                group.add(value);
                result.put(key, group);
            }
        }
        return result;
    }
}
