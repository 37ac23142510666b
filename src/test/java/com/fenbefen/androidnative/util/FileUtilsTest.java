/*
 * Tests the static FileUtils helpers against real files in a TemporaryFolder. moveFile is checked
 * with and without deleting the source and with a missing source. isFileImage is checked on its
 * extension matching, and doesFileExist on present, absent and null paths. moveFile takes the
 * folder and the file name as separate strings, and each folder string ends in "/".
 */
package com.fenbefen.androidnative.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void moveFileCopiesIntoNewFolderAndDeletesSource() throws Exception {
        // The "out/" subfolder does not exist yet, so moveFile has to create it before copying.
        String in = folder.getRoot() + "/";
        String out = in + "out/";
        // A nonzero last byte in a 3000-byte file means a truncated copy fails the array
        // comparison.
        byte[] bytes = new byte[3000];
        bytes[2999] = 7;
        Files.write(new File(in + "a.png").toPath(), bytes);

        FileUtils.moveFile(in, "a.png", out);

        assertArrayEquals(bytes, Files.readAllBytes(new File(out + "a.png").toPath()));
        assertFalse(new File(in + "a.png").exists());
    }

    @Test
    public void moveFileKeepsSourceWhenAskedAndSkipsMissingSource() throws Exception {
        String in = folder.getRoot() + "/";
        String out = in + "out/";
        Files.write(new File(in + "a.txt").toPath(), new byte[] {1, 2});

        FileUtils.moveFile(in, "a.txt", out, false);
        // A missing source neither throws nor creates an output file.
        FileUtils.moveFile(in, "missing.txt", out);

        assertTrue(new File(in + "a.txt").exists());
        assertTrue(new File(out + "a.txt").exists());
        assertFalse(new File(out + "missing.txt").exists());
    }

    @Test
    public void isFileImageGoesByLastExtensionIgnoringCase() {
        // Only the text after the last dot counts and case is ignored, so "a.b.png" and "X.PNG"
        // match but "png.mp4" does not.
        assertTrue(FileUtils.isFileImage("/sd/a.b.png"));
        assertTrue(FileUtils.isFileImage("photo.jpeg"));
        assertTrue(FileUtils.isFileImage("X.PNG"));
        assertFalse(FileUtils.isFileImage("png.mp4"));
        assertFalse(FileUtils.isFileImage("nodot"));
        assertFalse(FileUtils.isFileImage((String) null));
    }

    @Test
    public void doesFileExistChecksThePath() throws Exception {
        assertTrue(FileUtils.doesFileExist(folder.newFile("here").getPath()));
        assertFalse(FileUtils.doesFileExist(folder.getRoot() + "/gone"));
        assertFalse(FileUtils.doesFileExist(null));
    }
}
