/*
 * Shows the same signature screen as its parent, but once the parent's setup is done it hides the
 * caption and the back and save buttons.
 */
package com.dalmelio.ui.payment.g1p;

import android.os.Bundle;

import com.dalmelio.nativeapp.R;
import com.dalmelio.util.ViewUtil;

public class G1PSignatureActivity_LandscapeOnly extends G1PSignatureActivity {
    @Override
    protected void onCreateSafely(Bundle savedInstanceState) {
        super.onCreateSafely(savedInstanceState);
        ViewUtil.showView(R.id.caption, false, this);
        ViewUtil.showView(R.id.button_back, false, this);
        ViewUtil.showView(R.id.button_save, false, this);
    }
}
