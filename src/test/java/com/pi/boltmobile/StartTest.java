package com.pi.boltmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.pi.boltmobile.menu.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsFromItsManifestAndHomeShowsSixCards() {
        assertSame(BoltApplication.getInstance(), RuntimeEnvironment.getApplication());

        MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.amm_rv_recyclerview);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(6, grid.getChildCount());
    }
}
