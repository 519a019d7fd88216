/*
 * Hashes files with MD5 and deletes files or whole directory trees. deleteFileOrDirectory sends
 * regular files to deleteFile and everything else to deleteDirectory. deleteDirectory calls itself
 * for subfolders and deleteFile for files, stopping at the first failure. Each delete method
 * returns false when the path does not exist.
 */
package com.milenor.custombox.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil {

    /**
     * Returns null for a non-file path or any read error; otherwise it returns the digest as
     * lowercase hex.
     */
    public static String getFileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // BigInteger with signum 1 keeps the value positive, and %032x left-pads with zeros, so a
        // digest with leading zero bytes still gives 32 characters.
        return String.format("%032x", bigInt);
    }

    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // Directories fail the isFile check and return false here.
        if (file.isFile() && file.exists()){
            return file.delete();
        }
        return false;
    }
    
    public static boolean deleteDirectory(String sPath) {
        boolean flag = false;
        boolean result = false;
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }

        File dirFile = new File(sPath);
        if (dirFile.exists()) {
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                if (files == null) {
                    return false;
                }
                boolean allDeleted = true;

                // Stops at the first child that cannot be deleted, leaving the rest and the
                // directory itself in place; children deleted earlier stay deleted.
                for(int i = 0; i < files.length; ++i) {
                    if (files[i].isFile()) {
                        flag = deleteFile(files[i].getAbsolutePath());
                        if (!flag) {
                            allDeleted = false;
                            break;
                        }
                    } else {
                        flag = deleteDirectory(files[i].getAbsolutePath());
                        if (!flag) {
                            allDeleted = false;
                            break;
                        }
                    }
                }

                result = allDeleted;
            }

            // For an existing path that is not a directory, result is still false, so the
            // short-circuit skips dirFile.delete() and returns false. An empty directory has
            // allDeleted true and is removed.
            result = result && dirFile.delete();
            return result;
        } else {
            return false;
        }
    }

    public static boolean deleteFileOrDirectory(String path) {
        File file = new File(path);

        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }
}
