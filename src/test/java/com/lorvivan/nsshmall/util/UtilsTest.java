/*
 * Robolectric tests of the helpers: manifest meta-data reading through InitUtil and MetaDataUtil,
 * and Utils.toByteArray for streams, file paths, file URLs and bitmaps.
 */
package com.lorvivan.nsshmall.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void metaDataComesFromTheManifest() {
        // The test manifest's API host; HOST in ModulesTest and the Backend port rely on this
        // value.
        assertEquals("http://localhost:18080", new InitUtil().getApiHost(RuntimeEnvironment.getApplication()));
        // A null context gives an empty string rather than an exception.
        assertEquals("", new InitUtil().getApiHost(null));
        // An absent meta-data key also gives an empty string, not null.
        assertEquals("", MetaDataUtil.getMetaDataValue(RuntimeEnvironment.getApplication(), "MISSING"));
    }

    @Test
    public void toByteArrayReadsStreamsFilesAndUrls() throws Exception {
        // Includes 0xFF and a trailing 0 so values above 127 and a final zero byte must survive
        // the copy.
        byte[] bytes = {1, 2, (byte) 0xFF, 0};
        assertArrayEquals(bytes, Utils.toByteArray(new ByteArrayInputStream(bytes)));
        File file = folder.newFile();
        Files.write(file.toPath(), bytes);
        assertArrayEquals(bytes, Utils.toByteArray(file.getPath()));
        // A file: URI string must read the same bytes as the plain path.
        assertArrayEquals(bytes, Utils.toByteArray(file.toURI().toString()));
        // A path to a missing file gives null, not an exception.
        assertNull(Utils.toByteArray(new File(folder.getRoot(), "missing").getPath()));
    }

    @Test
    public void bitmapBecomesJpegAndIsRecycledOnlyWhenAsked() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        byte[] jpeg = Utils.toByteArray(bitmap, false);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the bitmap was encoded as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertFalse(bitmap.isRecycled());
        // With true the bitmap is recycled after encoding and can no longer be drawn.
        Utils.toByteArray(bitmap, true);
        assertTrue(bitmap.isRecycled());
    }
}
