// Stand-in for the Umeng/agoo Meizu push channel register (not served): that vendor's push service is outside this build, so nothing is registered.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
