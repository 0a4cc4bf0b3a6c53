package com.pi.boltmobile.network;

import static org.junit.Assert.assertEquals;



import com.pi.boltmobile.R;
import com.pi.boltmobile.Screens;
import com.pi.boltmobile.StandInServer;
import com.pi.boltmobile.managers.ReferralManager;
import com.pi.boltmobile.menu.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {

    @After
    public void restartServer() {
        StandInServer.start();
    }

    @Test
    public void errorDialogShowsServerMessageThenConnectionMessage() {
        StandInServer.start();
        assertEquals("Please sign in again.", dialogMessageAfterFailedVerify());

        StandInServer.stop();
        assertEquals(Robolectric.setupActivity(MainMenuActivity.class).getString(R.string.error_connection), dialogMessageAfterFailedVerify());
    }

    private static String dialogMessageAfterFailedVerify() {
        MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);
        // ignoreElement turns the verify call into a completion, so blockingGet returns the
        // failure as a value instead of throwing it.
        Throwable error = ReferralManager.verify("unknown-token", "000000").ignoreElement().blockingGet();
        NetworkManager.handleError(error, activity, true);
        return Screens.dialogMessage(activity, "GENERIC_ERROR_DIALOG");
    }
}
