/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which draws through Google Play
 * services that no machine here has. Only the members the app calls; see README.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
