/*
 * Shows delivery shops from the local database as markers on a Google map. The child
 * SupportMapFragment delivers the map asynchronously; onMapReady caps zoom and asks MapsPresenter
 * for the shop list, which returns through setDeliverList. Each shop then goes through setMarker,
 * which adds or moves a marker keyed by customer name in mMarkers and refits the camera to every
 * marker. Because the list is requested only from onMapReady, mMap is always set before any marker
 * is placed.
 */
package com.jalnerex.distribution.fragments.mapsView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class MapsFragment extends MvpFragment<MapsPresenter> implements MapsView, OnMapReadyCallback {

    private GoogleMap mMap;
    /**
     * Keyed by customer name, so two shops with the same name share one marker, and the later
     * shop's position wins.
     */
    private HashMap<String, Marker> mMarkers = new HashMap<>();
    private View rootView;
    private static final String TAG = MapsFragment.class.getSimpleName();
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Limits how far the bounds fit can zoom in, e.g. when a single marker makes the bounds
        // one point.
        mMap.setMaxZoomPreference(16);
        // Loading starts only once the map exists, so setMarker can use mMap.
        presenter.getDataFromLocalDataBase(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_maps, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inIt();
        onClick();
    }

    private void onClick() {


    }

    private void inIt() {
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    @Override
    public void setDeliverList(ArrayList<DeliveryShopDaoModel> deliverList) {
        // Every setMarker call re-animates the camera, so the final view spans all markers placed
        // after the last shop.
        for (int i = 0; i < deliverList.size(); i++) {
            setMarker(deliverList.get(i));
        }


    }

    @Override
    protected MapsPresenter createPresenter() {
        return new MapsPresenter(this);
    }

    // Adds or moves the customer's marker, then fits the camera to all markers
    private void setMarker(DeliveryShopDaoModel deliveryShopDaoModel) {
        String title = deliveryShopDaoModel.getCustomerName();
        // Shops with an empty latitude get no marker; only the latitude is checked for emptiness.
        if (!deliveryShopDaoModel.getLatitude().isEmpty()) {
            double lat = Double.parseDouble(deliveryShopDaoModel.getLatitude());
            double lng = Double.parseDouble(deliveryShopDaoModel.getLongitude());
            LatLng position = new LatLng(lat, lng);
            if (!mMarkers.containsKey(title)) {
                mMarkers.put(title, mMap.addMarker(new MarkerOptions()
                        .title(title)
                        .position(position)));
            } else {
                mMarkers.get(title).setPosition(position);
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : mMarkers.values()) {
                builder.include(marker.getPosition());
            }
            // The 300 is padding in pixels kept between the bounds and the map edges.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300));
        }
    }
}
