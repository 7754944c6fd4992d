// Stand-in for the Umeng/agoo OPPO push channel register (not served): that vendor's push service is outside this build, so nothing is registered.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
