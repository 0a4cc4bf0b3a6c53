/*
 * Screen with a closable toolbar and a web view showing a referral explanation page bundled in the
 * app's assets.
 */
package com.pi.boltmobile.referral;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;

public class HowItWorksActivity extends AbstractBaseRxAppCompatActivity {

    private ViewHolder viewHolder;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_it_works);
        // The toolbar becomes the action bar, with home shown as Up.
        setSupportActionBar(findViewById(R.id.ahiw_tl_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Created after setContentView, because its lookups need the layout to be inflated.
        viewHolder = new ViewHolder();
        initializeView();
        setStatusBarTransparent();
    }

    private void initializeView() {
        viewHolder.toolbar.setTitle(R.string.title_how_it_works);
        // The close icon replaces the Up arrow, and tapping it acts as Back.
        viewHolder.toolbar.setNavigationIcon(R.drawable.ic_close_black);
        viewHolder.toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Loads a local asset file, so no network is needed.
        viewHolder.webView.loadUrl("file:///android_asset/ReferralIntroduction.html");
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }

    class ViewHolder {
        final Toolbar toolbar;
        final WebView webView;

        public ViewHolder() {
            toolbar = findViewById(R.id.ahiw_tl_toolbar);
            webView = findViewById(R.id.ahiw_wv_referral_introduction);
        }

    }
}
