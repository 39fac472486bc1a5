/*
 * Static helpers over one private SharedPreferences file named prefs, which is fetched from the
 * application instance on each call.
 */
package net.ralvito.client.model;

import android.content.Context;
import android.content.SharedPreferences;

import net.ralvito.client.TxpApp;

public class Prefs {
    private static SharedPreferences prefs() {
        return TxpApp.instance.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        prefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
