/*
 * Form fragment for name, email and phone, whose role depends on its host activity. Under
 * UserInfoActivity it is filled from the stored user and either logs in or updates that user.
 * Under ReferralInfoActivity it submits a referral and then opens an SMS to the referred number.
 * Every submit first runs validateInputs and toasts the first failure. Network calls are added to
 * a composite disposable that is cleared when the view is destroyed. Field text is saved to the
 * instance state and restored after the view is created.
 */
package com.pi.boltmobile.referral;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.pi.boltmobile.AbstractBaseRxFragment;
import com.pi.boltmobile.PhoneNumberUtils;
import com.pi.boltmobile.R;
import com.pi.boltmobile.managers.ReferralManager;
import com.pi.boltmobile.managers.UserManager;
import com.pi.boltmobile.models.User;
import com.pi.boltmobile.network.NetworkManager;
import com.pi.general.rx.validation.ValidationResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class FormFragment extends AbstractBaseRxFragment {

    /**
     * Bundle keys that hold the four fields' text across recreation.
     */
    private static final String EXTRA_FIRST_NAME = "extra.firstName";
    private static final String EXTRA_LAST_NAME = "extra.lastName";
    private static final String EXTRA_EMAIL = "extra.email";
    private static final String EXTRA_PHONE = "extra.phone";

    /**
     * A new instance is made in each onViewCreated and cleared in onDestroyView, so requests from
     * an old view do not deliver into it.
     */
    private CompositeDisposable onDestroyViewDisposable;

    private ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_form, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView so the click handlers always have a container to add to.
        onDestroyViewDisposable = new CompositeDisposable();
        viewHolder = new ViewHolder(view);
        // Runs before the restore below, so saved text overrides what initUserDetails fills in
        // from the stored user.
        initView();

        if (savedInstanceState != null) {
            viewHolder.etFirstName.setText(savedInstanceState.getString(EXTRA_FIRST_NAME));
            viewHolder.etLastName.setText(savedInstanceState.getString(EXTRA_LAST_NAME));
            viewHolder.etEmail.setText(savedInstanceState.getString(EXTRA_EMAIL));
            viewHolder.etPhone.setText(savedInstanceState.getString(EXTRA_PHONE));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the raw field text, including the phone's display formatting.
        outState.putString(EXTRA_FIRST_NAME, viewHolder.etFirstName.getText().toString());
        outState.putString(EXTRA_LAST_NAME, viewHolder.etLastName.getText().toString());
        outState.putString(EXTRA_EMAIL, viewHolder.etEmail.getText().toString());
        outState.putString(EXTRA_PHONE, viewHolder.etPhone.getText().toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onDestroyViewDisposable.clear();
    }

    private void initView() {
        // Formats the phone while it is typed. Every use of the number passes it through
        // formatPhoneNumberForServer first.
        viewHolder.etPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // The host activity picks the header, the email hint and the submit action. Any other host
        // leaves the button without a listener.
        if (getActivity() instanceof UserInfoActivity) {
            initUserDetails();
            viewHolder.tvHeader.setText(R.string.start_earning);
            viewHolder.etEmail.setHint(R.string.user_email);
            // With no stored login token the button logs in; with one, it updates.
            if (TextUtils.isEmpty(UserManager.getUser().loginToken)) {
                viewHolder.btnSubmit.setOnClickListener(view -> login());
            } else {
                viewHolder.btnSubmit.setOnClickListener(view -> update());
            }
        } else if (getActivity() instanceof ReferralInfoActivity) {
            viewHolder.tvHeader.setText(R.string.give_bolt_bucks);
            viewHolder.etEmail.setHint(R.string.user_email_optional);
            viewHolder.btnSubmit.setText(R.string.send);
            viewHolder.btnSubmit.setOnClickListener(view -> submitReferral());
        }
    }

    /**
     * Updates an already logged-in user. If the phone is unchanged it saves the details on the
     * server, stores the returned fields and token locally, and closes the activity. If the phone
     * changed it stores the new details with the existing token and hands the user to the
     * activity's verifyLogin.
     */
    private void update() {
        final ValidationResult validationResult = validateInputs();
        if (validationResult.isValid) {
            final String firstName = viewHolder.etFirstName.getText().toString();
            final String lastName = viewHolder.etLastName.getText().toString();
            final String email = viewHolder.etEmail.getText().toString();
            // Formatted the same way as on submit, so this matches the stored phone only if the
            // number was kept the same.
            final String phone = PhoneNumberUtils.formatPhoneNumberForServer(viewHolder.etPhone.getText().toString());
            if (phone.equals(UserManager.getUser().phone)) {
                onDestroyViewDisposable.add(ReferralManager.updateUser(firstName, lastName, email, phone)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(loginUpdateResponseData -> {
                            // The response's own values and token replace the local user, not the
                            // values typed in.
                            UserManager.updateUser(loginUpdateResponseData.firstName,
                                    loginUpdateResponseData.lastName,
                                    loginUpdateResponseData.email,
                                    loginUpdateResponseData.phone,
                                    loginUpdateResponseData.token);
                            Toast.makeText(getActivity(), R.string.update_successfully, Toast.LENGTH_SHORT).show();
                            getParentActivity().finish();
                        }, throwable -> NetworkManager.handleError(throwable, getParentActivity(), true)));
            } else {
                // Keeps the current login token while the changed number goes through
                // verification.
                final User user = new User(firstName, lastName, email, phone, UserManager.getUser().loginToken);
                UserManager.updateUser(user);
                ((UserInfoActivity) getParentActivity()).verifyLogin(user);
            }
        } else {
            Toast.makeText(getActivity(), validationResult.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First sign-in. It builds a User without a token from the validated fields and passes it to
     * the activity's verifyLogin.
     */
    private void login() {
        final ValidationResult validationResult = validateInputs();
        if (validationResult.isValid) {
            final String firstName = viewHolder.etFirstName.getText().toString();
            final String lastName = viewHolder.etLastName.getText().toString();
            final String email = viewHolder.etEmail.getText().toString();
            final String phone = PhoneNumberUtils.formatPhoneNumberForServer(viewHolder.etPhone.getText().toString());
            final User user = new User(firstName, lastName, email, phone);
            ((UserInfoActivity) getParentActivity()).verifyLogin(user);
        } else {
            Toast.makeText(getActivity(), validationResult.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the referral to the server and, with the code it returns, opens an SMS to the referred
     * phone. Email is not checked in this mode, so it may be empty.
     */
    private void submitReferral() {
        final ValidationResult validationResult = validateInputs();
        if (validationResult.isValid) {
            final String firstName = viewHolder.etFirstName.getText().toString();
            final String lastName = viewHolder.etLastName.getText().toString();
            final String phone = PhoneNumberUtils.formatPhoneNumberForServer(viewHolder.etPhone.getText().toString());
            final String email = viewHolder.etEmail.getText().toString();
            // First and last name are joined with one space, so "Ann" and "Lee" become "Ann Lee".
            onDestroyViewDisposable.add(ReferralManager.refer(firstName + " " + lastName, phone, email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(referralCode -> sendReferralTextMessage(phone, referralCode),
                            throwable -> NetworkManager.handleError(throwable, getParentActivity(), true)));
        } else {
            Toast.makeText(getActivity(), validationResult.message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fills the form from the stored user, used only when hosted by UserInfoActivity.
     */
    private void initUserDetails() {
        viewHolder.etFirstName.setText(UserManager.getUser().firstName);
        viewHolder.etLastName.setText(UserManager.getUser().lastName);
        viewHolder.etEmail.setText(UserManager.getUser().email);
        viewHolder.etPhone.setText(UserManager.getUser().phone);
    }


    /**
     * Runs the checks in order and returns at the first failure: first name, last name, phone
     * present, phone valid for the server, then, under UserInfoActivity only, email present and
     * matching the platform email pattern. It returns a valid result only when every check passes.
     */
    private ValidationResult validateInputs() {
        if (TextUtils.isEmpty(viewHolder.etFirstName.getText().toString())) {
            return new ValidationResult(false, getString(R.string.please_enter_first_name));
        }
        if (TextUtils.isEmpty(viewHolder.etLastName.getText().toString())) {
            return new ValidationResult(false, getString(R.string.please_enter_last_name));
        }
        final String phoneNumber = viewHolder.etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            return new ValidationResult(false, getString(R.string.please_enter_phone));
        }
        // Checks the raw text, which still contains the watcher's formatting.
        if (!PhoneNumberUtils.isPhoneNumberValidForServer(phoneNumber)) {
            return new ValidationResult(false, getString(R.string.please_enter_valid_phone));
        }
        // Email is required only for the user's own details, so in referral mode any email text
        // passes.
        if (getActivity() instanceof UserInfoActivity) {
            final String email = viewHolder.etEmail.getText().toString();
            if (TextUtils.isEmpty(email)) {
                return new ValidationResult(false, getString(R.string.please_enter_email));
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                return new ValidationResult(false, getString(R.string.please_enter_valid_email));
            }
        }
        return new ValidationResult(true);
    }

    /**
     * An sms: URI with the number opens the messaging app with the recipient filled in. The body
     * is the referral text resource with the code inserted.
     */
    private void sendReferralTextMessage(final String phoneNumber, final String referralCode) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null))
                .putExtra("sms_body", getString(R.string.referral_text_body, referralCode)));
    }

    /**
     * Returns null, so this fragment supplies no title.
     */
    @Override
    protected String getFragmentTitle(Context context) {
        return null;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }

    /**
     * Holds the form's views, looked up once from the inflated layout.
     */
    class ViewHolder {
        final TextView tvHeader;
        final TextInputEditText etFirstName;
        final TextInputEditText etLastName;
        final TextInputEditText etEmail;
        final TextInputEditText etPhone;
        final AppCompatButton btnSubmit;

        ViewHolder(View view) {
            tvHeader = view.findViewById(R.id.fif_tv_header);
            etFirstName = view.findViewById(R.id.fif_tiet_first_name);
            etLastName = view.findViewById(R.id.fif_tiet_last_name);
            etEmail = view.findViewById(R.id.fif_tiet_email);
            etPhone = view.findViewById(R.id.fif_tiet_phone);
            btnSubmit = view.findViewById(R.id.fif_acb_submit);
        }
    }
}
