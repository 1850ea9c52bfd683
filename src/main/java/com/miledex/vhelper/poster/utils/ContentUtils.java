/*
 * Turns a template's font-list JSON into download jobs for the fonts not yet stored under
 * FilePathConfig.FONTS_PATH, so the caller fetches only what is missing.
 */
package com.miledex.vhelper.poster.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miledex.vhelper.poster.bean.DownloadInfoBean;
import com.miledex.vhelper.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板素材相关。
 */
public class ContentUtils {

    /**
     * 模板要用、本机还没有的字体。needfont 是 JSON 数组 [{enname, url, size}]（size 以 KB 计），
     * 字体存成 FONTS_PATH/<enname>.tff。needfont 为空、解析不了或字体都已下载时返回 null。
     */
    public static List<DownloadInfoBean> getNeedDownFontList(String needfont) {
        if (TextUtils.isEmpty(needfont)) {
            return null;
        }
        JSONArray fonts;
        try {
            // Malformed JSON is logged and treated the same as having no list at all.
            fonts = JSON.parseArray(needfont);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (fonts == null) {
            return null;
        }
        List<DownloadInfoBean> list = new ArrayList<>();
        for (int i = 0; i < fonts.size(); i++) {
            JSONObject font = fonts.getJSONObject(i);
            // Null entries, and entries without an enname or url, are skipped rather than failing
            // the whole list.
            String enname = font == null ? null : font.getString("enname");
            if (TextUtils.isEmpty(enname) || TextUtils.isEmpty(font.getString("url"))) {
                continue;
            }
            String fileName = enname + ".tff";
            // A font counts as present only if a file with exactly the name built above exists;
            // its size and content are not checked.
            if (FileUtils.fileExists(FilePathConfig.FONTS_PATH + File.separator + fileName)) {
                continue;
            }
            DownloadInfoBean bean = new DownloadInfoBean();
            bean.setSavePath(FilePathConfig.FONTS_PATH);
            bean.setFileName(fileName);
            bean.setNickName(enname);
            bean.setUrl(font.getString("url"));
            bean.setWhat(font.getString("url"));
            bean.setTotelSize(font.getLongValue("size"));
            list.add(bean);
        }
        // Callers get null, never an empty list, when nothing needs downloading.
        return list.isEmpty() ? null : list;
    }
}
