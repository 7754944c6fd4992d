// Stand-in for Umeng push's UPushAliasCallback (not served): result of an alias call on PushAgent.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
