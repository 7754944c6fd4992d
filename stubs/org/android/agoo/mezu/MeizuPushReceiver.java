// Stand-in for the Umeng/agoo Meizu push receiver (not served): Meizu's push service is outside this build, so its broadcasts carry nothing to act on.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
