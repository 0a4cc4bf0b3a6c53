/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), which draws through Google Play
 * services that no machine here has. Only the members the app calls; see README.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment whose view is the map.
 */
public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        map = new GoogleMap(mapView);
        for (OnMapReadyCallback callback : waiting) {
            mapView.post(() -> callback.onMapReady(map));
        }
        waiting.clear();
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /**
     * Hands the callback a GoogleMap on the main thread, once the view exists.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waiting.add(callback);
        } else {
            final GoogleMap ready = map;
            getView().post(() -> callback.onMapReady(ready));
        }
    }
}
