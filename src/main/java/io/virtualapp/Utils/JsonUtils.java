/*
 * Loads the bundled landmark data: readAsset turns the asset into a UTF-8 string, and
 * findLandTypes parses it with fastjson into LandTypeBean objects, turning every failure into an
 * empty result.
 */
package io.virtualapp.Utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import io.virtualapp.bean.LandTypeBean;
import io.virtualapp.bean.LandmarkBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据读取：地标类型与地标（随应用打包在 assets 中）。
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /**
     * 地标数据文件：[{name, type, landmarks: [{markname, lat, lon}]}]
     */
    public static final String LAND_TYPES_FILE = "landmark_types.json";

    /**
     * Reads the landmark types from assets. Never null: an unreadable file gives an empty list, and
     * every type has a (possibly empty) landmark list.
     */
    public static List<LandTypeBean> findLandTypes(Context context) {
        List<LandTypeBean> types = null;
        try {
            types = JSON.parseArray(readAsset(context, LAND_TYPES_FILE), LandTypeBean.class);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "landmark types unreadable", e);
        }
        if (types == null) {
            return new ArrayList<>();
        }
        // Filling null landmark lists here lets callers iterate without null checks.
        for (LandTypeBean type : types) {
            if (type.getLandmarks() == null) {
                type.setLandmarks(new ArrayList<LandmarkBean>());
            }
        }
        return types;
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding once after all bytes are in keeps a multi-byte character that is split
            // across two 4096-byte reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
