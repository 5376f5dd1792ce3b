/*
 * Company-info screen built on the user edit activity. It passes false to that base class and
 * shows the company layout under the company-info title.
 */
package com.dalmelio.ui.user;

import android.os.Bundle;

import com.dalmelio.nativeapp.R;
import com.dalmelio.util.ViewUtil;

@Deprecated
public class CompanyEditActivity extends AbstractUserEditActivity {

    public CompanyEditActivity() {
        super(false);
    }

    @Override
    protected void onCreateSafely(Bundle inState)
    {
        super.onCreateSafely(inState);
        // The layout is set after the base class setup has run.
        setContentView(R.layout.activity_company_edit);

        ViewUtil.setTitleText(R.string.company_info, this);
    }
}
