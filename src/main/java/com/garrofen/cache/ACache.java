/*
 * Simple string cache that keeps one UTF-8 file per key under an "ACache" folder in the app cache
 * directory. get creates the folder, put overwrites a key's file, and getAsString reads it back.
 */
package com.garrofen.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件缓存：每个key一个文件
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        try {
            // Files.write truncates an existing file, so a second put replaces the value. An
            // IOException is only printed, and the value is not stored.
            Files.write(new File(cacheDir, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 没有缓存时返回null
    public String getAsString(String key) {
        File file = new File(cacheDir, key);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
