// Stand-in for AMap's map controller (renderer not served): keeps the markers, lines, camera, settings and listeners that the code gives it;
// in its map view each marker is a plain view that a tap reaches (it calls the marker click listener, as the map would) and the info
// window is the view that the InfoWindowAdapter returns.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on the map surface never reaches a listener here, so the map click listener is kept but
 * never called, unlike AMap, which calls it for a tap on the map.
 */
public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context context;
    private final ViewGroup layer;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void removeMarker(Marker marker) {
            markers.remove(marker);
            for (int i = layer.getChildCount() - 1; i >= 0; i--) {
                if (layer.getChildAt(i).getTag() == marker) layer.removeViewAt(i);
            }
        }

        /**
         * Shows the adapter's view (its window, else its contents) in the map view; the map shows one window at a time.
         */
        @Override
        public void showInfoWindow(Marker marker) {
            if (infoWindowMarker != null && infoWindowMarker != marker) infoWindowMarker.hideInfoWindow();
            hideInfoWindow(marker);
            View view = null;
            if (infoWindowAdapter != null) {
                view = infoWindowAdapter.getInfoWindow(marker);
                if (view == null) view = infoWindowAdapter.getInfoContents(marker);
            }
            if (view == null) return;
            final Marker shown = marker;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(shown);
                }
            });
            infoWindowMarker = marker;
            infoWindowView = view;
            // The window is added at the layer's top-left at its own size, unlike AMap, which
            // places it above the marker and applies the options' info window offset.
            layer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker != infoWindowMarker) return;
            if (infoWindowView != null) layer.removeView(infoWindowView);
            infoWindowMarker = null;
            infoWindowView = null;
        }
    };

    // AMap opens on Beijing at zoom 10 until the camera is moved.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private AMapLocationClient ownLocationClient;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private Location myLocation;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private int mapType = 1;
    private boolean trafficEnabled;
    private boolean buildingsShown = true;
    private boolean mapTextShown = true;
    private int centerPointX = -1;
    private int centerPointY = -1;

    private final LocationSource.OnLocationChangedListener myLocationReceiver = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!myLocationEnabled || location == null) return;
            myLocation = location;
            if (onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        }
    };

    /**
     * A map shown in a map view, which holds its markers' views and its info window.
     */
    AMap(Context context, ViewGroup layer) {
        this.context = context;
        this.layer = layer;
    }

    /**
     * Called by the map view once it is created: the stand-in has nothing to load, so the load
     * listener hears it on the next pass of the main loop.
     */
    void notifyLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
            }
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        setMyLocationEnabled(false);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        // The marker's plain view, tagged with its marker: a tap on it is a tap on the marker.
        View view = new View(context);
        view.setTag(marker);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        // Every marker view is a 32 dp square at the layer's top-left whatever its position or
        // icon, unlike AMap, which draws the icon at the marker's point.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        layer.addView(view, new FrameLayout.LayoutParams(size, size));
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        com.amap.api.maps.model.LatLngBounds.Builder builder = new com.amap.api.maps.model.LatLngBounds.Builder();
        boolean any = false;
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
            if (option.getPosition() != null) {
                builder.include(option.getPosition());
                any = true;
            }
        }
        if (moveToCenter && any) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        }
        return added;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * The markers on the map; the stand-in has no screen, so every marker counts as shown.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * The lines on the map.
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void clear() {
        clear(false);
    }

    /**
     * The stand-in draws no own-location dot, so keeping it changes nothing here.
     */
    public void clear(boolean keepMyLocation) {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        markers.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /**
     * The new position is taken at once, exactly as in moveCamera, unlike AMap, which animates the
     * camera to it over time.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    private void applyCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : cameraPosition.target;
        // A bounds update only centres the camera and keeps the zoom, unlike AMap, which also
        // picks the zoom that fits the bounds within the padding.
        if (update.bounds != null) {
            target = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
        }
        float zoom = Float.isNaN(update.zoom) ? cameraPosition.zoom : update.zoom;
        float tilt = Float.isNaN(update.tilt) ? cameraPosition.tilt : update.tilt;
        float bearing = Float.isNaN(update.bearing) ? cameraPosition.bearing : update.bearing;
        final CameraPosition moved = new CameraPosition(target, zoom, tilt, bearing);
        cameraPosition = moved;
        // As on the map, listeners hear of the move after the call that made it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(moved);
                if (onCameraChangeListener != null) onCameraChangeListener.onCameraChangeFinish(moved);
            }
        });
    }

    /**
     * Only stored in this stub, unlike AMap, which makes the camera target show at this screen
     * point.
     */
    public void setPointToCenter(int x, int y) {
        centerPointX = x;
        centerPointY = y;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled) {
            setMyLocationEnabled(false);
            locationSource = source;
            setMyLocationEnabled(true);
        } else {
            locationSource = source;
        }
    }

    /**
     * Turning the own-location layer on activates the location source, or without one the map's own
     * location client, which hands on the fixes a run gives AMapLocationClient.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (enabled) {
            if (locationSource != null) {
                locationSource.activate(myLocationReceiver);
            } else {
                ownLocationClient = new AMapLocationClient(context);
                ownLocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        if (location != null && location.getErrorCode() == 0) {
                            myLocationReceiver.onLocationChanged(location);
                        }
                    }
                });
                ownLocationClient.startLocation();
            }
        } else {
            if (locationSource != null) {
                locationSource.deactivate();
            }
            if (ownLocationClient != null) {
                ownLocationClient.onDestroy();
                ownLocationClient = null;
            }
        }
    }

    /**
     * The style is only stored, so its locating type and interval take no effect here, unlike
     * AMap, which uses them for its own-location layer.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /**
     * Map type, traffic, buildings and map text are only stored in this stub, unlike AMap, which
     * redraws the map for each.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void showBuildings(boolean shown) {
        buildingsShown = shown;
    }

    public void showMapText(boolean shown) {
        mapTextShown = shown;
    }

    /**
     * The renderer is not served, so there is no picture to take and the listener hears nothing.
     */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
    }
}
