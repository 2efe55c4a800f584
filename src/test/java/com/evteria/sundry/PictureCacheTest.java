/*
 * Robolectric tests of ad picture loading against a local stub server. setPicdata fetches the
 * bytes from a URL; when external storage is mounted it also writes them under
 * StoragePaths.cachePath, and a later bean reads that file instead. Without storage the bytes
 * still arrive, but no file is written. A bean written to a Parcel and read back keeps all its
 * fields.
 */
package com.evteria.sundry;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcel;

import adserver.StubAdServer;

import com.evteria.util.EvteRiaUtil;
import com.evteria.util.StoragePaths;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureCacheTest {

    private static final String LOGO = "http://ads.example/logo.png";
    private byte[] served;

    @Before
    public void server() throws Exception {
        StubAdServer.start();
        // The expected bytes are the stub's logo file, which the tests compare with what the bean
        // obtains.
        served = Files.readAllBytes(new File("stubs/www/logo.png").toPath());
        // Deletes any cached copy left by an earlier test, so each test starts with a download.
        new File(StoragePaths.cachePath + "logo.png").delete();
    }

    @Test
    public void picturesAreDownloadedOnceThenReadFromTheCache() throws Exception {
        // The storage state is set per test, because the cache file is only written while media is
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResponseBean bean = new ResponseBean();
        bean.setPicdata(LOGO);
        assertArrayEquals(served, bean.getPicdata());
        File cached = new File(StoragePaths.cachePath + "logo.png");
        assertArrayEquals(served, Files.readAllBytes(cached.toPath()));

        // Overwriting the cache with three bytes proves that the next bean reads the file rather
        // than downloading again.
        Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
        bean = new ResponseBean();
        bean.setPicdata(LOGO);
        assertArrayEquals(new byte[] { 1, 2, 3 }, bean.getPicdata());
    }

    @Test
    public void withoutStorageThePictureIsDownloadedAndNotCached() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ResponseBean bean = new ResponseBean();
        bean.setPicdata(LOGO);
        assertArrayEquals(served, bean.getPicdata());
        // With storage removed, the bean still holds the served bytes, but no cache file appears.
        assertFalse(new File(StoragePaths.cachePath + "logo.png").exists());
        Bitmap picture = EvteRiaUtil.getBitmapFromURL(LOGO);
        // The stub logo is 50 pixels wide, so a successful decode gives a width of 50.
        assertEquals(50, picture.getWidth());
    }

    @Test
    public void aPictureFetchedByUrlIsSavedAndDecoded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap picture = EvteRiaUtil.getBitmapFromURL(LOGO);
        assertNotNull(picture);
        assertEquals(50, picture.getHeight());
        assertArrayEquals(served, EvteRiaUtil.fileToBytes(new File(StoragePaths.cachePath + "logo.png")));
    }

    @Test
    public void anAdSurvivesAParcel() {
        ResponseBean bean = new ResponseBean();
        bean.setAdid("7");
        bean.setPicurl(LOGO);
        bean.setMessage("message");
        bean.setTitle("title");
        bean.setType(2);
        bean.setTime(3000);
        bean.setWebsite("site");
        bean.setClickEvent(4);
        bean.setBackgroundUrl("background");
        // The field is set directly, which avoids a download, so the parcel carries these raw
        // bytes.
        bean.picData = new byte[] { 9, 8 };
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets CREATOR read from the start of what was written.
        parcel.setDataPosition(0);
        ResponseBean copy = (ResponseBean) ResponseBean.CREATOR.createFromParcel(parcel);
        assertEquals("7", copy.getAdid());
        assertEquals(LOGO, copy.getPicurl());
        assertEquals("message", copy.getMessage());
        assertEquals("title", copy.getTitle());
        assertEquals(2, copy.getType());
        assertEquals(3000, copy.getTime());
        assertEquals("site", copy.getWebsite());
        assertEquals(4, copy.getClickEvent());
        assertEquals("background", copy.getBackgroundUrl());
        assertArrayEquals(new byte[] { 9, 8 }, copy.getPicdata());
    }
}
