/*
 * Screen that shows the user's referral balance and links to a new referral, redeeming and editing
 * the user's info. The balance is fetched again on every resume with the stored phone and login
 * token, and each result redraws the view. The balance is saved to and restored from the instance
 * state. A 401 on that fetch clears the stored phone and token and goes back. Redeeming is refused
 * while the balance is zero; otherwise a redeem code is fetched and passed to RedeemActivity.
 */
package com.pi.boltmobile.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.managers.ReferralManager;
import com.pi.boltmobile.managers.UserManager;
import com.pi.boltmobile.network.NetworkManager;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class MyReferralsActivity extends AbstractBaseRxAppCompatActivity {

    /**
     * Bundle key for the balance across recreation.
     */
    private static final String EXTRA_BALANCE = "EXTRA_BALANCE";

    private ViewHolder viewHolder;
    private CompositeDisposable onDestroyDisposable;

    /**
     * Balance in cents. It is 0 until restored or fetched.
     */
    private int balanceNumber;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_referrals);
        // Made after setContentView so its findViewById calls find the views.
        viewHolder = new ViewHolder();
        onDestroyDisposable = new CompositeDisposable();
        setStatusBarTransparent();
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The saved balance is restored first, so the first render shows it until the fetch in
        // onResume redraws it.
        if (savedInstanceState != null) {
            balanceNumber = savedInstanceState.getInt(EXTRA_BALANCE);
        }

        initializeViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from a referral or an edit shows a fresh balance. The
        // result is handled on the main thread because it redraws views.
        onDestroyDisposable.add(ReferralManager.getBalance(UserManager.getUser().phone, UserManager.getUser().loginToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(balance -> {
                    balanceNumber = balance;
                    initializeViews();
                }, throwable ->
                        NetworkManager.handleError(throwable, this, true, (dialog, which) -> goBackToMainActivity(throwable))));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_BALANCE, balanceNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing drops any pending balance or redeem request, so it cannot touch this activity
        // after it is gone.
        onDestroyDisposable.clear();
    }

    /**
     * Runs from the error dialog's callback. Only an HTTP 401 acts: it keeps name and email,
     * blanks the phone and login token, and leaves the screen. Any other error keeps the user
     * here.
     */
    private void goBackToMainActivity(final Throwable throwable) {
        if ((throwable instanceof HttpException) && ((HttpException) throwable).response().code() == 401) {
            UserManager.updateUser(UserManager.getUser().firstName, UserManager.getUser().lastName,
                    UserManager.getUser().email, "", "");
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The inflated menu item opens the explanation screen.
            case R.id.menu_item:
                startActivity(new Intent(this, HowItWorksActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the balance as dollars and sets the button listeners. For example, 1250 gives 12 and
     * 50, shown as "$12.50". 1500 drops its zero cents and shows as "$15". 5 shows as "$0.05",
     * because the cents are zero-padded to two digits.
     */
    private void initializeViews() {
        // Balance is held in cents.
        int integerPart = this.balanceNumber / 100;
        int decimalPart = this.balanceNumber % 100;
        if (decimalPart == 0) {
            viewHolder.tvBalanceNumber.setText("$" + integerPart);
        } else {
            viewHolder.tvBalanceNumber.setText("$" + integerPart + "." + String.format(Locale.US, "%02d", decimalPart));
        }
        // The listeners are set again on each redraw. This is harmless, since each new one
        // replaces the last.
        viewHolder.btnNewReferral.setOnClickListener(v -> startActivity(new Intent(this, ReferralInfoActivity.class)));
        viewHolder.btnRedeem.setOnClickListener(v -> getRedeemCode());
        viewHolder.btnEditMyInfo.setOnClickListener(v -> startActivity(new Intent(this, UserInfoActivity.class)));
    }

    private void getRedeemCode() {
        // A zero balance shows a toast and makes no request.
        if (balanceNumber == 0) {
            Toast.makeText(MyReferralsActivity.this, R.string.error_balance_empty, Toast.LENGTH_SHORT).show();
        } else {
            onDestroyDisposable.add(ReferralManager.getRedeemCode()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::startRedeemActivity,
                            throwable -> NetworkManager.handleError(throwable, this, true)));
        }
    }

    /**
     * The code travels to RedeemActivity as an intent extra under its EXTRA_CODE key.
     */
    private void startRedeemActivity(final String redeemCode) {
        final Intent intent = new Intent(this, RedeemActivity.class);
        intent.putExtra(RedeemActivity.EXTRA_CODE, redeemCode);
        startActivity(intent);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }

    class ViewHolder {
        final Toolbar toolbar;
        final AppCompatTextView tvTotalBalance;
        final AppCompatTextView tvBalanceNumber;
        final AppCompatButton btnNewReferral;
        final AppCompatButton btnRedeem;
        final AppCompatButton btnEditMyInfo;

        ViewHolder() {
            toolbar = findViewById(R.id.amr_tl_toolbar);
            tvTotalBalance = findViewById(R.id.amr_actv_total_balance);
            tvBalanceNumber = findViewById(R.id.amr_actv_balance_number);
            btnNewReferral = findViewById(R.id.amr_acb_new_referral);
            btnRedeem = findViewById(R.id.amr_acb_redeem);
            btnEditMyInfo = findViewById(R.id.amr_acb_edit_info);
        }
    }
}
