package com.pi.boltmobile.referral;

import static com.pi.boltmobile.Screens.activeFragment;
import static com.pi.boltmobile.Screens.clickDialogButton;
import static com.pi.boltmobile.Screens.dialogMessage;
import static com.pi.boltmobile.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.pi.boltmobile.R;
import com.pi.boltmobile.StandInServer;
import com.pi.boltmobile.managers.ReferralManager;
import com.pi.boltmobile.managers.UserManager;
import com.pi.boltmobile.models.User;
import com.pi.boltmobile.network.models.responses.LoginUpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReferralsTest {

    /**
     * Set before each test from StandInServer.start(); read for the codes it texted, balances and
     * the referrals it received.
     */
    private StubServer server;

    @Before
    public void signedOut() {
        server = StandInServer.start();
        // Clearing the stored user with all nulls makes each test start signed out.
        UserManager.updateUser(null, null, null, null, null);
    }

    @After
    public void signOut() {
        // Clears the user again so a signed-in test does not leave its login behind.
        UserManager.updateUser(null, null, null, null, null);
    }

    @Test
    public void introductionShowsThePageAndStartOpensTheForm() {
        ReferralIntroductionActivity activity = Robolectric.setupActivity(ReferralIntroductionActivity.class);
        WebView page = activity.findViewById(R.id.ari_wv_referral_introduction);
        assertEquals("file:///android_asset/ReferralIntroduction.html", shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.ari_acb_start_referral_introduction).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Pressing start also finishes the introduction, so going back does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpChecksEachFieldInOrderOneMessageAtATime() {
        UserInfoActivity activity = Robolectric.setupActivity(UserInfoActivity.class);
        // Each row is first name, last name, email, phone and the name of the string the toast
        // must show; the rows fill fields one more at a time, so only the first missing or invalid
        // field is reported, and a seven-digit phone is rejected while a ten-digit one passes.
        String[][] steps = {
                {"", "", "", "", "please_enter_first_name"},
                {"Ann", "", "", "", "please_enter_last_name"},
                {"Ann", "Lee", "", "", "please_enter_phone"},
                {"Ann", "Lee", "", "555-0100", "please_enter_valid_phone"},
                {"Ann", "Lee", "", "(306) 555-0100", "please_enter_email"},
                {"Ann", "Lee", "ann@", "(306) 555-0100", "please_enter_valid_email"},
        };
        for (String[] step : steps) {
            submitForm(activity, step[0], step[1], step[2], step[3]);
            // Looks the expected message up by resource name so the table can hold plain strings.
            int message = activity.getResources().getIdentifier(step[4], "string", activity.getPackageName());
            assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void signUpVerifiesThePhoneAndOpensMyReferralsOnFirstSignIn() {
        UserInfoActivity activity = Robolectric.setupActivity(UserInfoActivity.class);
        submitForm(activity, "Ann", "Lee", "ann@example.com", "(306) 555-0101");
        // The verification form replaces the info form once the sign-up is accepted; its code
        // field appearing marks that switch.
        waitUntil(() -> activity.findViewById(R.id.fvp_tiet_code) != null);
        // The phone as stored and as keyed on the server is digits only, without the typed
        // brackets, space and dash.
        String phone = "3065550101";

        type(activity, R.id.fvp_tiet_code, "not-it");
        activity.findViewById(R.id.fvp_acb_submit).performClick();
        // A wrong code shows the server's message in the generic error dialog, which is dismissed
        // before going on.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("GENERIC_ERROR_DIALOG") != null);
        assertEquals("That code is not right. Check the text we sent you.", dialogMessage(activity, "GENERIC_ERROR_DIALOG"));
        clickDialogButton(activity, "GENERIC_ERROR_DIALOG", DialogInterface.BUTTON_POSITIVE);

        // Resending asks the server for another code; the test then uses whatever code the server
        // last sent to this phone.
        activity.findViewById(R.id.fvp_acb_resend).performClick();
        waitUntil(() -> activity.getString(R.string.verify_phone_send_again).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(null, server.lastCodeSentTo(phone));
        String code = server.lastCodeSentTo(phone);

        type(activity, R.id.fvp_tiet_code, code);
        activity.findViewById(R.id.fvp_acb_submit).performClick();
        waitUntil(activity::isFinishing);
        // A first sign-in ends by opening My Referrals and storing the user with the verified
        // phone.
        assertEquals(MyReferralsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserManager.hasUser());
        assertEquals(phone, UserManager.getUser().phone);
    }

    @Test
    public void signUpKeepsItsActiveFormWhenRecreatedAndDropsAnswersAfterItIsLeft() throws InterruptedException {
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        // Recreating the screen must bring back the form fragment that was active.
        screen.recreate();
        assertTrue(activeFragment(screen.get()) instanceof FormFragment);

        List<Throwable> errors = new ArrayList<>();
        // Rx errors that reach no subscriber go to the global handler; collecting them shows
        // whether the sign-up reply arriving after the screen is destroyed is dropped without
        // error.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            submitForm(screen.get(), "Ann", "Lee", "ann@example.com", "(306) 555-0108");
            screen.pause().stop().destroy();
            // Forty rounds of idling plus 25 ms sleeps give the request about a second to come
            // back after the screen is gone.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(List.of(), errors);
        } finally {
            // Restores the default global handler even when an assertion fails, so other tests are
            // not affected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void editWithTheSamePhoneUpdatesOnTheServerAndWithANewPhoneVerifiesAgain() {
        signIn("3065550102");
        UserInfoActivity same = Robolectric.setupActivity(UserInfoActivity.class);
        type(same, R.id.fif_tiet_first_name, "Anne");
        // With an unchanged phone the update goes to the server and the screen finishes with a
        // success toast, without a verification step.
        same.findViewById(R.id.fif_acb_submit).performClick();
        waitUntil(same::isFinishing);
        assertEquals(same.getString(R.string.update_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("Anne", UserManager.getUser().firstName);

        UserInfoActivity changed = Robolectric.setupActivity(UserInfoActivity.class);
        type(changed, R.id.fif_tiet_phone, "3065550103");
        changed.findViewById(R.id.fif_acb_submit).performClick();
        // With a new phone the local user holds the new number as soon as submit is pressed, and
        // the code texted to that number must then be entered.
        assertEquals("3065550103", UserManager.getUser().phone);
        waitUntil(() -> changed.findViewById(R.id.fvp_tiet_code) != null);
        type(changed, R.id.fvp_tiet_code, server.lastCodeSentTo("3065550103"));
        changed.findViewById(R.id.fvp_acb_submit).performClick();
        waitUntil(changed::isFinishing);
        // After an edit no other screen is opened; the screen just finishes, unlike a first
        // sign-in.
        assertNull(shadowOf(changed).getNextStartedActivity());
    }

    @Test
    public void myReferralsShowsTheBalanceAsDollarsAndOpensItsScreens() {
        signIn("3065550104");
        // Balances in cents and their expected display: 1250 shows as $12.50, whole dollars drop
        // the decimals (1200 as $12) and 5 keeps a leading zero ($0.05).
        int[] cents = {1250, 1200, 5};
        String[] shown = {"$12.50", "$12", "$0.05"};
        for (int i = 0; i < cents.length; i++) {
            server.setBalance("3065550104", cents[i]);
            // Each balance is read by a newly opened screen after the server value is changed.
            MyReferralsActivity activity = Robolectric.setupActivity(MyReferralsActivity.class);
            TextView balance = activity.findViewById(R.id.amr_actv_balance_number);
            String expected = shown[i];
            waitUntil(() -> expected.equals(balance.getText().toString()));
        }

        MyReferralsActivity activity = Robolectric.setupActivity(MyReferralsActivity.class);
        assertOpens(activity, () -> shadowOf(activity).clickMenuItem(R.id.menu_item), HowItWorksActivity.class);
        // The last balance set, 5 cents, must load on this screen as $0.05 before its buttons are
        // pressed.
        waitUntil(() -> "$0.05".equals(((TextView) activity.findViewById(R.id.amr_actv_balance_number)).getText().toString()));
        assertOpens(activity, () -> activity.findViewById(R.id.amr_acb_new_referral).performClick(), ReferralInfoActivity.class);
        assertOpens(activity, () -> activity.findViewById(R.id.amr_acb_edit_info).performClick(), UserInfoActivity.class);
    }

    @Test
    public void myReferralsOnA401ClearsPhoneAndTokenAndLeaves() {
        // A stored user whose token the server does not know, so the balance request fails with a
        // 401.
        UserManager.updateUser("Ann", "Lee", "ann@example.com", "3065550105", "expired-token");
        MyReferralsActivity activity = Robolectric.setupActivity(MyReferralsActivity.class);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("GENERIC_ERROR_DIALOG") != null);
        clickDialogButton(activity, "GENERIC_ERROR_DIALOG", DialogInterface.BUTTON_POSITIVE);
        // Dismissing the dialog closes the screen; the 401 cleared only the phone and login token,
        // keeping name and email.
        assertTrue(activity.isFinishing());
        User user = UserManager.getUser();
        assertEquals("", user.phone);
        assertEquals("", user.loginToken);
        assertEquals("Ann", user.firstName);
        assertEquals("ann@example.com", user.email);
    }

    @Test
    public void redeemToastsOnZeroAndElseShowsTheServerCode() {
        signIn("3065550106");
        MyReferralsActivity activity = Robolectric.setupActivity(MyReferralsActivity.class);
        TextView balance = activity.findViewById(R.id.amr_actv_balance_number);
        // A newly signed-in user's balance is zero, so redeem shows a toast instead of starting a
        // screen.
        waitUntil(() -> "$0".equals(balance.getText().toString()));
        activity.findViewById(R.id.amr_acb_redeem).performClick();
        assertEquals(activity.getString(R.string.error_balance_empty), ShadowToast.getTextOfLatestToast());

        server.setBalance("3065550106", 500);
        MyReferralsActivity paid = Robolectric.setupActivity(MyReferralsActivity.class);
        waitUntil(() -> "$5".equals(((TextView) paid.findViewById(R.id.amr_actv_balance_number)).getText().toString()));
        paid.findViewById(R.id.amr_acb_redeem).performClick();
        // With 500 cents the server issues a code and the whole balance is spent; the code reaches
        // RedeemActivity through the started intent.
        waitUntil(() -> shadowOf(paid).peekNextStartedActivity() != null);
        Intent redeem = shadowOf(paid).getNextStartedActivity();
        assertEquals(0, server.balanceOf("3065550106"));

        RedeemActivity screen = Robolectric.buildActivity(RedeemActivity.class, redeem).setup().get();
        assertEquals(redeem.getStringExtra(RedeemActivity.EXTRA_CODE), ((TextView) screen.findViewById(R.id.ar_tv_code_detail)).getText().toString());
        // The redeem screen shows the code from its intent, and the code is ten characters long.
        assertEquals(10, redeem.getStringExtra(RedeemActivity.EXTRA_CODE).length());
    }

    @Test
    public void referralIsSentAndItsCodeTextedToTheReferredPhone() {
        signIn("3065550107");
        ReferralInfoActivity activity = Robolectric.setupActivity(ReferralInfoActivity.class);
        // The referral form uses the same field ids as the info form; an empty email is accepted
        // and the spaced phone is sent to the SMS app as digits only.
        submitForm(activity, "Bo", "Kim", "", "306 555 0199");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:3065550199", sms.getDataString());
        // The last referral the server received carries the signed-in user's full name and the
        // code that the SMS body must contain.
        JsonObject received = server.referrals.get(server.referrals.size() - 1);
        assertEquals("Ann Lee", received.get("referrer_name").getAsString());
        String code = received.get("referral_code").getAsString();
        assertEquals(activity.getString(R.string.referral_text_body, code), sms.getStringExtra("sms_body"));
        // Sending a referral credits the referrer with the server's fixed credit.
        assertEquals(StubServer.REFERRAL_CREDIT_CENTS, server.balanceOf("3065550107"));

        // Four digits are not a valid phone, so the form rejects it with a toast.
        submitForm(activity, "Bo", "Kim", "", "0199");
        assertEquals(activity.getString(R.string.please_enter_valid_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void howItWorksShowsThePageAndCloses() {
        HowItWorksActivity activity = Robolectric.setupActivity(HowItWorksActivity.class);
        WebView page = activity.findViewById(R.id.ahiw_wv_referral_introduction);
        assertEquals("file:///android_asset/ReferralIntroduction.html", shadowOf(page).getLastLoadedUrl());
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.ahiw_tl_toolbar);
        // The toolbar's navigation button is one of its ImageButton children; clicking each one
        // presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Idling runs the click's queued handling before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Signs a user up on the server, as the sign-up and verification screens do. */
    private void signIn(String phone) {
        LoginUpdateResponse.LoginUpdateResponseData data =
                ReferralManager.login(new User("Ann", "Lee", "ann@example.com", phone)).blockingGet();
        // The code is whatever the server recorded as texted to this phone, and the stored user
        // takes the values the server returned.
        ReferralManager.verify(data.token, server.lastCodeSentTo(phone)).blockingGet();
        UserManager.updateUser(data.firstName, data.lastName, data.email, data.phone, data.token);
    }

    /**
     * Fills the four form fields in order and presses submit; an empty string leaves a field
     * blank.
     */
    private static void submitForm(AppCompatActivity activity, String first, String last, String email, String phone) {
        type(activity, R.id.fif_tiet_first_name, first);
        type(activity, R.id.fif_tiet_last_name, last);
        type(activity, R.id.fif_tiet_email, email);
        type(activity, R.id.fif_tiet_phone, phone);
        activity.findViewById(R.id.fif_acb_submit).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls each check only
     * the screen their own action started.
     */
    private static void assertOpens(Activity activity, Runnable action, Class<? extends Activity> screen) {
        action.run();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
