/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which draws through Google Play
 * services that no machine here has. Only the members the app calls; see README.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> map.setCamera(map.getTarget(), zoom));
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the map, less padding
     * (in pixels) on every side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            final double width = Math.max(1, map.getWidth() - 2 * padding);
            final double height = Math.max(1, map.getHeight() - 2 * padding);
            final LatLng southwest = bounds.southwest;
            final LatLng northeast = bounds.northeast;
            final double spanX = GoogleMap.worldX(northeast.longitude, 0) - GoogleMap.worldX(southwest.longitude, 0);
            final double spanY = GoogleMap.worldY(southwest.latitude, 0) - GoogleMap.worldY(northeast.latitude, 0);
            final double zoom = Math.min(log2(width / spanX), log2(height / spanY));
            map.setCamera(bounds.getCenter(), (float) zoom);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
