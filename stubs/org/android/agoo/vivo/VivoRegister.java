// Stand-in for the Umeng/agoo vivo push channel register (not served): that vendor's push service is outside this build, so nothing is registered.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
