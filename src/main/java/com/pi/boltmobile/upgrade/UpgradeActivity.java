/*
 * Device upgrade screen with three actions. One opens a messaging app with an SMS prefilled from
 * string resources. The other two open store web pages in the browser. Only the SMS action reports
 * an analytics event before launching.
 */
package com.pi.boltmobile.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;

public class UpgradeActivity
        extends AbstractBaseRxAppCompatActivity {

    /**
     * Fixed store category pages, opened by the browse-phones and shop-accessories buttons.
     */
    private static final String BROWSE_PHONES_URL = "https://store.example/product-category/sasktel-apple-iphones/";
    private static final String SHOP_ACCESSORIES_URL = "https://store.example/product-category/accessories/";

    private ViewHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        viewHolder = new ViewHolder();
        initializeViews();
        setStatusBarTransparent();
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeViews() {
        viewHolder.btnFindOutNow.setOnClickListener(v -> startSmsActivity());
        viewHolder.btnBrowsePhones.setOnClickListener(v -> openUrl(BROWSE_PHONES_URL));
        viewHolder.btnShopAccessories.setOnClickListener(v -> openUrl(SHOP_ACCESSORIES_URL));
    }

    private void startSmsActivity() {
        // Reported before the intent is started, so the tap is counted even if the user then
        // leaves the messaging app without sending.
        BoltMobileAnalyticsManager.instance.reportAction("DeviceUpgrade", "UpgradeMessageTapped", null);
        // ACTION_VIEW with an sms: URI hands the message to whatever app handles that scheme. The
        // address comes from a string resource, and the sms_body extra carries the prefilled text.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + getString(R.string.text_sms_address)));
        sendIntent.putExtra("sms_body", getString(R.string.text_sms_body));
        startActivity(sendIntent);
    }

    private void openUrl(String url) {
        // Leaves the choice of app to the system. If nothing handles the URL, startActivity throws
        // ActivityNotFoundException.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "DeviceUpgrade";
    }

    private class ViewHolder {
        final Toolbar toolbar;
        final AppCompatTextView textPrimary;
        final AppCompatTextView textDescription;
        final AppCompatButton btnFindOutNow;
        final AppCompatButton btnBrowsePhones;
        final AppCompatButton btnShopAccessories;

        ViewHolder() {
            toolbar = findViewById(R.id.au_tl_toolbar);
            textPrimary = findViewById(R.id.au_actv_text_primary);
            textDescription = findViewById(R.id.au_actv_text_description);
            btnFindOutNow = findViewById(R.id.au_acb_find_out_now);
            btnBrowsePhones = findViewById(R.id.au_acb_browse_phones);
            btnShopAccessories = findViewById(R.id.au_acb_shop_accessories);
        }
    }
}
