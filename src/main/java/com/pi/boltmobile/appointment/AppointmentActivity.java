/*
 * Shows a booking page inside an in-app WebView under a toolbar with an up arrow. onCreate
 * inflates the layout, builds the ViewHolder and then wires the WebView. Every link then stays in
 * the same view, with a progress bar animated in at each navigation and out when the page
 * finishes.
 */
package com.pi.boltmobile.appointment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.general.animation.AnimateViewVisibility;

public class AppointmentActivity extends AbstractBaseRxAppCompatActivity {
    private static final String URL_APPOINTMENT = "https://booking.example/";
    private ViewHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // The ViewHolder's fields call findViewById as it is constructed, so it must be created
        // after setContentView or every view would be null.
        viewHolder = new ViewHolder();
        initializeViews();
        setStatusBarTransparent();
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeViews() {
        viewHolder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                viewHolder.showLoading();
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                viewHolder.hideLoading();

            }
        });

        viewHolder.webView.getSettings().setJavaScriptEnabled(true);
        viewHolder.webView.loadUrl(URL_APPOINTMENT);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "BookAppointment";
    }

    private class ViewHolder {
        final Toolbar toolbar = findViewById(R.id.aa_tl_toolbar);
        final WebView webView = findViewById(R.id.aa_wv_webview);
        final ProgressBar loading = findViewById(R.id.aa_pb_loading);

        void showLoading() {
            AnimateViewVisibility.animateViewVisible(loading);
        }

        void hideLoading() {
            AnimateViewVisibility.animateViewGone(loading);
        }
    }
}
