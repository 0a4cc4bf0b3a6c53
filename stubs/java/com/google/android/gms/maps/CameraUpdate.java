/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which draws through Google Play
 * services that no machine here has. Only the members the app calls; see README.
 */
package com.google.android.gms.maps;

/**
 * A change of the camera, applied by GoogleMap.moveCamera or animateCamera.
 */
public final class CameraUpdate {

    interface Change {
        void applyTo(GoogleMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
