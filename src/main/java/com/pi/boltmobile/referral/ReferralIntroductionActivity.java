/*
 * Shows a referral introduction page, loaded from a bundled HTML asset into a WebView, under a
 * toolbar with up navigation. A start button moves the user on to the user-info form. The views
 * are looked up once into a ViewHolder before any of them is configured.
 */
package com.pi.boltmobile.referral;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;

public class ReferralIntroductionActivity
        extends AbstractBaseRxAppCompatActivity {

    public final static String URL_REFERRAL_INTRODUCTION_HTML = "file:///android_asset/ReferralIntroduction.html";

    private ViewHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_introduction);

        // The ViewHolder must exist before initializeViews and setSupportActionBar run, since both
        // read its fields.
        viewHolder = new ViewHolder();
        initializeViews();
        setStatusBarTransparent();
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeViews() {
        viewHolder.introDetail.loadUrl(URL_REFERRAL_INTRODUCTION_HTML);
        // Opens UserInfoActivity and finishes this screen, so going back from the form skips the
        // introduction.
        viewHolder.btnStart.setOnClickListener(v -> {
            startActivity(new Intent(this, UserInfoActivity.class));
            finish();
        });
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Referrals";
    }

    class ViewHolder {
        final Toolbar toolbar;
        final WebView introDetail;
        final AppCompatButton btnStart;

        ViewHolder() {
            toolbar = findViewById(R.id.ari_tl_toolbar);
            introDetail = findViewById(R.id.ari_wv_referral_introduction);
            btnStart = findViewById(R.id.ari_acb_start_referral_introduction);
        }
    }

}
