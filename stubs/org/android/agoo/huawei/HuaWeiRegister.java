// Stand-in for the Umeng/agoo Huawei push channel register (not served): that vendor's push service is outside this build, so nothing is registered.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Context context) {
    }
}
