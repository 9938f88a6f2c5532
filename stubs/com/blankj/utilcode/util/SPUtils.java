// Stand-in for Blankj utilcode (com.blankj.utilcode.util.SPUtils), served by no Java registry. Reads and writes
// the app's SharedPreferences: getInstance() = the file "spUtils", getInstance(name) = the file of that name
// (apply, or commit when asked).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final Context app;
    private final SharedPreferences sp;

    private SPUtils(Context app, String spName) {
        this.app = app;
        this.sp = app.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static synchronized SPUtils getInstance(String spName) {
        // A blank name opens a preferences file of that very name here, whereas utilcode replaces
        // a blank name with spUtils.
        SPUtils instance = INSTANCES.get(spName);
        // a new application is a new process: the files of the old one are not this one's
        if (instance == null || instance.app != Utils.getApp()) {
            instance = new SPUtils(Utils.getApp(), spName);
            INSTANCES.put(spName, instance);
        }
        return instance;
    }

    private static void save(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean isCommit) {
        save(sp.edit().putString(key, value), isCommit);
    }

    /**
     * Int and long writes have no commit option in this stub and are always applied, unlike
     * utilcode, whose put overloads take isCommit for every type.
     */
    public void put(String key, int value) {
        save(sp.edit().putInt(key, value), false);
    }

    public void put(String key, long value) {
        save(sp.edit().putLong(key, value), false);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        save(sp.edit().putBoolean(key, value), isCommit);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        save(sp.edit().remove(key), false);
    }
}
