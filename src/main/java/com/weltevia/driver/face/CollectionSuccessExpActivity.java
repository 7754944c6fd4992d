/*
 * A variant of the success screen for the Exp flow. Its return-home action first runs the base
 * handler. It then closes the earlier liveness or detection activity named by the destroyType
 * extra, opens HomeActivity and finishes itself.
 */
package com.weltevia.driver.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltevia.driver.code.base.MyApplication;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.face.faceui.CollectionSuccessActivity;

public class CollectionSuccessExpActivity extends CollectionSuccessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReturnHome(View view) {
        super.onReturnHome(view);
        // Only these two exact names are matched; any other value, or a null mDestroyType, closes
        // nothing but still goes home.
        if ("FaceLivenessExpActivity".equals(mDestroyType)) {
            MyApplication.destroyActivity("FaceLivenessExpActivity");
        }
        if ("FaceDetectExpActivity".equals(mDestroyType)) {
            MyApplication.destroyActivity("FaceDetectExpActivity");
        }
        startActivity(new Intent(CollectionSuccessExpActivity.this, HomeActivity.class));
        CollectionSuccessExpActivity.this.finish();
    }

}
