/*
 * Stand-in for the obfuscated utility library class aq.SharedPrefsHelper (no registry serves it):
 * reads one string from a private SharedPreferences file.
 */
package aq;

import android.content.Context;

public final class SharedPrefsHelper {

    private SharedPrefsHelper() {
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
