/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which draws through Google Play
 * services that no machine here has. Only the members the app calls; see README.
 */
package com.google.android.gms.maps.model;

import android.view.View;

/**
 * A marker on the map, shown as a tappable view.
 */
public final class Marker {
    private final LatLng position;
    private final View view;

    public Marker(LatLng position, View view) {
        this.position = position;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }
}
