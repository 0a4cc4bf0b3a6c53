/*
 * Checks where PointsOfInterestUtils places interest points on an image scaled by 2. Only a point
 * with a click listener gets a LinearLayout hit box around its icon; a point without one is added
 * as a bare ImageView.
 */
package com.pi.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pi.general.pointsofinterest.InterestPoint;
import com.pi.general.pointsofinterest.PointsOfInterestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointsOfInterestTest {

    @Test
    public void pointsSitAtTheirScaledPlaceAndClickableOnesInsideTheirHitBox() {
        TestScreen screen = Robolectric.setupActivity(TestScreen.class);
        FrameLayout image = new FrameLayout(screen);
        List<String> tapped = new ArrayList<>();
        InterestPoint tappable = new InterestPoint(100, 50, 40, 60, android.R.drawable.star_on, view -> tapped.add("tap"));
        InterestPoint plain = new InterestPoint(10, 20, 20, 20, android.R.drawable.star_off, null);
        PointsOfInterestUtils.addInterestPoints(screen, image, 2f, List.of(tappable, plain));

        LinearLayout hitBox = (LinearLayout) image.getChildAt(0);
        // Worked example: the expected 170 and 70 are 100×2 and 50×2, each less half of the
        // 60-pixel box. The bare point's 10 and 30 below are 10×2 and 20×2, each less 10.
        assertEquals(170f, hitBox.getX(), 0f);
        assertEquals(70f, hitBox.getY(), 0f);
        assertEquals(60, hitBox.getLayoutParams().width);
        ImageView point = (ImageView) hitBox.getChildAt(0);
        // Duplicating parent state makes the icon draw the hit box's pressed state.
        assertTrue(point.isDuplicateParentStateEnabled());
        hitBox.performClick();
        assertEquals(List.of("tap"), tapped);

        ImageView bare = (ImageView) image.getChildAt(1);
        assertEquals(10f, bare.getX(), 0f);
        assertEquals(30f, bare.getY(), 0f);
        assertFalse(bare.hasOnClickListeners());
    }
}
