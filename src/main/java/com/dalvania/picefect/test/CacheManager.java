/*
 * Keeps a process-wide cache in two layers: bitmaps are written as JPEG files in a hidden cache
 * folder on external storage, named by the Util.md5 hash of their key, while strings live only in
 * an in-memory map and are lost with the process. getInstance creates one shared object on first
 * use, and its constructor makes the folder before any read or write.
 */
package com.dalvania.picefect.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CacheManager
{
    private static CacheManager instance;
    Map<String, String> stringCache = new HashMap<String, String>();
    private File cacheHome;

    public CacheManager()
    {
        final String SD_CARD_PATH = Environment.getExternalStorageDirectory().toString();
        cacheHome = new File(SD_CARD_PATH + "/DeepSketch/.cache");
        cacheHome.mkdirs();
    }

    public static CacheManager getInstance()
    {
        if (instance == null) instance = new CacheManager();
        return instance;
    }

    public Bitmap getBitmap(String key)
    {
        // The file name depends only on the key's hash, so setBitmap and getBitmap with the same
        // key meet at the same path; a missing file returns null, which callers treat as a miss.
        String cachePath = cacheHome + "/" + Util.md5(key) + ".jpg";
        File cacheFile = new File(cachePath);
        if(cacheFile.exists())
            return BitmapFactory.decodeFile(cachePath);
        else
            return null;
    }

    public void setBitmap(String key, Bitmap bitmap)
    {
        // Writes with quality argument 100 to the hashed path, replacing any file already stored
        // for this key.
        Util.saveImage(bitmap, cacheHome + "/" + Util.md5(key) + ".jpg", 100, null);
    }

    public void setString(String key, String value)
    {
        stringCache.put(key, value);
    }

    public String getString(String key)
    {
        return stringCache.get(key);
    }
}
