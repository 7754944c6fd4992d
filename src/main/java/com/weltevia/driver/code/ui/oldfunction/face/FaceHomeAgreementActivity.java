/*
 * Displays the face agreement layout under a transparent, light-mode status bar and closes itself
 * when the return control is tapped, going back to whichever screen started it.
 */
package com.weltevia.driver.code.ui.oldfunction.face;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.weltevia.driver.R;

public class FaceHomeAgreementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸状态栏
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_face_home_agreement2);
        initView();
    }

    private void initView() {
        findViewById(R.id.agreement_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
