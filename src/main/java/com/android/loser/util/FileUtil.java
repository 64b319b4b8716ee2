/*
 * Caches strings as Java-serialized objects in a cache folder under an app directory on external
 * storage, and supplies the fixed or id-based file names that callers use as keys.
 * writeStrDataToFile and readStrDataFromFile build the same path from getRootPathOnSdcard plus
 * DATA_CACHE, so a name written by one is found by the other. Both print and swallow I/O errors,
 * and the reader reports failure by returning null.
 */
package com.android.loser.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class FileUtil {
    public static final String APP_DIR = "ChinaBond";
    /**
     * With the path separator, this yields "/ChinaBond/", which getRootPathOnSdcard appends to the
     * external storage path.
     */
    public final static String ROOT_PATH = File.separator + APP_DIR
            + File.separator;
    public static final String DATA_CACHE = "cache" + File.separator;

    public static boolean checkMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public static String getRootPathOnSdcard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + ROOT_PATH;
    }

    /**
     * 将数据写入SD卡
     */
    public static void writeStrDataToFile(String objToSave, String fileName) {
        // Writing is skipped silently when external storage is not mounted. Reading does not check
        // this and simply finds no file.
        if (!checkMounted()) {
            return;
        }

        // Parent folders are created on demand, so that the output stream can be opened on the
        // first write of any cache file.
        File dirPath = new File(getRootPathOnSdcard() + DATA_CACHE);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }

        try {
            File file = new File(getRootPathOnSdcard() + DATA_CACHE + fileName);
            try (FileOutputStream out = new FileOutputStream(file);
                 ObjectOutputStream objStream = new ObjectOutputStream(out)) {
                objStream.writeObject(objToSave);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从SD卡读取数据
     */
    public static String readStrDataFromFile(String fileName) {
        File f = new File(getRootPathOnSdcard() + DATA_CACHE + fileName);
        String data = null;
        // A missing or empty file yields null without opening a stream.
        if (f.exists() && f.length() > 0) {
            try (FileInputStream in = new FileInputStream(f);
                 ObjectInputStream objStream = new ObjectInputStream(in) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        // Any serialized class descriptor other than String makes deserialization
                        // throw, and the catch below turns that into a null result; proxy classes
                        // are refused the same way.
                        if (!String.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(),
                                    "Unexpected class in cache file");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces)
                            throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("Unexpected proxy class in cache file");
                    }
                }) {
                data = (String) objStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 资讯内容详情缓存文件名
     */
    public static String getZiXunCacheFileName(String id) {
        // Each id gets its own file: id "42" maps to "ZiXun42", and a null id becomes "ZiXunnull".
        return "ZiXun" + id;
    }

    /**
     * 重要任务提示缓存文件名
     */
    public static String getZhongYaoRenWuTiShiCacheFileName(String id) {
        return "ZhongYaoRenWuTiShi" + id;
    }

    /**
     * 首页指数缓存文件名
     */
    public static String getIndexCacheFileName() {
        return "IndexCache";
    }

    /**
     * 首页指数曲线缓存文件名
     */
    public static String getIndicsCacheFileName() {
        return "IndicsCache";
    }

    /**
     * 导航数据缓存
     */
    public static String getMenuCacheFileName() {
        return "Menu";
    }

    /**
     * one页面列表数据缓存
     */
    public static String getTabOneCacheFileName() {
        return "OneCache";
    }

    public static String getTabOneGuZhiCacheFileName() {
        return "OneGuZhiCache";
    }

}
