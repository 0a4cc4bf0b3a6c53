/*
 * Screen that shows a redeem code passed in by its caller, with a close button that acts as Back.
 */
package com.pi.boltmobile.referral;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;

public class RedeemActivity extends AbstractBaseRxAppCompatActivity {

    /**
     * Key under which callers put the code, as MyReferralsActivity does.
     */
    public static final String EXTRA_CODE = "EXTRA_CODE";

    private String code;

    private ViewHolder viewHolder;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        viewHolder = new ViewHolder();
        // Read before initializeView, which puts this value in the detail text view.
        code = getIntent().getStringExtra(EXTRA_CODE);
        initializeView();
        setStatusBarTransparent();
    }


    private void initializeView() {
        // The close icon acts as Back and returns to the caller.
        viewHolder.toolbar.setNavigationIcon(R.drawable.icon_close_white);
        viewHolder.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        viewHolder.tvCodeDetail.setText(code);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }

    class ViewHolder {
        final Toolbar toolbar;
        final AppCompatTextView tvCodeTitle;
        final AppCompatTextView tvCodeDetail;

        public ViewHolder() {
            toolbar = findViewById(R.id.ar_tl_toolbar);
            tvCodeTitle = findViewById(R.id.ar_tv_code_title);
            tvCodeDetail = findViewById(R.id.ar_tv_code_detail);
        }
    }
}
