/*
 * Robolectric tests of the file helpers: saving, appending and loading private files,
 * external-storage files that depend on the storage state, and the version name. Private files
 * share the name "data" within one test, so each step sees the bytes the step before it wrote.
 */
package net.ixtalio.alieninvasion;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import net.ixtalio.api.IxtalioTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IxtalioToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void internalFilesSaveLoadAppendAndReplace() throws Exception {
        IxtalioTools.saveByteArrayToFile(context, "data", new byte[] { 1, 2 });
        // Append mode adds to the file, while the plain call at 537 replaces it with 300 bytes.
        IxtalioTools.saveByteArrayToFile(context, "data", new byte[] { 3 }, Context.MODE_APPEND);
        assertArrayEquals(new byte[] { 1, 2, 3 }, IxtalioTools.loadByteArrayFromFile(context, "data"));
        IxtalioTools.saveByteArrayToFile(context, "data", new byte[300]);
        assertEquals(300, IxtalioTools.loadByteArrayFromFile(context, "data").length);
        try {
            // Saving null throws and leaves the previous 300 bytes untouched.
            IxtalioTools.saveByteArrayToFile(context, "data", null);
            fail();
        } catch (NullPointerException e) {
            assertEquals(300, IxtalioTools.loadByteArrayFromFile(context, "data").length);
        }
        try {
            // Loading a file that was never written throws FileNotFoundException.
            IxtalioTools.loadByteArrayFromFile(context, "missing");
            fail();
        } catch (FileNotFoundException e) {
            // no such file
        }
    }

    @Test
    public void externalFilesNeedMountedStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The "saves" directory is made by hand before saving into it.
        new File(Environment.getExternalStorageDirectory(), "saves").mkdirs();
        IxtalioTools.saveByteArrayToExternalFile("saves/one", new byte[] { 7, 8 });
        assertArrayEquals(new byte[] { 7, 8 }, IxtalioTools.loadByteArrayFromExternalFile("saves/one"));
        assertEquals(Arrays.asList("one"), Arrays.asList(IxtalioTools.getExternalStorageFileList("saves")));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // On read-only storage the save is skipped without an exception: the list still holds one
        // file and reading still works.
        IxtalioTools.saveByteArrayToExternalFile("saves/two", new byte[] { 9 });
        assertEquals(1, IxtalioTools.getExternalStorageFileList("saves").length);
        assertArrayEquals(new byte[] { 7, 8 }, IxtalioTools.loadByteArrayFromExternalFile("saves/one"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, both loading and listing return null.
        assertNull(IxtalioTools.loadByteArrayFromExternalFile("saves/one"));
        assertNull(IxtalioTools.getExternalStorageFileList("saves"));
    }

    @Test
    public void theVersionNameComesFromTheManifest() {
        assertEquals("1.0", IxtalioTools.getVersionNumber(context));
    }
}
