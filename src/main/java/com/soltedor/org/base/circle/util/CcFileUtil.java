/*
 * Keeps the app's working folders (temp, download, db, image) under one base folder and unpacks
 * zip files into them. Each folder getter creates its folder when missing and returns the absolute
 * path, so callers can use the path straight away; initFileDir simply runs all four. Both unzip
 * methods stream entries through copy, which creates parent folders and closes both streams.
 */
package com.soltedor.org.base.circle.util;

import android.content.Context;

import com.soltedor.org.base.activity.CirCleApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件目录与解压: the app's folders live under its external files folder (internal storage when
 * there is none).
 */
public class CcFileUtil {

    /**
     * getExternalFilesDir returns null when shared storage is not available, hence the fallback to
     * internal storage.
     */
    private static File baseDir(Context c) {
        File dir = c.getExternalFilesDir(null);
        return dir != null ? dir : c.getFilesDir();
    }

    private static String dir(Context c, String name) {
        File dir = new File(baseDir(c), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 临时文件 (compressed pictures before upload)
     */
    public static String getFileTemporaryDir() {
        return dir(CirCleApplication.getIns(), "temp");
    }

    public static String getFileDownloadDir() {
        return dir(CirCleApplication.getIns(), "download");
    }

    public static String getDbDownloadDir() {
        return dir(CirCleApplication.getIns(), "db");
    }

    public static String getImageDownloadDir(Context c) {
        return dir(c, "image");
    }

    public static void initFileDir() {
        getFileTemporaryDir();
        getFileDownloadDir();
        getDbDownloadDir();
        getImageDownloadDir(CirCleApplication.getIns());
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        // listFiles gives null for a plain file, which ends the recursion. Children are deleted
        // first because File.delete leaves a non-empty folder in place.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        f.delete();
    }

    /**
     * Unpacks every entry of the zip into destDir; deleteZip removes the zip afterwards.
     * Returns destDir, or "" when the zip could not be read.
     */
    public static String unZipToDir(String zipPath, String destDir, boolean deleteZip) {
        try {
            ZipFile zip = new ZipFile(zipPath);
            try {
                // Canonical paths resolve ".." and links, so the check below compares real
                // locations. With destDir /a/b, an entry "../x" becomes /a/x and is skipped. The
                // appended separator keeps a sibling such as /a/bc from passing as inside /a/b.
                File root = new File(destDir).getCanonicalFile();
                java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(root, entry.getName()).getCanonicalFile();
                    // Entries that would land outside destDir are skipped.
                    if (!out.getPath().equals(root.getPath())
                            && !out.getPath().startsWith(root.getPath() + File.separator)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        copy(zip.getInputStream(entry), out);
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return "";
        }
        // This is reached only when no IOException occurred, so a failed extraction keeps the zip.
        if (deleteZip) {
            new File(zipPath).delete();
        }
        return destDir;
    }

    /**
     * Writes the first file of the zip to destFile; deleteZip removes the zip afterwards.
     * Returns destFile, or "" when nothing was written.
     */
    public static String unZipToFile(String zipPath, String destFile, boolean deleteZip) {
        boolean written = false;
        try {
            ZipFile zip = new ZipFile(zipPath);
            try {
                java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
                // The loop stops after the first entry that is not a directory. A zip holding only
                // folders writes nothing, so the method returns "" even though deleteZip still
                // removes the zip.
                while (entries.hasMoreElements() && !written) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory()) {
                        copy(zip.getInputStream(entry), new File(destFile));
                        written = true;
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return "";
        }
        if (deleteZip) {
            new File(zipPath).delete();
        }
        return written ? destFile : "";
    }

    /**
     * Overwrites out if it already exists. A read returning -1 at the end of the stream ends the
     * loop, and both streams are closed even when writing fails.
     */
    private static void copy(InputStream in, File out) throws IOException {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } finally {
            os.close();
            in.close();
        }
    }
}
