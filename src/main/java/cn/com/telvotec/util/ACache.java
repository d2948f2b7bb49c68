/*
 * Stores values on disk, one file per key, in an "ACache" folder inside the app's cache directory.
 * JSONObject values are written as UTF-8 text and other Serializable values with Java
 * serialization. get hands out one instance per folder path from a static map, and the put, read
 * and remove methods are synchronized on that instance so its file operations do not interleave. A
 * null value given to put removes the key, and reads return null for a missing, unreadable or
 * unparsable entry.
 */
package cn.com.telvotec.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 简单的文件缓存: 每个 key 一个文件, 放在应用缓存目录的 "ACache" 下.
 * JSONObject 存为文本, 其他对象用 Java 序列化存.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String DIR_NAME = "ACache";
    /**
     * Keyed by the folder's absolute path, so repeated get calls with any Context of the same app
     * return the same instance and share its lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        // Lookup and insert happen under one lock on the map, so two threads cannot each create an
        // instance for the same path.
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File fileOf(String key) {
        // The file name is the decimal string of the key's hashCode; for example, a key whose
        // hashCode is -5 lives in file "-5". The key text itself is never stored.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存 JSONObject
     */
    public synchronized void put(String key, JSONObject value) {
        if (value == null) {
            remove(key);
            return;
        }
        // Overwrites any earlier file for the key, whichever put overload wrote it.
        write(fileOf(key), value.toString().getBytes(UTF_8));
    }

    /**
     * 保存可序列化对象
     */
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bytes);
            oos.writeObject(value);
            // Closing the object stream before toByteArray flushes its internal buffer, so the
            // serialized bytes are complete.
            oos.close();
            write(fileOf(key), bytes.toByteArray());
        } catch (IOException e) {
            // On a serialization failure nothing is written, and any earlier value for the key
            // stays.
            e.printStackTrace();
        }
    }

    /**
     * 读取 JSONObject, 没有或无法解析时为 null
     */
    public synchronized JSONObject getAsJSONObject(String key) {
        byte[] data = read(fileOf(key));
        if (data == null) {
            return null;
        }
        try {
            // A file written by the Serializable overload does not parse as JSON text here and
            // yields null.
            return new JSONObject(new String(data, UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 读取序列化对象, 没有或无法读取时为 null
     */
    public synchronized Object getAsObject(String key) {
        byte[] data = read(fileOf(key));
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            // The catch-all covers ClassNotFoundException and class-mismatch failures as well as
            // I/O errors; all of them give null.
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when no file existed for the key.
        return fileOf(key).delete();
    }

    private void write(File file, byte[] data) {
        // Recreates the folder in case it was cleared after the constructor's check, since one
        // instance lives as long as the process.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            // A failed write is only logged; callers of put get no signal.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private byte[] read(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // With a non-empty buffer, read returns either at least one byte or -1, so this loop
            // ends only at end of file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
