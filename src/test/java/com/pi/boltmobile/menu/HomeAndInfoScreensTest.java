/*
 * Robolectric tests of the home grid and the information screens reached from it. They cover each
 * card's text and target, and the referrals card's other target once a user is stored. They check
 * one map marker per store and a store's rows starting dial, web and mail intents, or a toast when
 * nothing handles them. They also check the expert screen's mail and confirmed call, the upgrade
 * screen's SMS and links, and the appointment WebView keeping links inside with a progress bar.
 */
package com.pi.boltmobile.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pi.boltmobile.R;
import static com.pi.boltmobile.Screens.clickDialogButton;
import com.pi.boltmobile.appointment.AppointmentActivity;
import com.pi.boltmobile.ask.AskAnExpertActivity;
import com.pi.boltmobile.ask.ExpertInfoActivity;
import com.pi.boltmobile.contact.ChooseLocationActivity;
import com.pi.boltmobile.contact.LocationDetailActivity;
import com.pi.boltmobile.coupons.CouponListActivity;
import com.pi.boltmobile.managers.UserManager;
import com.pi.boltmobile.models.Store;
import com.pi.boltmobile.referral.MyReferralsActivity;
import com.pi.boltmobile.referral.ReferralIntroductionActivity;
import com.pi.boltmobile.upgrade.UpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAndInfoScreensTest {

    /**
     * Runs after every test so a user stored by one test cannot change what the referrals card
     * opens in another.
     */
    @After
    public void signOut() {
        // Setting every user field to null clears the stored user, including the login token.
        UserManager.updateUser(null, null, null, null, null);
    }

    @Test
    public void homeCardsOpenTheirFeatures() {
        MainMenuActivity home = Robolectric.setupActivity(MainMenuActivity.class);
        RecyclerView grid = home.findViewById(R.id.amm_rv_recyclerview);
        // Targets listed in grid order; entry i of expected and entry i of texts describe the same
        // card.
        Class<?>[] expected = {ReferralIntroductionActivity.class, CouponListActivity.class, ChooseLocationActivity.class,
                AskAnExpertActivity.class, UpgradeActivity.class, AppointmentActivity.class};
        int[] texts = {R.string.text_referrals, R.string.text_coupons, R.string.text_contact_and_review,
                R.string.text_ask_an_expert, R.string.text_upgrade_my_phone, R.string.text_book_appointment};
        for (int i = 0; i < expected.length; i++) {
            // getChildAt(i) relies on all six cards being laid out in adapter order.
            View card = grid.getChildAt(i);
            assertEquals(home.getString(texts[i]), ((TextView) card.findViewById(R.id.cc_actv_card_text_description)).getText().toString());
            card.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the launch from its own card.
            assertEquals(expected[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // With a user stored, the first card opens MyReferralsActivity instead of the introduction
        // screen.
        UserManager.updateUser("Ann", "Lee", "ann@example.com", "5550100100", "token");
        grid.getChildAt(0).performClick();
        // The grid is not rebuilt, so the card decides its target when it is clicked, not when it
        // is bound.
        assertEquals(MyReferralsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactMapShowsAMarkerPerStoreAndATapOpensThatStore() {
        ChooseLocationActivity activity = Robolectric.setupActivity(ChooseLocationActivity.class);
        // Idling lets the map fragment attach and add its markers before its view is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The map fragment's view holds one child per store marker, so the child count must equal
        // the number of stores.
        ViewGroup map = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        List<Store> stores = Store.getAllStores(activity);
        assertEquals(stores.size(), map.getChildCount());

        // Tapping the second marker must open LocationDetailActivity for that same store, compared
        // by title.
        map.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(stores.get(1).title, ((Store) opened.getParcelableExtra(LocationDetailActivity.EXTRA_STORE_LOCATION)).title);
    }

    /**
     * The h1600dp qualifier makes the screen tall enough that rows 3 to 5 are laid out, so
     * findViewHolderForAdapterPosition returns them instead of null.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void storeDetailRowsOpenTheirAppsOrToast() {
        Store store = Store.getAllStores(org.robolectric.RuntimeEnvironment.getApplication()).get(0);
        LocationDetailActivity activity = Robolectric.buildActivity(LocationDetailActivity.class,
                new Intent().putExtra(LocationDetailActivity.EXTRA_STORE_LOCATION, store)).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // The store address is bound into the header view, not into a row.
        assertEquals(store.address, ((TextView) activity.findViewById(R.id.ilda_tv_address)).getText().toString());

        // Row 3 is the phone row; it starts ACTION_DIAL, and a space in the number appears as %20
        // in the data string.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555%200101", dial.getDataString());

        rows.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("http://" + store.website, shadowOf(activity).getNextStartedActivity().getDataString());

        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The email row passes the store address in EXTRA_EMAIL as a one-element array.
        assertArrayEquals(new String[]{store.email}, shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.ildsh_tv_hours).performClick();
        assertEquals("http://" + store.google, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.ildr_ib_facebook).performClick();
        assertEquals("http://" + store.facebook, shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes Robolectric refuse intents that no activity can handle, so
        // the same tap now takes the failure path and shows the call-failed toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(activity.getString(R.string.error_call_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askAnExpertOpensALocationThatMailsAndCallsAfterAsking() {
        AskAnExpertActivity ask = Robolectric.setupActivity(AskAnExpertActivity.class);
        ask.findViewById(R.id.aaae_acb_rosewood).performClick();
        Intent info = shadowOf(ask).getNextStartedActivity();
        // The Rosewood button passes its text resource id as an int extra; 0 is the default when
        // the extra is missing, so the assertion fails in that case.
        assertEquals(R.string.rosewood, info.getIntExtra(ExpertInfoActivity.EXTRA_TEXT, 0));

        // The detail screen is built from the exact intent the button produced, so it receives the
        // same extra.
        ExpertInfoActivity activity = Robolectric.buildActivity(ExpertInfoActivity.class, info).setup().get();
        activity.findViewById(R.id.aei_acb_email).performClick();
        // The email click starts an intent that carries the mail intent in EXTRA_INTENT, as a
        // chooser does, so the recipient and subject are read from the inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{activity.getString(R.string.email_rosewood)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.aei_acb_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The call button only opens a confirmation dialog; nothing is started until its positive
        // button is clicked.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        clickDialogButton(activity, "CALL_MESSAGE_DIALOG_FRAGMENT", android.content.DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.call_rosewood), dial.getDataString());

        // With resolution checks on, mail shows the no-email toast, and a confirmed call shows the
        // call-failed toast instead of starting anything.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.aei_acb_email).performClick();
        assertEquals(activity.getString(R.string.no_email_installed), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.aei_acb_call).performClick();
        clickDialogButton(activity, "CALL_MESSAGE_DIALOG_FRAGMENT", android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.error_call_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeTextsTheUpgradeAddressAndOpensPages() {
        UpgradeActivity activity = Robolectric.setupActivity(UpgradeActivity.class);
        activity.findViewById(R.id.au_acb_find_out_now).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The SMS intent targets the address from resources, with the message text in the sms_body
        // extra.
        assertEquals("sms:" + activity.getString(R.string.text_sms_address), sms.getDataString());
        assertEquals(activity.getString(R.string.text_sms_body), sms.getStringExtra("sms_body"));

        activity.findViewById(R.id.au_acb_browse_phones).performClick();
        // Only the scheme, and for the accessories button a word in the link, are checked, so
        // these two links are not tested exactly.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://"));
        activity.findViewById(R.id.au_acb_shop_accessories).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("accessories"));
    }

    @Test
    public void appointmentKeepsLinksInTheWebViewWithProgress() {
        AppointmentActivity activity = Robolectric.setupActivity(AppointmentActivity.class);
        WebView webView = activity.findViewById(R.id.aa_wv_webview);
        View progress = activity.findViewById(R.id.aa_pb_loading);
        // JavaScript is enabled, and the start page is loaded while the activity is created.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://booking.example/", shadowOf(webView).getLastLoadedUrl());

        // Returning true means the WebViewClient handled the link itself by loading it in this
        // same WebView, so the last loaded URL changes and the progress bar becomes visible.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://booking.example/slots"));
        assertEquals("https://booking.example/slots", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // The page-finished callback is called directly, because the Robolectric WebView loads
        // nothing and never fires it on its own.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://booking.example/slots");
        // Idling for a second runs any work that onPageFinished posted with a delay of up to a
        // second before the progress bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, progress.getVisibility());
    }
}
