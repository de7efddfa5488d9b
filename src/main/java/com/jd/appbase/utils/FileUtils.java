/*
 * Empties a directory recursively, deleting files and then the emptied subfolders depth first,
 * while keeping the given folder.
 */
package com.jd.appbase.utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件夹下的所有文件和子文件夹（文件夹本身保留）
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first because File.delete fails on a non-empty directory;
                // the results of delete are ignored.
                deleteDir(file);
            }
            file.delete();
        }
    }
}
