/*
 * Packs a directory tree into a zip file, extracts a zip into a directory, opens or lists single
 * entries, and applies XOR byte transforms to a file or a string. ZipFolder drives the recursive
 * ZipFiles, which names each entry relative to the folder's parent and writes a separate entry
 * only for an empty directory. UnZipFolder resolves every entry against the destination and skips
 * any that would land outside it.
 */
package com.miledex.vhelper.poster.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static final String TAG = "ZIP";

    /**
     * @param orginDirPath 待压缩文件夹目录
     * @param outFile      压缩文件 .zip
     * @throws Exception
     */
    public static void ZipFolder(String orginDirPath, String outFile) throws Exception {

        // 创建 zip
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(outFile));
        // 创建文件
        File file = new File(orginDirPath);
        // 压缩文件
        String parentPath = file.getParent() + File.separator;
        // Zipping /data/poster yields names like poster/bg.png, so the folder itself is the
        // archive's top level.
        ZipFiles(parentPath, file.getName(), zipOutputStream);
        // 完成和关闭
        zipOutputStream.finish();
        zipOutputStream.close();
    }

    /**
     * 递归压缩文件
     *
     * @param parentPath 父目录
     * @param fileName   文件名称
     * @param zipos      压缩流
     * @throws Exception
     */
    private static void ZipFiles(String parentPath, String fileName, ZipOutputStream zipos) throws Exception {

        if (zipos == null) {
            return;
        }

        File file = new File(parentPath + fileName);

        // 判断是不是文件夹
        if (file.isFile()) {
            // 压缩文件
            ZipEntry zipEntry = new ZipEntry(fileName);
            FileInputStream fis = new FileInputStream(file);
            // An entry is opened before its bytes and closed after, since a ZipOutputStream writes
            // one entry at a time.
            zipos.putNextEntry(zipEntry);
            int len = 0;
            // 读取文件内容 写到zip
            byte[] buff = new byte[4096];
            while ((len = fis.read(buff)) != -1) {
                zipos.write(buff, 0, len);
            }
            fis.close();

            zipos.closeEntry();

        } else {
            // 这是文件夹
            String fileList[] = file.list();
            // 没有子文件和压缩
            if (fileList.length <= 0) {
                // Non-empty directories get no entry of their own, as their children's names imply
                // them; an empty one needs a name ending in the separator to be kept.
                ZipEntry zipEntry = new ZipEntry(fileName + File.separator);
                zipos.putNextEntry(zipEntry);
                zipos.closeEntry();
            }
            //子文件和递归
            for (int i = 0; i < fileList.length; i++) {
                // parentPath stays fixed while the relative name grows, so every entry stays
                // rooted at the zipped folder.
                ZipFiles(parentPath, fileName + File.separator + fileList[i], zipos);
            }
        }
    }

    /*
     * 解压zip文件夹
     * @param 解压前的zip文件路径
     * @param 解压后的文件夹
     * @throws Exception
     */
    public static void UnZipFolder(String zipPath, String descDir) throws Exception {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
        // 解压目录的规范路径，用于防止条目写到目录之外
        String descCanonicalPath = new File(descDir).getCanonicalPath() + File.separator;

        ZipEntry zipEntry;
        String szName = "";

        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // 获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File file = new File(descDir + File.separator + szName);
                // Entries such as ../x that canonicalise outside descDir are skipped; the trailing
                // separator stops a sibling like /out2 passing as inside /out.
                if (!file.getCanonicalPath().startsWith(descCanonicalPath)) {
                    continue;
                }
                file.mkdirs();
            } else {

                if (szName.indexOf("\\") != -1) {
                    // Backslash-separated names are rewritten with '/' so they create
                    // subdirectories.
                    szName = szName.replaceAll("\\\\", "/");

                }

                File file = new File(descDir + File.separator + szName);
                if (!file.getCanonicalPath().startsWith(descCanonicalPath)) {
                    continue;
                }
                // Parents are created first because a file entry may come before, or without, its
                // directory entry; an existing file is overwritten.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                //获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                // read returns -1 at the end of the current entry, so this loop copies just one
                // entry.
                byte[] buffer = new byte[1024];
                //读取（字节）字节到缓冲区
                while ((len = zipInputStream.read(buffer)) != -1) {
                    //从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        zipInputStream.close();

    }

    /**
     * 获取压缩包中的某个文件(夹)的InputStream
     *
     * @param zipPath  压缩包
     * @param fileName 文件名称
     * @return
     * @throws Exception
     */
    public static InputStream UpZip(String zipPath, String fileName) throws Exception {
        ZipFile zipFile = new ZipFile(zipPath);
        ZipEntry zipEntry = zipFile.getEntry(fileName);
        // A name not in the archive makes getEntry return null.
        return zipFile.getInputStream(zipEntry);
    }

    /**
     * 读取zip文件列表
     *
     * @param zipPath   zip解压前的zip文件路径
     * @param isFolder  是否获取文件夹
     * @param isSubFile 是否获取文件
     * @return
     * @throws Exception
     */
    public static List<File> GetFileList(String zipPath, boolean isFolder, boolean isSubFile) throws Exception {
        List<File> fileList = new ArrayList<>();
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // 获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                // These Files come from entry names alone and point nowhere on disk; the flags
                // choose which kinds are kept.
                File folder = new File(szName);
                if (isFolder) {
                    fileList.add(folder);
                }
            } else {
                File file = new File(szName);
                if (isSubFile) {
                    fileList.add(file);
                }
            }
        }
        zipInputStream.close();
        return fileList;
    }

    // 对文件做异或处理，输出到 "copy" + 原文件名
    public static String AddXOR(String Local, String copyReName) {
        String checkXORName = "copy" + copyReName;
        FileInputStream in = null;
        // 输出流
        FileOutputStream out = null;
        try {
            in = new FileInputStream(Local + File.separator + copyReName);
            out = new FileOutputStream(Local + File.separator + checkXORName);
            byte[] bytes = new byte[1024];
            int temp = 0;
            int count;
            while ((count = in.read(bytes)) != -1) {
                // temp counts bytes already read, so temp + i is the byte's 1-based position in
                // the whole file and every third byte, positions 3, 6, 9 and on, is changed across
                // buffer borders; only the low eight bits of 8848 survive the byte cast. Running
                // the method again on the output gives back the input.
                for (int i = 1; i <= 1024; i++) {
                    if (((temp + i) % 3) == 0) {
                        bytes[i - 1] = (byte) (bytes[i - 1] ^ 8848);
                    }
                }
                // Only count bytes are written, so changes past the end of a short last read are
                // dropped.
                out.write(bytes, 0, count);
                temp += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bare output name is returned, even when reading or writing failed.
        return checkXORName;
    }

    /**
     * 异或运算 与密钥对应内容加密解密
     *
     * @param source 要加密的字符串
     * @param secret 密钥
     * @return result字节数组转字符串
     */
    public static String xor(String source, String secret) {
        int j = 0;
        // 获取密钥
        byte[] key = secret.getBytes();
        int len = key.length;
        // 需要加密的字节
        byte[] bytes = source.getBytes();
        byte[] result = new byte[bytes.length];
        int bLen = bytes.length;
        for (int i = 0; i < bLen; i++) {
            // The key repeats: with a 3-byte key, source bytes 0, 1, 2, 3 use key bytes 0, 1, 2,
            // 0; secret must be non-empty or i % 0 throws.
            j = i % (len);
            result[i] = (byte) (bytes[i] ^ key[j]);
        }
        // 字节数组 还原 为字符串
        return new String(result);
    }

    /*
     * 修改文件名 在ZIP使用
     * @param 文件路径
     * @param 新的文件名 后缀名沿用原文件
     *
     */
    public void chageFileName(String path, String Name) {
        // oldName是我们需要修改文件名的路径
        File oldNmae = new File(path);
        // Keeps the directory through the last '/' and the extension from the last '.', so
        // "/a/b/old.png" with "new" gives "/a/b/new.png"; the path must contain a '.'.
        String NewName = path.substring(0, path.lastIndexOf("/") + 1) + Name +
                path.substring(path.lastIndexOf("."), path.length());
        // newName是我们新的文件名
        File newName = new File(NewName);
        // 前后两个文件名称不能相同，否则不会修改成功
        oldNmae.renameTo(newName);
    }
}
