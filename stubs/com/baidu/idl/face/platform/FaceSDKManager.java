// Stand-in for the Baidu face SDK's FaceSDKManager (not served): face detection is a device; its licence check always refuses here.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private final FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * The real SDK verifies the licence file against licenseId here. This build has no licence
     * verifier, so the licence is never accepted: the callback always gets initFailure.
     */
    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        if (callback != null) {
            callback.initFailure(-1, "face licence cannot be verified: the face SDK is not available");
        }
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }
}
