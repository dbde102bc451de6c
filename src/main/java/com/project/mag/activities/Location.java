/*
 * Shows one coordinate from the starting intent as a marker on a Mapbox map, with its latitude and
 * longitude as text and the scan controls wired to NewScanDataManager. onCreate reads the extras,
 * slides the icons in, warns when mobile data looks off and asks WifiHandler for the mobile
 * network. onMapReady builds the style, layers and camera, then selects the marker through
 * onMapClick after 2000 ms. Selection lives in isMarkerSelected and the "selected-marker" source,
 * which onMapClick fills and deselectMarker resets. Each lifecycle call is forwarded to the
 * MapView, and onDestroy undoes the network request and listeners.
 */
package com.project.mag.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.project.mag.R;
import com.project.mag.communications.WifiHandler;
import com.project.mag.databinding.ActivityLocationBinding;
import com.project.mag.scanManager.NewScanDataManager;
import com.project.mag.utils.AnimationManager;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.CustomSnackbar;
import com.project.mag.utils.ScanButtonManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Location extends AppCompatActivity implements OnMapReadyCallback, MapboxMap.OnMapClickListener {

    /**
     * Both stay 0 until onCreate reads the intent extras; a missing extra leaves 0.
     */
    public double latitude = 0;
    public double longitude = 0;
    public ActivityLocationBinding binding;
    private WifiHandler.EnableWifi wifiListener;
    public NewScanDataManager scanDataManager;
    public SharedPreferences prefs;
    /**
     * Marker position built in onCreate; onMapReady, onMapClick and the selection timer all read
     * it.
     */
    public LatLng location;
    /**
     * Set true by the grow step in onMapClick and false by deselectMarker; it flips at once, not
     * when the 300 ms animation ends.
     */
    public boolean isMarkerSelected = false;
    /**
     * Null until onMapReady runs; onDestroy checks for that before removing the click listener.
     */
    public MapboxMap mapboxMap;
    /**
     * Looked up again from the style on every onMapClick call that finds a loaded style, then
     * handed to the animators.
     */
    public SymbolLayer selectedMarkerLayer;

    public Location() {
        super();
        // Takes the instance from NewScanDataManager.getInstance(); onCreate clears its packets
        // before the scan button manager is built.
        this.scanDataManager = NewScanDataManager.getInstance();
    }

    /**
     * Shifts a point by metres using a spherical radius of 6.366198e6 m. Example: 709 m gives 709
     * / 6.366198e6 = 1.114e-4 rad, about 0.00638°. The east shift is also divided by the cosine of
     * latLng.getLatitude(), so the same metres give a larger shift as that angle nears 90°.
     */
    public static LatLng offsetLatLng(LatLng latLng, double metersNorth, double metersEast) {
        double latOffset = Math.toDegrees(metersEast / (6.366198e6 * Math.cos(Math.toRadians(latLng.getLatitude())))); // longitude offset
        double lngOffset = Math.toDegrees(metersNorth / 6.366198e6); // latitude offset
        // The result keeps LatLng's (latitude, longitude) order: the north shift is added to
        // latitude and the east shift to longitude.
        return new LatLng(lngOffset + latLng.getLatitude(), latOffset + latLng.getLongitude());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_location);

        Context context = getApplicationContext();
        prefs = context.getSharedPreferences("MySavePref", MODE_PRIVATE);

        // A missing extra gives 0, so an intent without both keys puts the marker at latitude 0,
        // longitude 0.
        longitude = getIntent().getDoubleExtra("LonLoc", 0);
        latitude = getIntent().getDoubleExtra("LatLoc", 0);
        location = new LatLng(latitude, longitude);

        //  Offset the icons before animating them in.
        binding.rightIcon.setTranslationY(100);
        binding.recenterIcon.setTranslationY(-100);

        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(this);

        //  Slide the first icon into place.
        ImageView selectedIcon = binding.rightIcon;
        // The X deltas are equal, so the icon moves only vertically. Its translation is reset to 0
        // right after the old value is read. The view therefore rests in its final place while the
        // animation draws it moving from 100 px below up to that place over 2000 ms.
        float toXDelta0 = selectedIcon.getTranslationX();
        float fromXDelta0 = selectedIcon.getTranslationX();
        float fromYDelta0 = selectedIcon.getTranslationY();
        selectedIcon.setTranslationY(0);

        TranslateAnimation markerAnim0 = new TranslateAnimation(fromXDelta0, toXDelta0, fromYDelta0, 0);
        markerAnim0.setDuration(2000);
        markerAnim0.setRepeatCount(0);

        selectedIcon.startAnimation(markerAnim0);

        //  Slide the second icon into place.
        ImageView selectedIcon1 = binding.recenterIcon;
        // Same pattern as the first icon, but starting 100 px above and sliding down.
        float toXDelta1 = selectedIcon1.getTranslationX();
        float fromXDelta1 = selectedIcon1.getTranslationX();
        float fromYDelta1 = selectedIcon1.getTranslationY();
        selectedIcon1.setTranslationY(0);

        TranslateAnimation markerAnim1 = new TranslateAnimation(fromXDelta1, toXDelta1, fromYDelta1, 0);
        markerAnim1.setDuration(2000);
        markerAnim1.setRepeatCount(0);

        selectedIcon1.startAnimation(markerAnim1);

        //  Get latitude and set.
        String latitude1 = getResources().getString(R.string.lat) + " " + latitude;
        binding.coordinatesText.setText(latitude1);
        //  Get longitude and set.
        String longitude1 = getResources().getString(R.string.lon) + " " + longitude;
        binding.statusText.setText(longitude1);

        // Tapping the bottom panel pulses the zoom icon, vibrating unless vibrateEnableKey is
        // false, then leaves through onBackPressed and its fade-out.
        binding.bottomPanel.setOnClickListener(v -> {
            AnimationManager.pulseThenFade(this, binding.zoomIcon, 200,
                    200, prefs.getBoolean("vibrateEnableKey", true));
            onBackPressed();
        });

        // Clears packets already held by the scan data manager before the scan button manager is
        // attached to this screen's views.
        scanDataManager.packets.clear();
        new ScanButtonManager(this, scanDataManager, binding.locateIcon,
                binding.distanceText, binding.loadingView, binding.addressText,
                binding.divider, getString(R.string.start_scanning), binding.backIcon, binding.leftIcon, binding.titleText);
        // The listener removes itself on the first layout pass and does nothing else.
        binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        binding.rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        boolean isMobileEnabled = false;
        @SuppressLint("ServiceCast") ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled is not public API, so it is looked up by name on the runtime
            // class and invoked by reflection. Any failure, such as the method being absent, is
            // caught and leaves isMobileEnabled false, which shows the hint below.
            @SuppressLint("PrivateApi") Class<?> c = Class.forName(connectivityManager.getClass().getName());
            Method m = c.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            isMobileEnabled = (Boolean) m.invoke(connectivityManager);
            Log.e("fregregreg", isMobileEnabled + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown whenever mobile data is reported off or its state could not be read.
        if (!isMobileEnabled) {
            //  Show Snack bar message
            CustomSnackbar snackbar = new CustomSnackbar(this, binding.rootLayout,
                    getResources().getString(R.string.wifi_hint), Snackbar.LENGTH_SHORT);
            snackbar.snackbar.setAction(getResources().getString(R.string.ok), new SnackbarDismissListener(snackbar, 20));
            snackbar.snackbar.show();
        }

        //  Network
        WifiHandler.useMobileNetwork = true;
        // Set together with useMobileNetwork just above; onDestroy resets the flag, clears the
        // listener and unregisters the mobile network.
        WifiHandler.requestMobileNetwork(this);
        WifiHandler.wifiEnableListener = wifiListener = new LocationEnableWifiListener(this);

        // The observer is bound to this activity's lifecycle, so it stops receiving disabledState
        // changes once the activity is destroyed.
        ConnectionViewModel.instance.disabledState.observe(this,
                new DialogObserver(this));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void attachBaseContext(Context newBase) {
        // Same locale setup as in Help: the saved language is applied to the context before this
        // activity reads any resources.
        String lang = newBase.getSharedPreferences("MySavePref", MODE_PRIVATE)
                .getString("currentLang", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newBase = LocaleContextHelper.wrap(newBase, locale);
        } else {
            Resources resources = newBase.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The map may never have become ready, for example if the activity closes before
        // getMapAsync calls back.
        if (mapboxMap != null) {
            mapboxMap.removeOnMapClickListener(this);
        }

        binding.mapView.onDestroy();

        //  Network
        WifiHandler.useMobileNetwork = false;
        WifiHandler.clearWifiEnableListener(wifiListener);
        // The flag reset, the listener handback and the network unregister mirror the three
        // network steps at the end of onCreate.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        WifiHandler.unregisterMobileNetwork(manager);
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        // Stored here for onMapClick and onDestroy.
        this.mapboxMap = mapboxMap;
        mapboxMap.getUiSettings().setAttributionEnabled(false);
        mapboxMap.getUiSettings().setLogoEnabled(false);
        Style.Builder styleBuilder = new Style.Builder();
        styleBuilder.fromUri("mapbox://styles/sample-account/ck2h8g2hr01ka1cl23xxolyo4");
        @SuppressWarnings("deprecation") Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_black_selected);
        // ICON_SELECTED and ICON_NOT_SELECTED are the image names that the grow and shrink
        // animators switch the selected layer between.
        styleBuilder.withImage("ICON_SELECTED", iconBitmap, false);
        @SuppressWarnings("deprecation") Bitmap iconBitmapNotSelected = BitmapFactory.decodeResource(getResources(), R.drawable.icon_black_not_selected);
        styleBuilder.withImage("ICON_NOT_SELECTED", iconBitmapNotSelected, false);

        // Runs once the style has loaded; the sources, layers and click listener are added only
        // here because they need the loaded style.
        mapboxMap.setStyle(styleBuilder, style -> {
            ArrayList<Feature> symbolLayerIconFeatureList = new ArrayList<>();
            // GeoJSON takes longitude first, hence fromLngLat with the arguments in the reverse of
            // LatLng's order.
            symbolLayerIconFeatureList.add(Feature.fromGeometry(Point.fromLngLat(location.getLongitude(), location.getLatitude())));
            GeoJsonSource markerSource = new GeoJsonSource("marker-source", FeatureCollection.fromFeatures(symbolLayerIconFeatureList));
            style.addSource(markerSource);
            @SuppressWarnings("deprecation") Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_black_not_selected);
            style.addImage("my-marker-image", icon, false);
            Layer unselectedMarkerLayer = new SymbolLayer("marker-layer", "marker-source");
            // The icon is shifted 9 units up from its point, and overlap is allowed so it is still
            // drawn when it collides with other symbols.
            unselectedMarkerLayer.setProperties(PropertyFactory.iconImage("my-marker-image"),
                    new LayoutPropertyValue<>("icon-offset",new Float[]{0f, -9f}),
                    new LayoutPropertyValue<>("icon-allow-overlap", true)
            );
            style.addLayer(unselectedMarkerLayer);

            //  Selected marker
            GeoJsonSource selectedMarkerSource = new GeoJsonSource("selected-marker");
            // Starts empty. onMapClick copies the tapped marker's geometry into it, so this layer
            // draws over the base marker only while something is selected.
            style.addSource(selectedMarkerSource);
            Layer selectedLayer = new SymbolLayer("selected-marker-layer", "selected-marker");
            selectedLayer.setProperties(PropertyFactory.iconImage("my-marker-image"),
                    new LayoutPropertyValue<>("icon-offset",new Float[]{0f, -9f}));
            style.addLayer(selectedLayer);
            mapboxMap.addOnMapClickListener(this);
            mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        });

        // These latitudes run from -55 to 60, so the centre latitude of the bounds is (-55 + 60) /
        // 2 = 2.5.
        LatLng northEast = new LatLng(-55, 250);
        LatLng southWest = new LatLng(60, -250);

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(northEast);
        boundsBuilder.include(southWest);
        LatLngBounds latLngBounds = boundsBuilder.build();

        LatLng center = latLngBounds.getCenter();
        // 709 m is about 0.00638° of latitude, so the two offset corners sit near latitudes 2.4936
        // and 2.5064. Both lie inside -55 to 60, which the builder already holds, so including
        // them leaves the latitude span unchanged.
        LatLng northEast1 = offsetLatLng(center, 709, 709);
        LatLng southWest1 = offsetLatLng(center, -709, -709);

        boundsBuilder.include(southWest1);
        boundsBuilder.include(northEast1);
        LatLngBounds latLngBounds1 = boundsBuilder.build();

        // The camera target can move only within these bounds; zoom cannot go below 3, and tilt
        // gestures are off.
        mapboxMap.setLatLngBoundsForCameraTarget(latLngBounds1);
        mapboxMap.getUiSettings().setTiltGesturesEnabled(false);

        mapboxMap.setMinZoomPreference(3);
        // Flies from the map's starting view to the marker at zoom 4 with a 55° tilt over 2500 ms.
        CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
        positionBuilder.target(location);
        positionBuilder.tilt(55);
        positionBuilder.zoom(4.0);
        CameraPosition newPosition = positionBuilder.build();

        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 2500, null);

        // After 2000 ms, before the 2500 ms flight ends, the marker is selected as if tapped at
        // its own position; the ticks every 500 ms do nothing. If the style has not loaded by
        // then, onMapClick finds no style and selects nothing.
        new CountDownTimer(2000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                onMapClick(location);
            }
        }.start();
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // While the style is still loading, the method skips everything and returns true,
        // consuming the click.
        Style style = mapboxMap.getStyle();
        if (style != null){
            selectedMarkerLayer = (SymbolLayer) style.getLayer("selected-marker-layer");
            // Both layers are queried at the screen pixel of the tapped point, so a tap selects
            // whatever marker is drawn there, not only one at the exact coordinate.
            PointF pixel = mapboxMap.getProjection().toScreenLocation(point);
            List<Feature> selectedLocations = mapboxMap.queryRenderedFeatures(pixel, "marker-layer");
            List<Feature> selectedLocations1 = mapboxMap.queryRenderedFeatures(pixel, "selected-marker-layer");
            // A tap on the highlighted marker zooms to 14 over 700 ms, centred on the intent's
            // location rather than on the tapped point.
            if (selectedLocations1.size() > 0) {
                LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
                CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
                positionBuilder.target(center);
                positionBuilder.zoom(14.0);
                CameraPosition newPosition = positionBuilder.build();
                mapboxMap.animateCamera(
                        CameraUpdateFactory.newCameraPosition(newPosition), 700, null);
            }
            // If the highlight was hit while already selected, nothing else changes, and false
            // leaves the click unconsumed.
            if (selectedLocations1.size() > 0 && isMarkerSelected) {
                return false;
            }
            // A tap on empty map clears any selection.
            if (selectedLocations.isEmpty()) {
                if (isMarkerSelected) deselectMarker(selectedMarkerLayer);
                return false;
            }
            // Only the first feature hit is copied; the marker source holds a single feature, so
            // at most one is found.
            GeoJsonSource source = (GeoJsonSource) style.getSource("selected-marker");
            if (source != null) {
                source.setGeoJson(FeatureCollection.fromFeatures(
                        new Feature[]{Feature.fromGeometry(selectedLocations.get(0).geometry())}));
            }
            // An earlier selection is shrunk back before the new one grows.
            if (isMarkerSelected) {
                deselectMarker(selectedMarkerLayer);
            }
            // Always true here, since the empty case returned above; the highlight grows from size
            // 1 to 1.1 over 300 ms.
            if (selectedLocations.size() > 0) {
                final SymbolLayer selectedLayer = selectedMarkerLayer;
                ValueAnimator symbolAnimator = new ValueAnimator();
                symbolAnimator.setObjectValues(1f, 1.1f);
                symbolAnimator.setDuration(300);
                symbolAnimator.addUpdateListener(new SelectedIconGrowListener(this, selectedLayer));
                symbolAnimator.start();
                isMarkerSelected = true;
                return true;
            }
        }
        return true;
    }

    /**
     * Shrinks the given layer from 1.1 back to 1 over 300 ms while switching it to
     * ICON_NOT_SELECTED. The flag drops to false immediately, so a tap during that window is
     * treated as unselected.
     */
    public final void deselectMarker(final SymbolLayer selectedLayer) {
        ValueAnimator symbolAnimator = new ValueAnimator();
        symbolAnimator.setObjectValues(1.1f, 1f);
        symbolAnimator.setDuration(300);
        symbolAnimator.addUpdateListener(animation -> selectedLayer.setProperties(
                PropertyFactory.iconImage("ICON_NOT_SELECTED"), new LayoutPropertyValue<>("icon-size", (float) animation.getAnimatedValue())));
        symbolAnimator.start();
        isMarkerSelected = false;
    }

    //  Apply the exit transition.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out);
    }

    /**
     * From here on, each lifecycle call is also forwarded to the MapView, which needs them to run
     * its map and keep its saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        // Pause is forwarded before super, while stop and destroy are forwarded after super.
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }
}
