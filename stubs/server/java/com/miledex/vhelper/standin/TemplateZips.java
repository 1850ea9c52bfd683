/*
 * Part of the stand-in for the app's own server (see StandInServer): builds a poster's template zip
 * from a template folder of data/templates, in the layout the app unpacks (V3PosterPreviewFragment,
 * SelectSubPosterModuleDialog): <id>/<id>.json = {"data": PosterV3Bean} with data.id = the poster id,
 * and each picture as <id>/<name><id> (the app looks a relative picture up as <path><poster id>,
 * StringUtil.getRealPath). preview.json and thumb.png stay out. The zip is padded to whole 1024-byte
 * blocks (with its comment) and then scrambled the way the app's ZipUtils.AddXOR unscrambles it: every
 * byte at a 1-based position divisible by 3 XOR 0x90 (AddXOR writes whole 1024-byte blocks, hence the
 * padding). This is the file format, not a hidden string.
 */
package com.miledex.vhelper.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class TemplateZips {

    private static final long ENTRY_TIME = 1767225600000L; // fixed, so a zip's MD5 is the same every start

    private TemplateZips() {
    }

    /** The zip as served (scrambled) for poster posterId, built from template folder dir. */
    static byte[] served(File dir, String posterId) throws IOException {
        byte[] zip = zip(dir, posterId, "");
        int pad = (1024 - zip.length % 1024) % 1024;
        if (pad > 0) {
            char[] comment = new char[pad];
            Arrays.fill(comment, ' ');
            zip = zip(dir, posterId, new String(comment));
        }
        return scramble(zip);
    }

    private static byte[] zip(File dir, String posterId, String comment) throws IOException {
        String templateId = dir.getName();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, posterId + "/", null);
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(new File(dir, templateId + ".json").toPath()),
                    StandardCharsets.UTF_8), Feature.OrderedField);
            json.getJSONObject("data").put("id", Integer.parseInt(posterId));
            put(zip, posterId + "/" + posterId + ".json", JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
            File[] files = dir.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && !name.equals(templateId + ".json") && !name.equals("preview.json") && !name.equals("thumb.png")) {
                    put(zip, posterId + "/" + name + posterId, Files.readAllBytes(file.toPath()));
                }
            }
            if (!comment.isEmpty()) {
                zip.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(ENTRY_TIME);
        zip.putNextEntry(entry);
        if (content != null) {
            zip.write(content);
        }
        zip.closeEntry();
    }

    /** ZipUtils.AddXOR's format: bytes at 1-based positions 3, 6, 9 ... XOR 0x90 (its own inverse). */
    static byte[] scramble(byte[] in) {
        byte[] out = in.clone();
        for (int i = 2; i < out.length; i += 3) {
            out[i] = (byte) (out[i] ^ 0x90);
        }
        return out;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                s.append(String.format("%02x", b));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
