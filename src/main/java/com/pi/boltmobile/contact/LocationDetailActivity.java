/*
 * Shows one store's details, received as a Parcelable Store extra, in a list built by
 * StoreLocationDetailRecyclerViewAdapter, and reports a view action for it. The public open, email
 * and call methods are invoked from the adapter's rows. Each reports an analytics action labelled
 * with the store title, then starts an outside activity, showing a toast if no app can handle the
 * intent.
 */
package com.pi.boltmobile.contact;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.VerticalDividerItemDecoration;
import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;
import com.pi.boltmobile.models.Store;

public class LocationDetailActivity extends AbstractBaseRxAppCompatActivity {
    public static final String EXTRA_STORE_LOCATION = "store_location_data";
    private Store store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_location_detail);

        // The Store arrives under EXTRA_STORE_LOCATION, as ChooseLocationActivity sends it; its
        // title fills the toolbar and labels every analytics report here.
        store = getIntent().getParcelableExtra(EXTRA_STORE_LOCATION);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(store.title);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration(40));
        // The adapter keeps this activity so its row click handlers can call the public methods
        // below.
        recyclerView.setAdapter(new StoreLocationDetailRecyclerViewAdapter(this, store));

        BoltMobileAnalyticsManager.instance.reportAction("ContactReview", "LocationDetailsViewed", store.title);
    }

    public void openGoogleUrl() {

        try {
            // The report sits inside the try ahead of startActivity, so it is sent even when no
            // browser is found and the toast is shown.
            BoltMobileAnalyticsManager.instance.reportAction("ContactReview", "ReviewGoogleTapped", store.title);

            // guessUrl adds a scheme when the stored link lacks one, so a bare host name still
            // forms a URL that a browser can open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URLUtil.guessUrl(store.google))));
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(this, R.string.error_browser_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void openFacebookUrl() {

        try {
            BoltMobileAnalyticsManager.instance.reportAction("ContactReview", "ReviewFacebookTapped", store.title);

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URLUtil.guessUrl(store.facebook))));
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(this, R.string.error_browser_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void sendEmail() {
        try {

            BoltMobileAnalyticsManager.instance.reportAction("ContactReview", "EmailTapped", store.title);

            // There is no chooser here, so startActivity throws ActivityNotFoundException when no
            // app accepts a text/plain send, and the catch turns that into a toast.
            final Intent intent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{store.email})
                    .setType("text/plain");
            startActivity(intent);

        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(this, R.string.error_compose_mail_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void openWebsite() {
        try {

            BoltMobileAnalyticsManager.instance.reportAction("ContactReview", "WebsiteTapped", store.title);

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URLUtil.guessUrl(store.website))));
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(this, R.string.error_browser_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void callLocation() {
        try {

            BoltMobileAnalyticsManager.instance.reportAction("ContactReview", "PhoneTapped", store.title);

            // The phone string is trimmed and then percent-encoded for the tel: URI: " 12 34 "
            // becomes "12 34" and then "12%2034". ACTION_DIAL only fills in the dialer.
            final Intent intent = new Intent(Intent.ACTION_DIAL)
                    .setData(Uri.parse("tel:" + Uri.encode(store.phone.trim())))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(this, R.string.error_call_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }
}
