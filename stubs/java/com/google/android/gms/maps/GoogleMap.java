/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which draws through Google Play
 * services that no machine here has. Only the members the app calls; see README.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map drawn as a plain view: each marker is a tappable image placed at its point by the Web
 * Mercator projection of the current camera.
 */
public final class GoogleMap {

    public static final float MIN_ZOOM = 0f;
    public static final float MAX_ZOOM = 21f;
    private static final double TILE_SIZE = 256;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final FrameLayout view;
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener onMarkerClickListener;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> placeMarkers());
    }

    public Marker addMarker(MarkerOptions options) {
        final ImageView markerView = new ImageView(view.getContext());
        if (options.getIcon() != null) {
            markerView.setImageResource(options.getIcon().getResourceId());
        }
        final Marker marker = new Marker(options.getPosition(), markerView);
        markerView.setOnClickListener(v -> {
            // With no listener a tap does nothing, and the listener's result is ignored. The
            // Google Maps SDK instead centres the marker and opens its info window when there is
            // no listener or it returns false.
            if (onMarkerClickListener != null) {
                onMarkerClickListener.onMarkerClick(marker);
            }
        });
        markers.add(marker);
        view.addView(markerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placeMarkers();
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * The callback runs once the map has been laid out.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (view.isLaidOut()) {
            view.post(callback::onMapLoaded);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onMapLoaded();
            }
        });
    }

    public void moveCamera(CameraUpdate update) {
        update.change.applyTo(this);
    }

    /**
     * Moves at once; the callback, if any, hears that the move is finished.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // durationMs is ignored: unlike the SDK, which animates over that time and reports later,
        // this stub moves at once and calls onFinish before returning.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public LatLng getTarget() {
        return target;
    }

    int getWidth() {
        return view.getWidth();
    }

    int getHeight() {
        return view.getHeight();
    }

    void setCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        placeMarkers();
    }

    static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * TILE_SIZE * Math.pow(2, zoom);
    }

    static double worldY(double latitude, double zoom) {
        final double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE * Math.pow(2, zoom);
    }

    private void placeMarkers() {
        for (Marker marker : markers) {
            final View markerView = marker.getView();
            final LatLng position = marker.getPosition();
            // The icon's bottom centre points at the marker's place.
            markerView.setX((float) (view.getWidth() / 2.0 + worldX(position.longitude, zoom) - worldX(target.longitude, zoom) - markerView.getWidth() / 2.0));
            markerView.setY((float) (view.getHeight() / 2.0 + worldY(position.latitude, zoom) - worldY(target.latitude, zoom) - markerView.getHeight()));
        }
    }
}
