/*
 * Hosts the referral user-info form and then the phone verification step, both in one container.
 * On first creation it shows a FormFragment. verifyLogin sends the entered user to the server,
 * either logging in or updating the profile, and shows a progress bar while the request runs. It
 * then copies the returned token into the user and slides in VerifyPhoneNumberFragment with that
 * user. Pending requests are held in a CompositeDisposable and dropped in onDestroy.
 */
package com.pi.boltmobile.referral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.managers.ReferralManager;
import com.pi.boltmobile.managers.UserManager;
import com.pi.boltmobile.models.User;
import com.pi.boltmobile.network.NetworkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class UserInfoActivity extends AbstractBaseRxAppCompatActivity {

    private ViewHolder viewHolder;
    /**
     * Collects this screen's request subscriptions so they are disposed together in onDestroy.
     */
    private CompositeDisposable onDestroyDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        viewHolder = new ViewHolder();
        setStatusBarTransparent();
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Skipped on recreation, because the fragment manager restores the fragment already in the
        // container.
        if (savedInstanceState == null) {
            showFragmentNoAnimation(new FormFragment(), R.id.aui_fl_form_content, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps late responses from touching the progress bar or fragments of a
        // destroyed activity.
        onDestroyDisposable.clear();
    }

    /**
     * Branches on the token of the user held by UserManager, not on finalUser. With no stored
     * token it calls login with the whole user. Otherwise it calls updateUser with the name, email
     * and phone. Both paths hide the progress bar on success, error or disposal. On an error they
     * pass it to NetworkManager.handleError and do not move on.
     */
    public void verifyLogin(User finalUser) {
        if (TextUtils.isEmpty(UserManager.getUser().loginToken)) {
            onDestroyDisposable.add(ReferralManager.login(finalUser)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> viewHolder.progressBar.setVisibility(View.VISIBLE))
                    .doFinally(() -> viewHolder.progressBar.setVisibility(View.GONE))
                    .subscribe(data -> {
                        // The token from the response is written into finalUser, so the verify
                        // step can send it along with the code.
                        finalUser.loginToken = data.token;
                        proceedToVerifyPhoneNumber(finalUser);
                    }, e -> NetworkManager.handleError(e, this, true)));
        } else {
            onDestroyDisposable.add(ReferralManager.updateUser(finalUser.firstName,
                    finalUser.lastName, finalUser.email, finalUser.phone)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> viewHolder.progressBar.setVisibility(View.VISIBLE))
                    .doFinally(() -> viewHolder.progressBar.setVisibility(View.GONE))
                    .subscribe(data -> {
                        finalUser.loginToken = data.token;
                        proceedToVerifyPhoneNumber(finalUser);
                    }, e -> NetworkManager.handleError(e, this, true)));
        }
    }

    private void proceedToVerifyPhoneNumber(User user) {
        showFragmentSlide(VerifyPhoneNumberFragment.newInstance(user), R.id.aui_fl_form_content, false);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }

    class ViewHolder {
        final Toolbar toolbar;
        final ProgressBar progressBar;
        final FrameLayout formFragment;

        ViewHolder() {
            toolbar = findViewById(R.id.aui_tl_toolbar);
            progressBar = findViewById(R.id.aui_pb_loading);
            formFragment = findViewById(R.id.aui_fl_form_content);
        }
    }
}
