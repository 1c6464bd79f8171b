/*
 * Static key-value store backed by a single MMKV instance with the ID "Sp_cocos" in multi-process
 * mode. Every accessor first calls init, which sets up ContextInitializer from AppContext and
 * lazily creates the MMKV instance under a class lock. Errors from init are only logged, and the
 * accessor then goes on to use mmkv.
 */
package com.mirenor.mclibrary.util;

import com.google.gson.Gson;
import com.mirenor.mclibrary.app.AppContext;
import com.tencent.mmkv.MMKV;

public class MmkvStore {
    /**
     * Created on the first access and shared by all accessors.
     */
    private static MMKV mmkv = null;
    private static Gson gson = null;

    private static void init(){
        // This runs on every call, before the instance check.
        ContextInitializer.init(AppContext.getContext());
        if (mmkv == null){
            synchronized (MmkvStore.class){
                if (mmkv == null){
                    // The second null check inside the lock stops two threads from both creating
                    // the instance.
                    mmkv = MMKV.mmkvWithID("Sp_cocos", MMKV.MULTI_PROCESS_MODE);
                }
            }
        }
        gson = new Gson();
    }

    public static void putLong(String key, long value){
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mmkv.encode(key, value);
    }

    public static void putString(String key, String value){
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mmkv.encode(key, value);
    }

    public static void putBoolean(String key, boolean value){
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mmkv.encode(key, value);
    }

    public static long getLong(String key, long defValue){
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mmkv.decodeLong(key, defValue);
    }

    public static String getString(String key){
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key yields an empty string, not null.
        return mmkv.decodeString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue){
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mmkv.decodeBool(key, defValue);
    }

    public static void clearAll(){
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every key in the "Sp_cocos" store.
        mmkv.clearAll();
    }


}
