// Stand-in for the app's JNI binding com.jd.sortationsystem.common.MyJNI and the native library
// behind it, which is not in the source. The key used to sign requests and encrypt the stored user
// info comes from a setting, never from this file: the system property "app.sign.key", else the
// environment variable APP_SIGN_KEY (at least 8 characters, as the DES key needs). Without either,
// a random key is made once per process, so a run without the setting still works, though the
// server replacement can then not check signatures.
package com.jd.sortationsystem.common;

import java.security.SecureRandom;

public class MyJNI {

    private static String sProcessKey;

    public static synchronized String getKey() {
        String key = System.getProperty("app.sign.key");
        if (key == null || key.isEmpty()) {
            key = System.getenv("APP_SIGN_KEY");
        }
        if (key != null && !key.isEmpty()) {
            return key;
        }
        if (sProcessKey == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(Integer.toHexString(random.nextInt(16)));
            }
            sProcessKey = sb.toString();
        }
        return sProcessKey;
    }
}
