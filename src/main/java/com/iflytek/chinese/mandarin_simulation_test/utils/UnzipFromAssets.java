/*
 * Copies a zip from the app's assets onto the file system, streaming every entry through one
 * shared 4 KB buffer. Directory entries become folders, and existing files are skipped unless
 * isReWrite is set.
 */
package com.iflytek.chinese.mandarin_simulation_test.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压assets中的zip文件
 */
public class UnzipFromAssets {

    /**
     * Unpacks assets/assetName into outputDirectory, keeping the entries' folders.
     *
     * @param isReWrite true overwrites existing files; false keeps them
     */
    public static void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite)
            throws IOException {
        File outDir = new File(outputDirectory);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        InputStream inputStream = context.getAssets().open(assetName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        byte[] buffer = new byte[4096];
        try {
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Entry names are taken as paths relative to outputDirectory, so an entry
                // "a/b.txt" lands in outputDirectory/a/b.txt.
                File file = new File(outputDirectory, zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                if (file.exists() && !isReWrite) {
                    continue;
                }
                // Creates the parent folder for files whose folder has no entry of its own or
                // whose folder entry comes later in the zip.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry before getNextEntry moves on.
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zipInputStream.close();
        }
    }
}
