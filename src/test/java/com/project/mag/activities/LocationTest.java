/*
 * Exercises the Location screen: opening it with or without coordinates, the mobile-data hint, the
 * network callback it registers through WifiHandler, leaving through the bottom panel, and the map
 * once it is ready. For the map tests, Mapbox's native renderer and style layers are replaced by
 * Robolectric shadows. The renderer projects coordinates straight to pixels and reports a hit only
 * on a marker at the opened place, and the layer shadows keep the layout properties the activity
 * sets. mapReady then sends the renderer's surface-created and style-loaded signals by reflection,
 * so the activity's map callbacks run as on a device.
 */
package com.project.mag.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.project.mag.R;
import com.project.mag.communications.WifiHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Both extras are set together, and only when lat is given. With a null lat the intent carries
     * no extras, which the tests expect to mean 0,0.
     */
    private static ActivityController<Location> open(Double lat, Double lon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Location.class);
        if (lat != null) {
            intent.putExtra("LatLoc", lat).putExtra("LonLoc", lon);
        }
        ActivityController<Location> controller = Robolectric.buildActivity(Location.class, intent).setup();
        // Runs work posted during setup, so the assertions see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text matches exactly. It can find a
     * message wherever it is placed, not only through the binding.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ConnectivityManager connectivity() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    @Test
    public void opensWithThePlaceAndAsksForMobileData() {
        Location activity = open(52.52, 13.4).get();

        assertEquals(new LatLng(52.52, 13.4), activity.location);
        // The latitude goes in coordinatesText and the longitude in statusText, each after its
        // label and a space, using Double's string form: 52.52 and 13.4.
        assertEquals(activity.getString(R.string.lat) + " 52.52", activity.binding.coordinatesText.getText().toString());
        assertEquals(activity.getString(R.string.lon) + " 13.4", activity.binding.statusText.getText().toString());
        // Opening the screen must switch traffic to mobile data: the flag is set, the handler's
        // callback is registered with the connectivity manager, and a Location-specific Wi-Fi
        // listener is installed.
        assertTrue(WifiHandler.useMobileNetwork);
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().contains(WifiHandler.mobileNetworkCallback));
        assertTrue(WifiHandler.wifiEnableListener instanceof LocationEnableWifiListener);
        // Mobile data is off on this host, so the hint is shown.
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.wifi_hint)));
    }

    @Test
    public void opensWithoutAPlaceAtZeroZeroAndNoHintWhenMobileDataIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // Subscription 1 becomes the default data subscription and is mapped to this
        // TelephonyManager, so enabling data on it is the mobile-data state the screen sees.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        shadowOf(telephony).setDataEnabled(true);

        Location activity = open(null, null).get();

        // Without extras the place falls back to 0,0, shown as 0.0 by Double's string form.
        assertEquals(new LatLng(0, 0), activity.location);
        assertEquals(activity.getString(R.string.lat) + " 0.0", activity.binding.coordinatesText.getText().toString());
        assertFalse(shows(activity.getWindow().getDecorView(), activity.getString(R.string.wifi_hint)));
    }

    @Test
    public void bottomPanelGoesBackAndDestroyReleasesMobileNetwork() {
        ActivityController<Location> controller = open(52.52, 13.4);
        Location activity = controller.get();

        // The bottom panel must finish the screen with the same fade-out used on back.
        activity.binding.bottomPanel.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

        // The flag is cleared and the network callback unregistered only once the lifecycle
        // reaches destroy, so the controller is driven all the way there.
        controller.pause().stop().destroy();
        assertFalse(WifiHandler.useMobileNetwork);
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());
    }

    /**
     * Stands in for the map's native renderer: a plain projection (x = longitude, y = latitude),
     * one marker drawn in "marker-layer" at {@link #marker}, and the last camera flight and style.
     */
    @Implements(className = "com.mapbox.mapboxsdk.maps.NativeMapView")
    public static class ShadowRenderer {
        /**
         * These are static because Robolectric creates the shadow instances itself. mapReady sets
         * marker before opening the screen, and the tests read flight and styleUrl afterwards.
         */
        static LatLng marker;
        static double[] flight;
        static String styleUrl;

        @Implementation
        protected PointF nativePixelForLatLng(double lat, double lon) {
            // x is longitude and y is latitude, so the place 52.52, 13.4 projects to the pixel
            // (13.4, 52.52).
            return new PointF((float) lon, (float) lat);
        }

        @Implementation
        protected Feature[] nativeQueryRenderedFeaturesForPoint(float x, float y, String[] layerIds, Object[] filter) {
            // A hit needs both pixel coordinates within 0.001 of the marker and marker-layer among
            // the queried layers. For example, a tap at LatLng(10, 10) projects to (10, 10), far
            // from (13.4, 52.52), and gets no feature.
            boolean hit = marker != null && Math.abs(x - marker.getLongitude()) < 1e-3 && Math.abs(y - marker.getLatitude()) < 1e-3;
            return hit && Arrays.asList(layerIds).contains("marker-layer")
                    ? new Feature[]{Feature.fromGeometry(Point.fromLngLat(marker.getLongitude(), marker.getLatitude()))}
                    : new Feature[0];
        }

        @Implementation
        protected void nativeFlyTo(double bearing, double lat, double lon, long duration, double pitch, double zoom, double[] padding) {
            // The flight is stored as lat, lon, zoom, pitch, duration, the order the map test
            // compares against; bearing and padding are dropped.
            flight = new double[]{lat, lon, zoom, pitch, duration};
        }

        @Implementation
        protected void nativeSetStyleUrl(String url) {
            styleUrl = url;
        }
    }

    /** Keeps a layer's id and the layout properties set on it, as the native style would. */
    @Implements(Layer.class)
    public static class ShadowStyleLayer {
        /**
         * In this file only ShadowStyleSymbolLayer.initialize sets id, so nativeGetId answers null
         * for any other kind of layer.
         */
        String id;
        /**
         * A later write to the same property replaces the earlier one, so the tests see the latest
         * icon state.
         */
        final Map<String, Object> layout = new HashMap<>();

        @Implementation
        protected String nativeGetId() {
            return id;
        }

        @Implementation
        protected void nativeSetLayoutProperty(String name, Object value) {
            layout.put(name, value);
        }
    }

    @Implements(SymbolLayer.class)
    public static class ShadowStyleSymbolLayer extends ShadowStyleLayer {
        @Implementation
        protected void initialize(String layerId, String sourceId) {
            // Keeps the id the layer was created with, so that nativeGetId can report it.
            id = layerId;
        }
    }

    private static Object layout(Layer layer, String name) {
        // Reads back a layout property the activity set on the layer, or null if it never set it.
        return ((ShadowStyleLayer) Shadow.extract(layer)).layout.get(name);
    }

    /** Sends the renderer's signal named by method to the map view's SDK objects. */
    private static void signal(Object target, String method) throws Exception {
        // getDeclaredMethod looks only in the object's own class, not its superclasses, and only
        // for a method with no parameters.
        Method m = target.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(target);
        // The SDK may post its reaction to the main looper, so the looper is drained before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location mapReady(double lat, double lon) throws Exception {
        // The marker sits exactly at the opened place, so a tap on the place hits it.
        ShadowRenderer.marker = new LatLng(lat, lon);
        Location activity = open(lat, lon).get();
        MapView mapView = activity.binding.mapView;
        // The surface signal goes to the map view. The style-loaded signal goes to its private
        // nativeMapView object, whose native methods the renderer shadow replaces.
        signal(mapView, "onSurfaceCreated");
        Field nativeMap = MapView.class.getDeclaredField("nativeMapView");
        nativeMap.setAccessible(true);
        signal(nativeMap.get(mapView), "onDidFinishLoadingStyle");
        return activity;
    }

    @Test
    @Config(shadows = {ShadowRenderer.class, ShadowStyleLayer.class, ShadowStyleSymbolLayer.class})
    public void mapReadyLoadsStyleMarkerLayersAndFliesToThePlace() throws Exception {
        Location activity = mapReady(52.52, 13.4);

        assertNotNull(activity.mapboxMap);
        assertFalse(activity.mapboxMap.getUiSettings().isLogoEnabled());
        assertFalse(activity.mapboxMap.getUiSettings().isAttributionEnabled());
        assertFalse(activity.mapboxMap.getUiSettings().isRotateGesturesEnabled());
        assertFalse(activity.mapboxMap.getUiSettings().isTiltGesturesEnabled());
        // The style URL the activity loads is compared character for character.
        assertEquals("mapbox://styles/sample-account/ck2h8g2hr01ka1cl23xxolyo4", ShadowRenderer.styleUrl);
        // Compared as strings, so every slot must match exactly: 52.52, 13.4, zoom 4.0, pitch 55.0
        // and duration 2500.0, the long duration widened to double.
        assertEquals(Arrays.toString(new double[]{52.52, 13.4, 4.0, 55, 2500}), Arrays.toString(ShadowRenderer.flight));

        Style style = activity.mapboxMap.getStyle();
        assertNotNull(style);
        Layer marker = style.getLayer("marker-layer");
        assertEquals("my-marker-image", layout(marker, "icon-image"));
        assertEquals(true, layout(marker, "icon-allow-overlap"));
        // Here the selected-marker layer only has to exist; its icon state is checked in the next
        // test.
        assertNotNull(style.getLayer("selected-marker-layer"));
    }

    @Test
    @Config(shadows = {ShadowRenderer.class, ShadowStyleLayer.class, ShadowStyleSymbolLayer.class})
    public void markerIsSelectedAfterTwoSecondsAndATapBesideItDeselects() throws Exception {
        Location activity = mapReady(52.52, 13.4);
        Layer selected = activity.mapboxMap.getStyle().getLayer("selected-marker-layer");

        // Three seconds of looper time cover the two-second delay before the marker is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isMarkerSelected);
        assertEquals("ICON_SELECTED", layout(selected, "icon-image"));
        // icon-size is stored boxed, and the cast unboxes it: 1.1 when selected.
        assertEquals(1.1f, (float) layout(selected, "icon-size"), 1e-6);

        // A tap away from the marker returns false. Deselection is asserted only after another
        // second of looper time.
        assertFalse(activity.onMapClick(new LatLng(10, 10)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isMarkerSelected);
        assertEquals("ICON_NOT_SELECTED", layout(selected, "icon-image"));
        assertEquals(1f, (float) layout(selected, "icon-size"), 1e-6);
    }

    /**
     * Runs without the renderer shadows and never sends the style-loaded signal, so the map has no
     * style.
     */
    @Test
    public void tapBeforeTheStyleHasLoadedDoesNothing() throws Exception {
        Location activity = open(52.52, 13.4).get();
        signal(activity.binding.mapView, "onSurfaceCreated");

        assertNull(activity.mapboxMap.getStyle());
        // A tap on the place itself, which would hit the marker once a style is loaded, returns
        // true but selects nothing while the style is null.
        assertTrue(activity.onMapClick(activity.location));
        assertFalse(activity.isMarkerSelected);
    }
}
