package com.pi.general.pointsofinterest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

/**
 * A point on an image, placed by PointsOfInterestUtils. Coordinates are in the image's own units and
 * are scaled when placed; diameters are in pixels. A null onClickListener makes the point inert.
 */
public class InterestPoint {
    public final float xCoord;
    public final float yCoord;
    public final View.OnClickListener onClickListener;
    private final int diameter;
    private final int hitBoxDiameter;
    @DrawableRes
    private final int imageResource;

    public InterestPoint(float xCoord, float yCoord, int diameter, int hitBoxDiameter, @DrawableRes int imageResource, View.OnClickListener onClickListener) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        this.diameter = diameter;
        this.hitBoxDiameter = hitBoxDiameter;
        this.imageResource = imageResource;
        this.onClickListener = onClickListener;
    }

    public int getDiameter() {
        return diameter;
    }

    public int getHitBoxDiameter() {
        return hitBoxDiameter;
    }

    public View createView(Activity parentActivity, ViewGroup rootView) {
        ImageView imageView = new ImageView(parentActivity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(diameter, diameter));
        imageView.setImageResource(imageResource);
        return imageView;
    }
}
