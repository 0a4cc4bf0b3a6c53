/*
 * Shows one location's contact screen from three string resource ids passed as extras: the toolbar
 * title, an email address and a phone number. Tapping email reports an analytics action and opens
 * a mail chooser. Tapping call reports an action, shows a confirm dialog with the number and, on
 * OK, opens the dialer with that number filled in. Either launch shows a toast instead when no app
 * can handle it.
 */
package com.pi.boltmobile.ask;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.analytics.BoltMobileAnalyticsManager;
import com.pi.general.SimpleDialogFragment;

public class ExpertInfoActivity extends AbstractBaseRxAppCompatActivity {

    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    public static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    public static final String EXTRA_CALL = "EXTRA_CALL";
    private ViewHolder viewHolder;
    private int textId;
    private int emailId;
    private int callId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_info);
        viewHolder = new ViewHolder();

        // Each extra defaults to 0 when absent; the values are resource ids, resolved later by
        // getString in initView and in the click handlers.
        textId = getIntent().getIntExtra(EXTRA_TEXT, 0);
        emailId = getIntent().getIntExtra(EXTRA_EMAIL, 0);
        callId = getIntent().getIntExtra(EXTRA_CALL, 0);

        initView();
    }

    private void initView() {
        viewHolder.toolbar.setTitle(getString(textId));
        // The close icon takes the place of an up arrow, and tapping it goes through onBackPressed
        // just like the system back key.
        viewHolder.toolbar.setNavigationIcon(R.drawable.ic_close_black);
        viewHolder.toolbar.setNavigationOnClickListener(view -> onBackPressed());

        viewHolder.btnEmail.setOnClickListener(view -> startEmailActivity());
        viewHolder.btnCall.setOnClickListener(view -> startCallActivity());
    }

    private void startCallActivity() {
        // The analytics label is the resolved location title, reported before the dialog appears,
        // so a tap that ends in Cancel is still counted.
        BoltMobileAnalyticsManager.instance.reportAction("AskExpert", "PhoneTapped", getString(textId));

        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.getDialogBuilder(this)
                .setTitle(R.string.call)
                .setMessage(getString(R.string.call_message) + " " + getString(callId))
                .setPositiveButton(R.string.ok_btn, (dialog, which) -> {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + getString(callId)));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ExpertInfoActivity.this, R.string.error_call_failed, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNeutralButton(R.string.cancel_btn, (dialog, which) -> {
                });
        fragment.show(getSupportFragmentManager(), "CALL_MESSAGE_DIALOG_FRAGMENT");
    }

    private void startEmailActivity() {
        BoltMobileAnalyticsManager.instance.reportAction("AskExpert", "EmailTapped", getString(textId));

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages, and
        // createChooser shows the picker each time rather than a remembered default.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(emailId)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.sending_mail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ExpertInfoActivity.this, R.string.no_email_installed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }

    protected class ViewHolder {
        private final Toolbar toolbar = findViewById(R.id.aei_tl_toolbar);
        private final AppCompatButton btnEmail = findViewById(R.id.aei_acb_email);
        private final AppCompatButton btnCall = findViewById(R.id.aei_acb_call);

        public ViewHolder() {

        }
    }
}
