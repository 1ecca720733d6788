/*
 * Base for map screens: it hosts a child SupportMapFragment from a shared layout and leaves map
 * setup to subclasses through onMapReady. onViewCreated starts loading the map asynchronously,
 * prepares a bounds builder and camera update, and registers a local broadcast receiver that turns
 * the my-location layer on or off. onDestroyView removes the child map and unregisters the
 * receiver, keeping registration paired with each created view. gMap is never assigned in this
 * class, and the receiver acts only once it is non-null.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.util.Utils;

public abstract class BaseMapFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    public GoogleMap gMap;
    private SupportMapFragment mapFragment;
    /**
     * builder and cu are public so subclasses can reuse them; each view creation replaces builder
     * with a fresh, empty one.
     */
    public LatLngBounds.Builder builder;
    public  CameraUpdate cu;
    public Marker lastClickMarker;

    /**
     * Reacts only to the location-availability action, only after gMap is set, and only while fine
     * location is granted, since setMyLocationEnabled requires that permission. A missing extra
     * reads as false and hides the location layer.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ApplicationConstant.ACTION_LOCATION_AVAILABILITY) && gMap != null
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                gMap.setMyLocationEnabled(intent.getBooleanExtra(MainActivity.EXTRA_LOCATION_AVAILABLE, false));
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmap);
        // getMapAsync returns at once; the map arrives later through onMapReady on the main
        // thread.
        mapFragment.getMapAsync( this);
        initMapMarkerAndCamera();

        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(ApplicationConstant.ACTION_LOCATION_AVAILABILITY));
    }

    @Override
    public void onDestroyView() {
        // commitAllowingStateLoss lets the removal go through even after the host's state has been
        // saved, where commit would throw.
        getChildFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_track_map;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker click behaviour of centring on the marker
        // and opening its info window.
        return false;
    }

    @Override
    public abstract void onMapReady(GoogleMap googleMap);

    /**
     * On a new builder with no points, build throws IllegalStateException, which is caught here;
     * builder is still replaced, but cu keeps its earlier value, null the first time.
     */
    public void initMapMarkerAndCamera() {
        try {
            builder = new LatLngBounds.Builder();
            cu = CameraUpdateFactory.newLatLngBounds(builder.build(), Utils.getMapPadding(context));
        } catch (Exception ex) {

        }
    }

}
