/*
 * Robolectric tests of the coupon list and coupon detail screens, served by StandInServer. The
 * list loads, leaves out one-time coupons already used, shows images and opens a detail screen. A
 * stopped server brings up the generic error dialog, and an empty feed brings up the no-coupons
 * text. Redeeming a one-time coupon asks first, stores its id and drops it from the list.
 * Cancelling stores nothing, and a coupon without an id goes straight to the redeem dialog.
 */
package com.pi.boltmobile.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.pi.boltmobile.R;
import com.pi.boltmobile.StandInServer;
import static com.pi.boltmobile.Screens.clickDialogButton;
import static com.pi.boltmobile.Screens.waitUntil;
import com.pi.boltmobile.managers.CouponManager;
import com.pi.boltmobile.managers.PreferencesManager;
import com.pi.boltmobile.models.BoltMobileCoupon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Every test reaches the server over the network; start does nothing when a server is already
     * running.
     */
    @Before
    public void startServer() {
        StandInServer.start();
    }

    /**
     * Calls start, not stop, so after a test that stopped the shared server, the next test again
     * finds one running.
     */
    @After
    public void restartServer() {
        StandInServer.start();
    }

    @Test
    public void listShowsUnusedCouponsWithTheirImages() {
        // Marks SCREEN20 as used before the screen loads, so the list leaves it out and 2 coupons
        // remain.
        PreferencesManager.setStringSet(PreferencesManager.PREF_ONE_TIME_IDS, Collections.singleton("SCREEN20"));
        CouponListActivity activity = Robolectric.setupActivity(CouponListActivity.class);
        View loading = activity.findViewById(R.id.acl_pb_loading);
        // The progress bar being gone is taken as the sign that the coupon request has finished
        // and the list is filled.
        waitUntil(() -> loading.getVisibility() == View.GONE);
        RecyclerView list = activity.findViewById(R.id.acl_rv_coupons);
        assertEquals(2, list.getAdapter().getItemCount());

        ImageView image = list.getChildAt(0).findViewById(R.id.ccc_aciv_coupon_card_image);
        // The image arrives from the server off the main thread, so the test waits until the first
        // card's drawable is set.
        waitUntil(() -> image.getDrawable() != null);

        list.getChildAt(0).performClick();
        // The click starts the detail screen with the coupon in EXTRA_COUPON; CASE10 being first
        // depends on the order of the feed.
        BoltMobileCoupon opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra(CouponDetailActivity.EXTRA_COUPON);
        assertEquals("CASE10", opened.couponID);
    }

    @Test
    public void emptyListShowsTheNoCouponsTextAndFailureTheErrorDialog() throws IOException {
        // With no server on the port, the request fails, and the test waits for the error dialog
        // under its tag.
        StandInServer.stop();
        CouponListActivity activity = Robolectric.setupActivity(CouponListActivity.class);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("GENERIC_ERROR_DIALOG") != null);

        // A fresh server on the same port serves an empty Coupons document from a temporary
        // directory, so the next screen gets a successful but empty list.
        Path noCoupons = Files.createTempDirectory("coupons");
        Files.write(noCoupons.resolve("coupons.xml"), "<Coupons></Coupons>".getBytes(StandardCharsets.UTF_8));
        StubServer server = new StubServer(Integer.getInteger("stub.server.port"), noCoupons);
        server.start();
        try {
            CouponListActivity empty = Robolectric.setupActivity(CouponListActivity.class);
            waitUntil(() -> empty.findViewById(R.id.acl_actv_no_coupons).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, empty.findViewById(R.id.acl_rv_coupons).getVisibility());
        } finally {
            // Stopped in finally so the port is free for the After method to start the shared
            // server, even if an assertion failed.
            server.stop();
        }
    }

    @Test
    public void oneTimeCouponAsksThenIsStoredAndLeavesTheList() {
        // SCREEN20 takes the one-time path, which shows a note asking for confirmation before the
        // redeem dialog.
        BoltMobileCoupon coupon = couponWithId("SCREEN20");
        CouponDetailActivity activity = openDetail(coupon);
        activity.findViewById(R.id.acd_acb_redeem_coupon).performClick();
        // Confirming the one-time note is enough to store the id, before the redeem dialog has
        // been answered.
        clickDialogButton(activity, "ONE_TIME_COUPON_NOTE_DIALOG_FRAGMENT", DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferencesManager.getStringSet(PreferencesManager.PREF_ONE_TIME_IDS).contains("SCREEN20"));

        // Confirming the redeem dialog finishes the detail screen.
        clickDialogButton(activity, "REDEEM_COUPON_DIALOG_FRAGMENT", DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // blockingGet waits for the coupon list. With SCREEN20 stored, it is missing, and 2
        // coupons remain.
        List<BoltMobileCoupon> left = CouponManager.getCoupons().blockingGet();
        assertFalse(Stream.of(left).anyMatch(c -> "SCREEN20".equals(c.couponID)));
        assertEquals(2, left.size());
    }

    @Test
    public void cancelLeavesAOneTimeCouponUsableAndOtherCouponsSucceedAtOnce() {
        // CASE10 also shows the one-time note, and its neutral button cancels it.
        CouponDetailActivity oneTime = openDetail(couponWithId("CASE10"));
        oneTime.findViewById(R.id.acd_acb_redeem_coupon).performClick();
        clickDialogButton(oneTime, "ONE_TIME_COUPON_NOTE_DIALOG_FRAGMENT", DialogInterface.BUTTON_NEUTRAL);
        // The set being empty shows that the cancel stored nothing; this relies on Robolectric
        // giving each test fresh preferences.
        assertTrue(PreferencesManager.getStringSet(PreferencesManager.PREF_ONE_TIME_IDS).isEmpty());
        // After a cancel, no redeem dialog is opened and the screen stays open.
        assertNull(oneTime.getSupportFragmentManager().findFragmentByTag("REDEEM_COUPON_DIALOG_FRAGMENT"));
        assertFalse(oneTime.isFinishing());

        // A null id takes the path for coupons that are not one-time: the redeem dialog opens
        // without the note.
        CouponDetailActivity reusable = openDetail(couponWithId(null));
        reusable.findViewById(R.id.acd_acb_redeem_coupon).performClick();
        // Idling commits the dialog's fragment transaction so that the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(reusable.getSupportFragmentManager().findFragmentByTag("REDEEM_COUPON_DIALOG_FRAGMENT"));
    }

    private static BoltMobileCoupon couponWithId(String id) {
        BoltMobileCoupon coupon = new BoltMobileCoupon();
        // The image URL points at StandInServer on the port the build puts in the stub.server.port
        // property.
        coupon.imageUrl = "http://127.0.0.1:" + System.getProperty("stub.server.port") + "/_app/images/coupon-case.png";
        coupon.couponID = id;
        return coupon;
    }

    private static CouponDetailActivity openDetail(BoltMobileCoupon coupon) {
        // Passes the coupon in the EXTRA_COUPON intent extra that the detail screen reads; setup
        // runs the lifecycle through resume.
        return Robolectric.buildActivity(CouponDetailActivity.class,
                new Intent().putExtra(CouponDetailActivity.EXTRA_COUPON, coupon)).setup().get();
    }
}
