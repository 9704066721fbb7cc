/*
 * Returns a per-install random key: it is read from the private "alipay_vkey_random" preferences,
 * or else made as the SHA-1 hex of a new random UUID and stored.
 */
package alipay.vkey;

import android.content.Context;
import android.content.SharedPreferences;

import aq.SharedPrefsHelper;
import app.text.StringHelper;

import java.util.UUID;

public final class VkeyRandomProvider {
    public static String obtainRandomKey(Context context) {
        String vkeyRandom = SharedPrefsHelper.getString(context, "alipay_vkey_random", "random", "");
        // A missing entry and a stored empty string both lead to a new key.
        if (StringChecker.isEmpty(vkeyRandom)) {
            vkeyRandom = StringHelper.sha1Hex(UUID.randomUUID().toString());
            if (vkeyRandom != null) {
                // Written only when sha1Hex returns non-null; otherwise the null is returned and
                // the next call retries.
                SharedPreferences.Editor edit = context.getSharedPreferences("alipay_vkey_random", Context.MODE_PRIVATE).edit();
                if (edit != null) {
                    // Clearing first leaves "random" as the only entry in this file.
                    edit.clear();
                    edit.putString("random", vkeyRandom);
                    // The result of commit is ignored, so the new key is returned even if the
                    // write fails.
                    edit.commit();
                }
            }
        }
        return vkeyRandom;
    }
}
