// Stand-in for the Umeng/agoo Xiaomi push channel register (not served): that vendor's push service is outside this build, so nothing is registered.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey, boolean debug) {
    }
}
