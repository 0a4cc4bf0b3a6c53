/*
 * Lists four locations as buttons. Tapping one opens ExpertInfoActivity with three string resource
 * ids for that location: its title text, its email address and its phone number. onCreate builds
 * the ViewHolder after setContentView because its fields look up views as it is constructed.
 */
package com.pi.boltmobile.ask;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;

public class AskAnExpertActivity extends AbstractBaseRxAppCompatActivity {

    private ViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_an_expert);

        viewHolder = new ViewHolder();
        initializeViews();

        setStatusBarTransparent();
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initializeViews() {
        // Each button passes a fixed triple of string ids. Adding a location means a new button in
        // the layout, a new ViewHolder field and a new listener here with its own three ids.
        viewHolder.btnCircleDrive.setOnClickListener(view ->
                startExpertInfoActivity(R.string.circle_drive, R.string.email_circle_drive, R.string.call_circle_drive));

        viewHolder.btn8thStreet.setOnClickListener(view ->
                startExpertInfoActivity(R.string.eighth_street, R.string.email_eighth_street, R.string.call_eighth_street));

        viewHolder.btnAttDrive.setOnClickListener(view ->
                startExpertInfoActivity(R.string.attridge_drive, R.string.email_attridge_drive, R.string.call_attridge_drive));

        viewHolder.btnRoseWood.setOnClickListener(view ->
                startExpertInfoActivity(R.string.rosewood, R.string.email_rosewood, R.string.call_rosewood));

    }

    /**
     * The ids travel as int extras, not resolved strings, and ExpertInfoActivity resolves them
     * with getString, so each argument must be a valid string resource id.
     */
    private void startExpertInfoActivity(int textId, int emailId, int callId) {
        Intent intent = new Intent(this, ExpertInfoActivity.class);
        intent.putExtra(ExpertInfoActivity.EXTRA_TEXT, textId);
        intent.putExtra(ExpertInfoActivity.EXTRA_EMAIL, emailId);
        intent.putExtra(ExpertInfoActivity.EXTRA_CALL, callId);
        startActivity(intent);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "AskExpert";
    }

    private class ViewHolder {
        private final Toolbar toolbar = findViewById(R.id.aaae_tl_toolbar);
        private AppCompatButton btnCircleDrive = findViewById(R.id.aaae_acb_circle_drive);
        private AppCompatButton btn8thStreet = findViewById(R.id.aaae_acb_8th_street);
        private AppCompatButton btnAttDrive = findViewById(R.id.aaae_acb_attridge_drive);
        private AppCompatButton btnRoseWood = findViewById(R.id.aaae_acb_rosewood);
    }
}
