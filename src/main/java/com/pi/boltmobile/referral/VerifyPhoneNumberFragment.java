/*
 * Second referral step, where the user types a code sent to their phone and either submits it or
 * asks for a new one. The User arrives as a Parcelable in the fragment arguments and supplies the
 * login token for both requests. A successful verify saves the user through UserManager and closes
 * the host activity, first opening MyReferralsActivity when no stored token existed. Requests are
 * tied to a CompositeDisposable that is created with the view and cleared with it.
 */
package com.pi.boltmobile.referral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.pi.boltmobile.AbstractBaseRxFragment;
import com.pi.boltmobile.R;
import com.pi.boltmobile.managers.ReferralManager;
import com.pi.boltmobile.managers.UserManager;
import com.pi.boltmobile.models.User;
import com.pi.boltmobile.network.NetworkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class VerifyPhoneNumberFragment
        extends AbstractBaseRxFragment<UserInfoActivity> {

    public static final String EXTRA_USER = "EXTRA_USER";
    private ViewHolder viewHolder;
    private User user;
    private CompositeDisposable onDestroyViewDisposable;

    /**
     * The user travels in the arguments bundle rather than a field, so it survives the fragment
     * being recreated; onViewCreated reads it back.
     */
    public static VerifyPhoneNumberFragment newInstance(User user) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USER, user);

        VerifyPhoneNumberFragment fragment = new VerifyPhoneNumberFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHolder = new ViewHolder(view);

        Bundle args = getArguments();
        user = args.getParcelable(EXTRA_USER);

        // A new container is made for each view lifecycle. onDestroyView clears it so replies
        // cannot reach views that are gone.
        onDestroyViewDisposable = new CompositeDisposable();

        initializeViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        onDestroyViewDisposable.clear();
    }

    @Override
    protected String getFragmentTitle(Context context) {
        return null;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return null;
    }

    protected void initializeViews() {
        // The code is read from the field at click time. While verify runs, both buttons are
        // disabled and the progress bar is shown, and doOnEvent restores them on success or error.
        // Errors go to NetworkManager.handleError and the screen stays open.
        viewHolder.btnSubmit.setOnClickListener(v ->
                onDestroyViewDisposable.add(
                        ReferralManager.verify(user.loginToken, viewHolder.etCode.getText().toString())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(disposable -> setLoading(true))
                                .doOnEvent((response, throwable) -> setLoading(false))
                                .subscribe(
                                        response -> startMyReferralsActivity(),
                                        e -> NetworkManager.handleError(e, getParentActivity(), true))));

        // Resend only shows a toast on success; it does not change the loading state.
        viewHolder.btnResend.setOnClickListener(v ->
                onDestroyViewDisposable.add(
                        ReferralManager.resendCode(user.loginToken)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        response -> Toast.makeText(getParentActivity(),
                                                R.string.verify_phone_send_again, Toast.LENGTH_SHORT).show(),
                                        e -> NetworkManager.handleError(e, getParentActivity(), true))));
    }

    private void startMyReferralsActivity() {
        // This check runs before updateUser below, so it reflects the user stored before this
        // flow. With no stored token the referrals list is opened; otherwise the host simply
        // finishes.
        if (TextUtils.isEmpty(UserManager.getUser().loginToken)) {
            startActivity(new Intent(getActivity(), MyReferralsActivity.class));
        }

        UserManager.updateUser(user);
        getActivity().finish();
    }

    /**
     * Disables both buttons while loading, so a verify already in flight cannot be started again
     * or overlapped by a resend.
     */
    private void setLoading(boolean isLoading) {
        viewHolder.pbProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        viewHolder.btnResend.setEnabled(!isLoading);
        viewHolder.btnSubmit.setEnabled(!isLoading);
    }

    private final class ViewHolder {
        private final TextInputEditText etCode;
        private final AppCompatButton btnSubmit;
        private final AppCompatButton btnResend;
        private final ProgressBar pbProgress;

        private ViewHolder(View view) {
            etCode = view.findViewById(R.id.fvp_tiet_code);
            btnSubmit = view.findViewById(R.id.fvp_acb_submit);
            btnResend = view.findViewById(R.id.fvp_acb_resend);
            pbProgress = view.findViewById(R.id.fvp_pb_progress);
        }
    }
}
