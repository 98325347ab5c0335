/*
 * Checks that ZipUtil.unZip extracts an archive stream into a folder path, making directory
 * entries as folders and creating parent folders that the archive never lists.
 */
package com.cc.installApk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void unZipMakesFolderEntriesAndTheFoldersThatTheArchiveDoesNotList() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in the try block finishes the last entry before the bytes are read
        // back.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("empty/"));
            // The archive has no entries for a or a/b, so unZip must create both folders before it
            // can write c.txt.
            zip.putNextEntry(new ZipEntry("a/b/c.txt"));
            zip.write("nested".getBytes(StandardCharsets.UTF_8));
        }

        ZipUtil.unZip(new ByteArrayInputStream(bytes.toByteArray()), folder.getRoot().getPath());

        assertTrue(new File(folder.getRoot(), "empty").isDirectory());
        assertEquals("nested", Files.readString(new File(folder.getRoot(), "a/b/c.txt").toPath()));
    }
}
