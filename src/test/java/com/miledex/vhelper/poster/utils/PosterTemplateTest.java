/*
 * Builds a template zip in a temporary folder, scrambles it with ZipUtils.AddXOR as the server
 * does, runs AddXOR again to restore it, then unzips it and parses the JSON into PosterV3Bean. A
 * second test creates font files in FilePathConfig.FONTS_PATH to show that
 * ContentUtils.getNeedDownFontList keeps only fonts with no file there, and returns null when none
 * is missing or the input is empty.
 */
package com.miledex.vhelper.poster.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.poster.bean.DownloadInfoBean;
import com.miledex.vhelper.poster.bean.ImagesV3Bean;
import com.miledex.vhelper.poster.bean.LayoutsV3Bean;
import com.miledex.vhelper.poster.bean.PosterV3Bean;
import com.miledex.vhelper.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Template zips as served (scrambled by AddXOR) and the fonts a template asks for. */
@RunWith(RobolectricTestRunner.class)
public class PosterTemplateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One layout with one image and one QR code, nested under data as in the server's reply.
     */
    private static final String TEMPLATE_JSON = "{\"data\":{\"id\":7,\"layouts\":[{\"id\":1,\"orderid\":1,"
            + "\"width\":750,\"height\":1334,\"images\":[{\"id\":3,\"orderid\":2,\"opacity\":100,"
            + "\"rect\":\"0,0,375,667\",\"radius\":\"0.1\",\"imgurl\":\"img/a.png\"}],\"texts\":[],"
            + "\"fixeds\":[],\"qrcodes\":[{\"id\":4,\"orderid\":3,\"rect\":\"10,10,100,100\"}],\"watermarks\":[]}]}}";

    @Test
    public void scrambledZipUnscramblesUnzipsAndParses() throws Exception {
        File dir = tmp.getRoot();
        File zip = new File(dir, "7.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("7/7.json"));
        out.write(TEMPLATE_JSON.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        out.putNextEntry(new ZipEntry("7/img/a.png"));
        // 3000 zero bytes give the image entry a body to extract.
        out.write(new byte[3000]);
        out.closeEntry();
        out.close();
        byte[] plain = Files.readAllBytes(zip.toPath());

        // The server scrambles with the same XOR: the served file is AddXOR's output.
        String served = ZipUtils.AddXOR(dir.getAbsolutePath(), "7.zip");
        byte[] scrambled = Files.readAllBytes(new File(dir, served).toPath());
        assertFalse(Arrays.equals(plain, Arrays.copyOf(scrambled, plain.length)));
        // Byte 0 is left unchanged while byte 2 is XORed with 0x90, so not every byte is scrambled
        // the same way.
        assertEquals(plain[0], scrambled[0]);
        assertEquals((byte) (plain[2] ^ 0x90), scrambled[2]);

        // The client runs AddXOR again on the downloaded file, then unzips the copy.
        String copy = ZipUtils.AddXOR(dir.getAbsolutePath(), served);
        byte[] restored = Files.readAllBytes(new File(dir, copy).toPath());
        // XOR is its own inverse, so a second pass restores the original bytes; only the first
        // plain.length bytes are compared.
        assertArrayEquals(plain, Arrays.copyOf(restored, plain.length));

        // The entries unpack under dir as 7/7.json and 7/img/a.png.
        ZipUtils.UnZipFolder(new File(dir, copy).getAbsolutePath(), dir.getAbsolutePath());
        String json = FileUtils.getFileFromSD(dir + File.separator + "7" + File.separator + "7.json");
        assertEquals(TEMPLATE_JSON, json);
        assertTrue(new File(dir, "7/img/a.png").isFile());

        // The template object sits under data, so it is read out as a string and parsed a second
        // time into PosterV3Bean.
        PosterV3Bean poster = JSON.parseObject(JSON.parseObject(json).getString("data"), PosterV3Bean.class);
        assertEquals(7, poster.getId());
        LayoutsV3Bean layout = poster.getLayouts().get(0);
        ImagesV3Bean image = layout.getImages().get(0);
        assertEquals("0,0,375,667", image.getRect());
        assertEquals("img/a.png", image.getImgurl());
        assertEquals(100, image.getOpacity());
        assertEquals(4, layout.getQrcodes().get(0).getId());
    }

    @Test
    public void onlyFontsNotOnDiskAreDownloaded() throws Exception {
        // FONTS_PATH is the app's own folder rather than the temporary one, so the files created
        // here stay on disk after the test.
        File fonts = new File(FilePathConfig.FONTS_PATH);
        fonts.mkdirs();
        // A font counts as present when a file named its enname plus .tff exists in FONTS_PATH, so
        // HaveIt is dropped from the list.
        new File(fonts, "HaveIt.tff").createNewFile();
        String needfont = "[{\"enname\":\"HaveIt\",\"url\":\"https://static.example/static/font/HaveIt.tff\",\"size\":300},"
                + "{\"enname\":\"Missing\",\"url\":\"https://static.example/static/font/Missing.tff\",\"size\":512}]";

        List<DownloadInfoBean> list = ContentUtils.getNeedDownFontList(needfont);
        assertNotNull(list);
        assertEquals(1, list.size());
        DownloadInfoBean font = list.get(0);
        assertEquals(FilePathConfig.FONTS_PATH, font.getSavePath());
        assertEquals("Missing.tff", font.getFileName());
        assertEquals("https://static.example/static/font/Missing.tff", font.getUrl());
        // The size 512 from the JSON becomes the total size, and a font is not marked as a zip.
        assertEquals(512L, font.getTotelSize());
        assertFalse(font.isZip());

        new File(fonts, "Missing.tff").createNewFile();
        // Once both fonts exist, the result is null rather than an empty list; an empty string
        // also gives null.
        assertNull(ContentUtils.getNeedDownFontList(needfont));
        assertNull(ContentUtils.getNeedDownFontList(""));
    }
}
