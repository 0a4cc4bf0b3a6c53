/*
 * Places a view for each interest point inside a root view, at the point's coordinates multiplied
 * by a scale factor. A point with a click listener is wrapped in a square hit area of its hit-box
 * diameter, and that hit area carries the listener. A point without a listener is added as its own
 * bare view.
 */
package com.pi.general.pointsofinterest;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.annimon.stream.Stream;

import java.util.List;

public class PointsOfInterestUtils {
    public static void addInterestPoints(Activity parentActivity, ViewGroup rootView, float coordinateScaler, List<InterestPoint> interestPoints) {
        Stream.of(interestPoints)
                .forEach(point -> addAInterestPoint(parentActivity, rootView, coordinateScaler, point));
    }

    public static void addAInterestPoint(Activity parentActivity, ViewGroup rootView, float coordinateScaler, InterestPoint interestPoint) {
        // Centres the placed view on the scaled coordinate: the hit box of a clickable point, else
        // the point itself. Example: xCoord 100, scaler 2 and a view 40 across give x = 180.
        float halfViewWidthHeight = (interestPoint.onClickListener != null ? interestPoint.getHitBoxDiameter() : interestPoint.getDiameter()) / 2f;

        // The view that gets positioned and added to the root is the wrapper when one exists, not
        // the inner image.
        View infoPointView = createInfoPoint(parentActivity, rootView, interestPoint.getHitBoxDiameter(), interestPoint);
        infoPointView.setX(interestPoint.xCoord * coordinateScaler - halfViewWidthHeight);
        infoPointView.setY(interestPoint.yCoord * coordinateScaler - halfViewWidthHeight);

        rootView.addView(infoPointView);
    }

    @NonNull
    private static View createInfoPoint(Activity parentActivity, ViewGroup rootView, int hitBoxDiameterInPixels, InterestPoint interestPoint) {
        View infoPointImage = interestPoint.createView(parentActivity, rootView);

        if (interestPoint.onClickListener != null) {
            ViewGroup infoPointHitArea = createInfoPointHitArea(parentActivity, hitBoxDiameterInPixels);
            infoPointHitArea.setOnClickListener(interestPoint.onClickListener);
            infoPointHitArea.addView(infoPointImage);
            // Lets the image follow the hit area's pressed and focused state, because only the
            // wrapper receives the click.
            infoPointImage.setDuplicateParentStateEnabled(true);
            return infoPointHitArea;
        } else {
            // Without a listener the image is returned bare, so the hit-box diameter passed in
            // goes unused.
            return infoPointImage;
        }
    }

    private static ViewGroup createInfoPointHitArea(Activity parentActivity, int hitBoxDiameterInPixels) {
        LinearLayout infoPointHitArea = new LinearLayout(parentActivity);
        // The hit area is a square with sides equal to the hit-box diameter; setGravity below
        // centres the image inside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(hitBoxDiameterInPixels, hitBoxDiameterInPixels);
        params.gravity = Gravity.CENTER;
        infoPointHitArea.setLayoutParams(params);
        infoPointHitArea.setGravity(Gravity.CENTER);
        return infoPointHitArea;
    }
}
