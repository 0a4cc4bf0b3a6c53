/*
 * Hosts the referral form screen. It inflates the layout, makes the status bar transparent and
 * installs the toolbar as the action bar with an up arrow. On first creation it puts a
 * FormFragment into the form container.
 */
package com.pi.boltmobile.referral;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;

public class ReferralInfoActivity extends AbstractBaseRxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_info);

        ViewHolder viewHolder = new ViewHolder();
        setStatusBarTransparent();
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The fragment is only added on a fresh start. After recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            showFragmentNoAnimation(new FormFragment(), R.id.ari_fl_form_content, false);
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }

    class ViewHolder {
        final Toolbar toolbar;
        final FrameLayout formFragment;

        ViewHolder() {
            toolbar = findViewById(R.id.ari_tl_toolbar);
            formFragment = findViewById(R.id.ari_fl_form_content);
        }
    }
}
