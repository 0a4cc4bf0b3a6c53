/*
 * Shows every store from Store.getAllStores on a map, one custom marker each, and opens
 * LocationDetailActivity for the store whose marker is tapped. Stores load in onCreate. Once the
 * map is ready, markers are added and a marker-to-store map is filled, and the camera is fitted to
 * all stores and then zoomed.
 */
package com.pi.boltmobile.contact;

import android.content.Intent;
import android.os.Bundle;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pi.boltmobile.AbstractBaseRxAppCompatActivity;
import com.pi.boltmobile.R;
import com.pi.boltmobile.models.Store;

import java.util.List;
import java.util.Map;

public class ChooseLocationActivity extends AbstractBaseRxAppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private List<Store> stores;
    private Map<Marker, Store> markerStoreMap;
    private GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);

        stores = Store.getAllStores(this);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync calls onMapReady later, and until then map and markerStoreMap stay null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Markers are added before the click listener is set, so markerStoreMap is filled by the
        // time any tap can reach onMarkerClick.
        final LatLngBounds bounds = addMarkersToMap(map);

        map.setOnMarkerClickListener(this);
        // Fit all store markers once the map has been laid out, then zoom in.
        map.setOnMapLoadedCallback(() -> {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            // The animated zoom to level 12 over 800 ms runs after the fit, so the final zoom is
            // always 12 whatever level the fit chose; with stores far apart, the end view shows
            // only the area around the fitted centre.
            map.animateCamera(CameraUpdateFactory.zoomTo(12f), 800, null);
        });

    }

    // Opens the detail screen of the tapped store and consumes the click.
    @Override
    public boolean onMarkerClick(Marker marker) {

        Intent i = new Intent(ChooseLocationActivity.this,
                LocationDetailActivity.class);
        i.putExtra(LocationDetailActivity.EXTRA_STORE_LOCATION, markerStoreMap.get(marker));
        startActivity(i);
        return true;
    }

    private LatLngBounds addMarkersToMap(GoogleMap googleMap) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Each store's new marker becomes the key and the store the value, and the same pass
        // widens the bounds builder by that store's coordinate. build needs at least one included
        // point, so an empty store list makes it throw IllegalStateException.
        markerStoreMap = Stream.of(stores)
                .collect(Collectors.toMap(store -> {

                    final Marker marker = googleMap.addMarker(
                            new MarkerOptions()
                                    .position(store.coordinate())
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
                    );
                    builder.include(store.coordinate());
                    return marker;

                }, store -> store));
        return builder.build();
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "ContactReview";
    }

}
