package com.miledex.vhelper.poster.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.poster.bean.DownloadInfoBean;
import com.miledex.vhelper.poster.bean.PosterV3Bean;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.poster.utils.DownFileUtils;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.poster.utils.ZipUtils;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.miledex.vhelper.http.HttpMangerTest.await;
import static com.miledex.vhelper.http.HttpMangerTest.beanCallBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PosterHttpManger through the OkGo stand-in to the server stand-in (https://api.example/ and
 * https://static.example/ on 127.0.0.1:443): a poster list, its template zip fetched and unpacked as
 * the preview does, and the lists' cache (CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST).
 */
@RunWith(RobolectricTestRunner.class)
public class PosterHttpMangerTest {

    @After
    public void cancelCalls() {
        // nothing this test asked for answers into the next test
        OkGo.getInstance().cancelAll();
    }
    private static final String HOLIDAYS = "/" + PosterHttpConfig.KEY_V3_ALL_HOLIDAY;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void reset() {
        StandInServer.reset();
    }

    @After
    public void restoreCacheTime() {
        OkGo.getInstance().setCacheTime(MyApplication.localCacheTime);
    }

    @Test
    public void aHolidaysPosterTemplateDownloadsAndUnpacksToItsJson() {
        final AtomicReference<Object> list = new AtomicReference<>();
        PosterHttpManger.getV3PosterListByHoliDayId("tok", "1", "hot", 1, 1L, beanCallBack(list));
        V3PreViewBean info = JSON.parseArray(((HttpBean) await(list)).getData().toString(), V3PreViewBean.class).get(0);
        String id = info.getId();

        // V3PosterPreviewFragment: the zip into the app's folder, by V3AllDownloadFileDialog's DownFileUtils call
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setSavePath(FilePathConfig.V3_POSTER_ZIPS_PATH);
        bean.setUrl(info.getZipurl());
        bean.setFileName(id + ".zip");
        bean.setWhat(info.getZipurl());
        bean.setId(id);
        bean.setZip(true);
        List<DownloadInfoBean> beans = new ArrayList<>();
        beans.add(bean);
        final AtomicReference<String> done = new AtomicReference<>();
        DownFileUtils.mulitDownLoadProgress(RuntimeEnvironment.getApplication(), id, beans, false, 0,
                new DownFileUtils.OnAllDownloadProgress() {
                    @Override
                    public void onUpdate(float progress) {
                    }

                    @Override
                    public void onFail(boolean isAllFont, DownloadInfoBean zipBean) {
                        done.set("failed");
                    }

                    @Override
                    public void onDownFinish(String zipId, boolean isAllFont, DownloadInfoBean zipBean) {
                        done.set(zipId);
                    }
                });
        assertEquals(id, await(done));
        String zips = FilePathConfig.V3_POSTER_ZIPS_PATH;
        assertTrue(FileUtils.getFileMD5(zips + File.separator + id + ".zip", info.getZipmd5()));

        // getJson: unscramble into copy<id>.zip, unpack beside it, read <id>/<id>.json
        String plain = ZipUtils.AddXOR(zips, id + ".zip");
        assertEquals("copy" + id + ".zip", plain);
        try {
            ZipUtils.UnZipFolder(zips + File.separator + plain, zips);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        String data = FileUtils.getFileFromSD(zips + File.separator + id + File.separator + id + ".json");
        PosterV3Bean poster = JSON.parseObject(JSON.parseObject(data, HttpBean.class).getData().toString(), PosterV3Bean.class);
        assertEquals(id, String.valueOf(poster.getId()));
        assertFalse(poster.getLayouts().isEmpty());
    }

    @Test
    public void aFreshEntryAnswersWithoutARequestUntilTheCacheTimeRunsOut() throws Exception {
        OkGo.getInstance().setCacheTime(1500);  // MyApplication's hour, shortened for the test
        assertTrue(holidays(1L) instanceof HttpBean);
        assertEquals(1, StandInServer.requests(HOLIDAYS));
        assertTrue(holidays(1L) instanceof HttpBean);   // from the cache
        assertEquals(1, StandInServer.requests(HOLIDAYS));
        assertTrue(holidays(2L) instanceof HttpBean);   // another key asks the server
        assertEquals(2, StandInServer.requests(HOLIDAYS));

        Thread.sleep(1600);
        assertTrue(holidays(1L) instanceof HttpBean);   // expired: asks again
        assertEquals(3, StandInServer.requests(HOLIDAYS));
    }

    @Test
    public void anEmptyReplyFailsAndIsNotAnsweredFromTheCacheNextTime() {
        StandInServer.noHolidays(true);
        assertTrue(holidays(3L) instanceof Response);
        StandInServer.noHolidays(false);
        HttpBean bean = (HttpBean) holidays(3L);
        assertFalse(JSON.parseArray(bean.getData().toString()).isEmpty());
        assertEquals(2, StandInServer.requests(HOLIDAYS));
    }

    /** the holiday list under that updatetime: the HttpBean, or the Response on failure */
    private static Object holidays(long updateTime) {
        final AtomicReference<Object> got = new AtomicReference<>();
        PosterHttpManger.getV3AllHolidayData("tok", updateTime, beanCallBack(got));
        return await(got);
    }
}
