// Stand-in for the Umeng/agoo Honor push channel register (not served): that vendor's push service is outside this build, so nothing is registered.
package org.android.agoo.honor;

import android.content.Context;

public class HonorRegister {
    private HonorRegister() {
    }

    public static void register(Context context) {
    }
}
