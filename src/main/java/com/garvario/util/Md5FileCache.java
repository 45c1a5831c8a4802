/*
 * Caches text responses and serialized collections in files named by the 32-character MD5 hex of a
 * key. The files live either in the app's internal files directory or in a folder read from the
 * "histroypath" preference. cacheAndLoad is the main read path: it records the hashed file name in
 * a per-key index list, then serves the stored copy if there is one. Otherwise it fetches through
 * ApiClient in resolveCachePath, which stores the result only when its "maincnt" value is nonzero.
 * The index lets removeEntry and removeCachedEntries delete every file filed under a key.
 */
package com.garvario.util;

import android.content.Context;

import com.garvario.http.ApiClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Md5FileCache {
    private Context context;
    /**
     * One MessageDigest is shared by every md5 call. digest() resets it after each hash, so the
     * calls do not affect each other when they run one at a time.
     */
    private MessageDigest digest;

    public Md5FileCache(Context context) {
        this.context = context;
        try {
            this.digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so constructing the cache cannot be
            // handled like an ordinary I/O failure.
            throw new RuntimeException("No MD5 algorithm.");
        }
    }

    /**
     * Overwrites folder + "/" + path with data and returns that joined path. An IOException is
     * only printed, and the same path is returned whether or not the write succeeded.
     */
    private String writeFile(String data, String path, String folder) {
        FileWriter out = null;
        try {
            out = new FileWriter(new StringBuilder(String.valueOf(folder)).append("/").append(path).toString());
            out.write(data);
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            // Other throwables are rethrown after the writer is closed, so the stream is released
            // on every path.
            throw th;
        }
        return new StringBuilder(String.valueOf(folder)).append("/").append(path).toString();
    }

    /**
     * Turns each digest byte into two lowercase hex digits, high nibble first. For byte 0xA3
     * (-93), (b >> 4) & 15 gives 10 ("a") and b & 15 gives 3, so the pair is "a3". An MD5 hash of
     * 16 bytes yields 32 characters.
     */
    private String hexDigest(MessageDigest algorithm) {
        byte[] rawDigest = algorithm.digest();
        StringBuilder hexString = new StringBuilder();
        int length = rawDigest.length;
        for (int i = 0; i < length; i++) {
            byte byteData = rawDigest[i];
            // The mask removes the sign bits that >> carries in for negative bytes. Without it,
            // -93 >> 4 would print as "fffffffa".
            hexString.append(Integer.toHexString((byteData >> 4) & 15));
            hexString.append(Integer.toHexString(byteData & 15));
        }
        return hexString.toString();
    }

    private final String cacheName = "InterfaceCache";

    /**
     * Same write-and-return behaviour as writeFile, but the target is inside the app's internal
     * files directory.
     */
    private String writeInternalFile(String data, String path) {
        FileWriter out = null;
        try {
            out = new FileWriter(context.getFilesDir() + "/" + path);
            out.write(data);
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        return context.getFilesDir() + "/" + path;
    }

    private String getHistoryPath() {
        // Returns an empty string when the preference is unset.
        return AppHelper.getInstance().getStringPref("histroypath", "");
    }

    /**
     * data is hashed to name the file, and the file is opened at folder directly followed by the
     * hash, with no separator added, so folder must end with one. Lines are joined without their
     * line breaks. A missing file gives null, while another IOException returns whatever was read
     * up to that point.
     */
    private String readCachedFile(String data, String folder) {
        String path = md5(data);
        StringBuilder content = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(new StringBuilder(String.valueOf(folder))
                    .append(path).toString())));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                content.append(line);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e2) {
            if (in != null) {
                try {
                    in.close();
                    return null;
                } catch (IOException e3) {
                    return null;
                }
            }
            return null;
        } catch (IOException e4) {
            e4.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e5) {
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                }
            }
            throw th;
        }
        return content.toString();
    }

    private String md5(String data) {
        // getBytes uses the platform default charset, so a key hashes to the same name only under
        // the same default encoding.
        this.digest.update(data.getBytes());
        return hexDigest(this.digest);
    }

    /**
     * Reads the internal file named by the MD5 of data, joining its lines without breaks. Returns
     * null if the file does not exist.
     */
    private String readInternalFile(String data) {
        String path = md5(data);
        StringBuilder content = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.openFileInput(path)));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                content.append(line);
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e2) {
            if (in != null) {
                try {
                    in.close();
                    return null;
                } catch (IOException e3) {
                    return null;
                }
            }
            return null;
        } catch (IOException e4) {
            e4.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e5) {
                }
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                }
            }
            throw th;
        }
        return content.toString();
    }

    /**
     * key names an index file holding a serialized list of hashed file names. file names the
     * cached content. For example, the first call with key K and file F writes the list [md5(F)]
     * into md5(K), then returns F's stored text or, if there is none, fresh text from
     * resolveCachePath.
     */
    public String cacheAndLoad(String key, String file, boolean refresh, boolean signedRequest) {
        String curKey = md5(key);
        String curFile = md5(file);
        String val = readInternalFile(key);
        List l = new ArrayList();
        // A missing or blank index starts a new empty list.
        if (val != null && val.trim().length() > 0) {
            l = (List) AppHelper.getInstance().deserializeFromString(val);
        }
        // Both parts are evaluated, and the hash is added only when the list is non-null and does
        // not hold it yet, so the index never gets duplicates.
        if (((curFile != null ? 1 : 0) & (l != null ? 1 : 0)) != 0 && !l.contains(curFile)) {
            l.add(curFile);
        }
        // The index is rewritten on every call, even when nothing was added.
        writeInternalFile(AppHelper.getInstance().serializeToString(l), curKey);
        val = readInternalFile(file);
        // refresh skips the stored copy even if it was found, which forces a network fetch.
        if (refresh) {
            val = null;
        }
        if (val == null) {
            return resolveCachePath(file, signedRequest);
        }
        return val;
    }

    public String resolveCachePath(String file, boolean signedRequest) {
        // A first request may go unsigned depending on signedRequest. If the reply counts as
        // unauthorized, it is requested once more through getSigned.
        String resolved = ApiClient.getInstance().getOptionallySigned(file, signedRequest).getText();
        if (AppHelper.getInstance().isUnauthorizedResponse(resolved)) {
            resolved = ApiClient.getInstance().getSigned(file, signedRequest).getText();
        }
        // Only a reply whose "maincnt" value is nonzero gets stored. It is then re-read from disk,
        // so the caller gets the text without its line breaks. Other replies are returned as
        // fetched and not cached.
        if (AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(resolved, "maincnt")).intValue() != 0) {
            writeInternalFile(resolved, md5(file));
            return readInternalFile(file);
        }
        return resolved;
    }

    /**
     * A missing history file gives an empty map, never null.
     */
    public HashMap readMap(String key) {
        String result = readCachedFile(key, getHistoryPath());
        if (result == null) {
            return new HashMap();
        }
        return (HashMap) AppHelper.getInstance().deserializeFromString(result);
    }

    /**
     * Deletes internal files whose names have no dot, which is the case for every MD5-hex name,
     * once they are at least getCacheDuration(4) old by modification time.
     */
    public void deleteExpiredFiles() {
        String[] names = context.fileList();
        long now = AppHelper.getInstance().now().getTime();
        int length = names.length;
        for (int i = 0; i < length; i++) {
            String file = names[i];
            if (file.indexOf(".") < 0 && now - new File(context.getFilesDir() + "/" + file).lastModified() >= AppHelper.getInstance().getCacheDuration(4)) {
                context.deleteFile(file);
            }
        }
    }

    /**
     * Deletes the key's index file itself, then every file the index lists except removedName's
     * hash. That file stays on disk but is no longer listed anywhere.
     */
    public void removeEntry(String cachedKey, String removedName) {
        String val = readInternalFile(cachedKey);
        String curKey = md5(cachedKey);
        String curVal = md5(removedName);
        context.deleteFile(curKey);
        List l = new ArrayList();
        if (val != null && val.trim().length() > 0) {
            l = (List) AppHelper.getInstance().deserializeFromString(val);
        }
        // List.remove(Object) drops only the first match. The index holds no duplicates, so this
        // clears the entry fully.
        l.remove(curVal);
        int length = l.size();
        for (int i = 0; i < length; i++) {
            context.deleteFile(l.get(i).toString());
        }
    }

    /**
     * A null map is ignored, and the existing file stays as it is.
     */
    public void saveMap(HashMap map, String key) {
        String curKey = md5(key);
        if (map != null) {
            writeFile(AppHelper.getInstance().serializeToString(map), curKey, getHistoryPath());
        }
    }

    /**
     * Stores the list under the key's hash in the history folder. A null list is ignored.
     */
    public void saveList(List l, String key) {
        String curKey = md5(key);
        if (l != null) {
            writeFile(AppHelper.getInstance().serializeToString(l), curKey, getHistoryPath());
        }
    }

    public List readList(String key) {
        String result = readCachedFile(key, getHistoryPath());
        if (result == null) {
            return new ArrayList();
        }
        return (List) AppHelper.getInstance().deserializeFromString(result);
    }

    /**
     * Removes every dotless file in the internal directory, covering both index files and cached
     * content.
     */
    public void clearAll() {
        for (String file : context.fileList()) {
            if (file.indexOf(".") < 0) {
                context.deleteFile(file);
            }
        }
    }

    /**
     * Writes exactly as saveList does.
     */
    public void storeList(List l, String key) {
        String curKey = md5(key);
        if (l != null) {
            writeFile(AppHelper.getInstance().serializeToString(l), curKey, getHistoryPath());
        }
    }

    public void deleteCacheFile(String key) {
        String curKey = md5(key);
        // Deletes history folder + "/" + hash, the same path writeFile uses.
        new File(new StringBuilder(String.valueOf(getHistoryPath())).append("/").append(curKey).toString()).delete();
    }

    public List readCachedList(String key) {
        String result = readCachedFile(key, getHistoryPath());
        if (result == null) {
            return new ArrayList();
        }
        return (List) AppHelper.getInstance().deserializeFromString(result);
    }

    /**
     * Like removeEntry, but keeps no exception, so every listed file and the index are deleted.
     */
    public void removeCachedEntries(String cachedKey) {
        String val = readInternalFile(cachedKey);
        String curKey = md5(cachedKey);
        context.deleteFile(curKey);
        List l = new ArrayList();
        if (val != null && val.trim().length() > 0) {
            l = (List) AppHelper.getInstance().deserializeFromString(val);
        }
        int length = l.size();
        for (int i = 0; i < length; i++) {
            context.deleteFile(l.get(i).toString());
        }
    }

    public boolean isExpired(String key) {
        // The duration comes from the int preference stored under the key "1800000", defaulting to
        // 0. A missing file has lastModified 0, so its age is the whole current time and it counts
        // as expired.
        return AppHelper.getInstance().now().getTime() - new File(context.getFilesDir() + "/" + md5(key)).lastModified() >= AppHelper.getInstance().getCacheDuration(AppHelper.getInstance().getIntPref("1800000", 0));
    }
}
