/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which draws through Google Play
 * services that no machine here has. Only the members the app calls; see README.
 */
package com.google.android.gms.maps.model;

/**
 * A marker's image, here a drawable resource.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
