/*
 * Keeps the device joined to the Wi-Fi network whose name and password are saved in the
 * "MySavePref" preferences, and mirrors the link state into ConnectionModel and
 * ConnectionViewModel so UDPClient can send its hello over that link. The constructor and
 * register() load the credentials, register a CheckDeviceConnectivity receiver with this handler
 * as its listener, and try to switch Wi-Fi on. The receiver's callbacks then pick a path: below Q,
 * connectToSavedWifi adds the network and requestWifiNetwork binds to it; on Q and above,
 * requestWifiSpecifierNetwork asks the system for that network directly; with useMobileNetwork
 * set, requestMobileNetwork asks for cellular instead. All working state is static, and each
 * request first unregisters the callback it replaces, so one Wi-Fi and one cellular callback are
 * held at a time. release() must run before connect(), because connect() registers the receiver
 * again.
 */
package com.project.mag.communications;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_WIFI_STATE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.project.mag.R;
import com.project.mag.scanManager.UDPClient;
import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.ConnectionViewModel;

import java.io.IOException;
import java.util.List;

/**
 * All working state is held in static fields, so every instance shares one context, one set of
 * credentials and one pair of callbacks; getInstance creates the first instance and returns it
 * afterwards.
 */
public class WifiHandler implements CheckDeviceConnectivity.ConnectivityReceiverListener {

    public static WifiHandler instance;

    /**
     * The context given to the most recent constructor call. The callbacks, register() and
     * release() use it after the call that set it has returned.
     */
    public static Context appContext;
    /**
     * When true, onWifiEnabled requests a cellular network instead of joining the saved Wi-Fi
     * network.
     */
    public static boolean useMobileNetwork;
    /**
     * The SSID without surrounding quotes. When it is empty, connectToSavedWifi builds no
     * configuration and joins nothing.
     */
    public static String wifiName;
    public static String wifiPassword;
    /**
     * Used by both requestWifiNetwork and requestWifiSpecifierNetwork. Each of them unregisters
     * the callback held here before it stores a new one.
     */
    public static ConnectivityManager.NetworkCallback wifiNetworkCallback = null;
    public static ConnectivityManager.NetworkCallback mobileNetworkCallback = null;
    public SharedPreferences prefs;
    public static CheckDeviceConnectivity connectivityReceiver;
    /**
     * On Q and above the app cannot turn Wi-Fi on itself, so enableWifi asks this listener to
     * prompt the user. While it is null, that request is skipped.
     */
    public static EnableWifi wifiEnableListener;

    /**
     * Called when a screen closes: drops its listener unless another screen has set its own since.
     */
    public static void clearWifiEnableListener(EnableWifi listener) {
        // Compares by reference, so a screen can only clear its own listener object.
        if (wifiEnableListener == listener)
            wifiEnableListener = null;
    }

    /**
     * Does the same setup as register(), except that the context stored in appContext is the one
     * passed in here.
     */
    public WifiHandler(Context context) {//instance is my singleton
        appContext = context;
        connectivityReceiver = new CheckDeviceConnectivity(this);
        prefs = appContext.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        wifiName = prefs.getString("wifiName", "");
        // The password used when none has been saved under "wifiPassword".
        wifiPassword = prefs.getString("wifiPassword", "<wifi-password>");
        // Registers the same receiver object once for each action. A single unregisterReceiver
        // call in release() removes both registrations.
        appContext.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        appContext.registerReceiver(connectivityReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        if (!isWifiEnabled(context)) {
            enableWifi(context);
        }
    }

    /**
     * Path used below Q. It marks the link as down, builds a WPA/WPA2-PSK configuration, adds it
     * or finds an existing id for the same SSID, and enables that network with disableOthers set.
     * It then calls requestWifiNetwork, which binds to the network once it comes up. Returns true
     * on every path, including when no name is saved.
     */
    public static boolean connectToSavedWifi() {

        // The link is reported as down before the join starts, so observers do not see the
        // previous connection as live while the new one is being set up.
        if (ConnectionModel.getInstance().connected) {
            ConnectionModel.getInstance().connected = false;
            ConnectionViewModel.getInstance().getConnectedState().postValue(false);
        }
        WifiConfiguration conf = new WifiConfiguration();

        if (wifiName != null && !TextUtils.isEmpty(wifiName)) {
            conf.SSID = "\"" + wifiName + "\"";   // Please note the quotes. String should contain ssid in quotes

            // Saved as disabled; the enableNetwork call below is what turns it on.
            conf.status = WifiConfiguration.Status.DISABLED;
            conf.priority = 40;

            //WPA2 PSK
            //noinspection deprecation
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            //noinspection deprecation
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

            // A quoted value marks the key as an ASCII passphrase rather than a hex key.
            conf.preSharedKey = "\"" + wifiPassword + "\"";

            WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(appContext.WIFI_SERVICE);
            int networkId;
            networkId = wifiManager.addNetwork(conf);

            // A result of -1 means addNetwork failed. The code then searches the configured
            // networks for the same quoted SSID, and the last match wins. For example, if the list
            // holds "\"Scanner\"" with id 3, networkId becomes 3.
            if (networkId == -1) {
                List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
                // getConfiguredNetworks can return null. In that case the loop is skipped,
                // networkId stays -1, and nothing is enabled.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Log.d("concon", list.get(i).SSID + " " + list.get(i).networkId);
                        if (list.get(i).SSID.equals(conf.SSID))
                            networkId = list.get(i).networkId;
                    }
                }
            }
            if (networkId != -1) {
                // Passing true disables the other networks, so the device moves to this one.
                // requestWifiNetwork then waits for it to become available and binds to it.
                if (wifiManager.enableNetwork(networkId, true)) {
                    requestWifiNetwork(appContext.getApplicationContext());
                } else if (ConnectionModel.getInstance().connected) {
                    ConnectionModel.getInstance().connected = false;
                    ConnectionViewModel.getInstance().getConnectedState().postValue(false);
                }
            }
        }

        return true;
    }

    /**
     * Receives broadcasts from the receiver. Below Q: if Wi-Fi is on and the link is down, it
     * joins the saved network; if the link is up, it re-posts true and, while the hello is
     * unacknowledged, requests the network again; if Wi-Fi is off, it marks the link as down. On Q
     * and above, only the hello check at the end runs.
     */
    @RequiresPermission(allOf = {ACCESS_FINE_LOCATION, ACCESS_WIFI_STATE})
    @Override
    public void onConnectivityChanged(Intent intent) {
        Log.e("logloglog", "onNetworkConnectionChanged");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (isWifiEnabled(appContext)) {
                Log.e("logloglog", "getSupplicantState");
                if (!ConnectionModel.getInstance().connected)
                    connectToSavedWifi();
                else {
                    ConnectionModel.getInstance().connected = true;
                    ConnectionViewModel.getInstance(). getConnectedState().postValue(true);
                    if (!UDPClient.getInstance().connectNotified)
                        requestWifiNetwork(appContext);
                }
            } else {
                if (ConnectionModel.getInstance().connected) {
                    ConnectionModel.getInstance().connected = false;
                    ConnectionViewModel.getInstance().getConnectedState().postValue(false);
                }
            }}
        // Runs on every version. While the link is up and UDPClient has not been told of the
        // connection, another hello is sent on each broadcast.
        if (ConnectionModel.getInstance().connected && !UDPClient.getInstance().connectNotified)
            UDPClient.getInstance().sendHello();
    }


    /**
     * Lazy singleton. The context is used only on the first call; later calls ignore it.
     */
    public static WifiHandler getInstance(Context context) {
        if (instance == null) {
            instance = new WifiHandler(context);
        }
        return instance;
    }

    /**
     * Only WIFI_STATE_ENABLED counts as on, so a radio that is still enabling is reported as off.
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
        return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * Requests any network with Wi-Fi transport. onAvailable accepts it only if the current SSID
     * equals the saved one; it then binds the process and the UDP socket to it and marks the link
     * as up.
     */
    public static void requestWifiNetwork(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {

            NetworkRequest.Builder request = new NetworkRequest.Builder();
            request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

            // Drops the previous request so that only one Wi-Fi callback is registered. If
            // unregistering throws, the error is printed and the old reference is kept until the
            // assignment below replaces it.
            if (wifiNetworkCallback != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                    wifiNetworkCallback = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.e("logloglog", " trrrrrr ");
            // The callback is assigned inside the argument, so the field already holds it when
            // registration happens, and onUnavailable can unregister it through the field.
            connectivityManager.requestNetwork(request.build(), wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(@NonNull Network network) {

                    super.onAvailable(network);
                    Log.e("logloglog", " onAvailable ");

                    WifiManager wifi = (WifiManager)  context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    String connSSID = wifi.getConnectionInfo().getSSID();
                    // getSSID returns the name in quotes, so the saved name is quoted before
                    // comparing; "Scanner" becomes "\"Scanner\"". On a mismatch,
                    // connectToSavedWifi runs again and, if enableNetwork succeeds, issues a new
                    // request. This repeats until the SSIDs match.
                    if(connSSID .equals("\""+wifiName+"\""))
                    {
                        // bindProcessToNetwork exists from M; older versions fall back to
                        // setProcessDefaultNetwork. The UDP socket is bound only on the M and
                        // later path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.e("ddddddd", "onAvailable");
                            connectivityManager.bindProcessToNetwork(network);
                            try {
                                // Binding the socket makes the hello travel over this Wi-Fi
                                // network even if another network is the default. If an
                                // IOException is thrown, the hello is skipped, but the link is
                                // still marked as up below.
                                network.bindSocket(UDPClient.getInstance().socket);
                                UDPClient.getInstance().sendHello();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        ConnectionModel.getInstance().connected = true;
                        ConnectionViewModel.getInstance().getConnectedState().postValue(true);

                    }
                    else
                    {
                        connectToSavedWifi();
                    }

                }


                    @Override
                    public void onLost(@NonNull Network network) {

                        super.onLost(network);
                        Log.e("logloglog", " onLost ");

                        // Acts only if the link was up, so a loss reported while the link is
                        // already down leaves UDPClient running.
                        if (ConnectionModel.getInstance().connected) {
                            UDPClient.getInstance().stop();
                            ConnectionModel.getInstance().connected = false;
                            ConnectionViewModel.getInstance().getConnectedState().postValue(false);
                        }
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Log.e("logloglog", " onUnavailable ");
                        // The request failed. The callback is dropped so a later request starts
                        // fresh, and both the connected and the ready state are cleared.
                        if (wifiNetworkCallback != null) {
                            try {
                                connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                                wifiNetworkCallback = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (ConnectionModel.getInstance().connected) {
                            UDPClient.getInstance().stop();
                            ConnectionModel.getInstance().connected = false;
                            ConnectionViewModel.getInstance(). getConnectedState().postValue(false);
                        }
                        ConnectionModel.getInstance().active = false;
                        ConnectionViewModel.getInstance().getReadyState().postValue(false);

                    }
            });
        }}



    /**
     * Acts only from WIFI_STATE_DISABLED; while Wi-Fi is disabling or enabling, nothing happens.
     * Below Q, it turns Wi-Fi on directly. On Q and above, it hands the request to
     * wifiEnableListener.
     */
    public static void enableWifi(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (wifiEnableListener != null) {
                    wifiEnableListener.onEnableRequested();
                }
            } else {
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Path used on Q and above. It asks the system for the network that has the saved SSID and
     * WPA2 passphrase, without requiring internet access. Below Q the method does nothing. Any
     * exception is printed, and the request is skipped.
     */
    public static void requestWifiSpecifierNetwork(final Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                WifiNetworkSpecifier wifiSpecifier = new WifiNetworkSpecifier.Builder()
                        .setSsid(wifiName)
                        .setWpa2Passphrase(wifiPassword)
                        .build();


                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(wifiSpecifier)
                        .build();

                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // This unregister call has no try of its own. If it throws, the outer catch skips
                // the new request entirely.
                if (wifiNetworkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                    wifiNetworkCallback = null;
                }

                wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        Log.e("logloglog", " in onAvailable ");
                        connectivityManager.bindProcessToNetwork(network);
                        // If UDPClient has already been told of the connection, the socket binding
                        // and the hello are skipped, but the link is still marked as up.
                        if (!UDPClient.getInstance().connectNotified) {
                            try {
                                network.bindSocket(UDPClient.getInstance().socket);
                                UDPClient.getInstance().sendHello();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ConnectionModel.getInstance().connected = true;
                        ConnectionViewModel.getInstance(). getConnectedState().postValue(true);
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        Log.e("logloglog", " in onLost ");
                        // Unlike requestWifiNetwork's onLost, this one stops UDPClient and clears
                        // the state unconditionally.
                        UDPClient.getInstance().stop();
                        ConnectionModel.getInstance().connected = false;
                        ConnectionViewModel.getInstance(). getConnectedState().postValue(false);
                        // After each loss the request is made again, replacing this callback, so
                        // the app keeps trying to rejoin the saved network.
                        requestWifiSpecifierNetwork(appContext);
                    }

                    @Override
                    public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
                        super.onBlockedStatusChanged(network, blocked);
                        Log.e("logloglog", " in onBlockedStatusChanged ");
                    }

                    @Override
                    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        Log.e("logloglog", " in onCapabilitiesChanged ");
                    }

                    @Override
                    public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                        super.onLinkPropertiesChanged(network, linkProperties);
                        Log.e("logloglog", " in onLinkPropertiesChanged ");
                    }

                    @Override
                    public void onLosing(@NonNull Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        Log.e("logloglog", " in onLosing ");
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Log.e("logloglog", " in onUnavailable ");
                        UDPClient.getInstance().stop();
                        ConnectionModel.getInstance().connected = false;
                        ConnectionViewModel.getInstance(). getConnectedState().postValue(false);
                        // Besides the connected state, this also clears the ready state.
                        ConnectionModel.getInstance().active = false;
                        ConnectionViewModel.getInstance().getReadyState().postValue(false);
                    }
                };

                connectivityManager.requestNetwork(networkRequest, wifiNetworkCallback);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a network with cellular transport and no Wi-Fi transport. When one is available the
     * process is bound to it; when the request fails, a toast is shown. Any earlier cellular
     * callback is unregistered first.
     */
    public static void requestMobileNetwork(final Context context) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.removeTransportType(NetworkCapabilities.TRANSPORT_WIFI);

        final ConnectivityManager connectivityManager;

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        unregisterMobileNetwork(connectivityManager);
        mobileNetworkCallback = new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                Log.e("logloglog", " in onAvailable mobile ");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Binding to null first clears any existing Wi-Fi binding before the process
                    // switches to cellular.
                    connectivityManager.bindProcessToNetwork(null);
                    connectivityManager.bindProcessToNetwork(network);
                } else {
                    ConnectivityManager.setProcessDefaultNetwork(network);
                }
            }

            @Override
            public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
                super.onBlockedStatusChanged(network, blocked);
                Log.e("logloglog", " in onBlockedStatusChanged ");
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                Log.e("logloglog", " in onCapabilitiesChanged mobile ");
            }

            @Override
            public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                Log.e("logloglog", " in onLinkPropertiesChanged mobile ");
            }

            @Override
            public void onLosing(@NonNull Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                Log.e("logloglog", " in onLosing mobile ");
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                Log.e("logloglog", " in onLost mobile ");
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Log.e("logloglog", " in onUnavailable mobile ");
                Toast.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.can_not_use_mobile_network), Toast.LENGTH_SHORT).show();
            }
        };
        connectivityManager.requestNetwork(builder.build(), mobileNetworkCallback);
    }

    /**
     * Below Q, a down link leads to connectToSavedWifi; on Q and above, to
     * requestWifiSpecifierNetwork. If the link is up but the hello is unacknowledged, Q and above
     * first re-post true, then the hello is sent. With useMobileNetwork set, only cellular is
     * requested.
     */
    @Override
    public void onWifiEnabled() {
        Log.e("logloglog", "onWifiEnabled");

        if (!useMobileNetwork) {
            if (!ConnectionModel.getInstance().connected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    requestWifiSpecifierNetwork(appContext);
                else {
                    connectToSavedWifi();
                }
            } else if (!UDPClient.getInstance().connectNotified) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ConnectionModel.getInstance().connected = true;
                    ConnectionViewModel.getInstance(). getConnectedState().postValue(true);
                }
                UDPClient.getInstance().sendHello();
            }
        } else requestMobileNetwork(appContext);
    }

    @Override
    public void onWifiDisabled() {
        Log.e("logloglog", "onWifiDisabled");
        // Tries to switch Wi-Fi back on. On Q and above this becomes a prompt through the
        // listener.
        enableWifi(appContext);
    }

    /**
     * Repeats the constructor's setup on an existing instance. It creates a new receiver object,
     * so release() unregisters the one that is current, and it re-reads the credentials so that
     * changed values take effect.
     */
    public void register() {
        connectivityReceiver = new CheckDeviceConnectivity(this);
        prefs = appContext.getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        wifiName = prefs.getString("wifiName", "");
        wifiPassword = prefs.getString("wifiPassword", "<wifi-password>");

        appContext.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        appContext.registerReceiver(connectivityReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

        if (!isWifiEnabled(appContext)) {
            enableWifi(appContext);
        }
    }

    /**
     * Stops UDP first, then drops the Wi-Fi and cellular callbacks and the broadcast receiver.
     */
    public void release() {
        // UDPClient is stopped before the callbacks are removed. The Wi-Fi unregister below has no
        // try, so if it throws, the receiver stays registered.
        UDPClient.getInstance().stop();
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(appContext.CONNECTIVITY_SERVICE);
        if (wifiNetworkCallback != null) {
            connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
            wifiNetworkCallback = null;
        }
        unregisterMobileNetwork(connectivityManager);
        // Removes both registrations made in register(), since they share one receiver object.
        appContext.unregisterReceiver(connectivityReceiver);
    }

    /**
     * Drops the cellular callback, if one is set.
     */
    public static void unregisterMobileNetwork(ConnectivityManager connectivityManager) {
        if (mobileNetworkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(mobileNetworkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even if unregistering threw, so a later request does not retry
            // the same callback.
            mobileNetworkCallback = null;
        }
    }

    /**
     * After release(): drops the current link and registers again, so the Wi-Fi state broadcast
     * joins the network now saved under "wifiName".
     */
    public void connect() {
        ConnectionModel.getInstance().connected = false;
        // Observers see the link as down until the new receiver's broadcasts and callbacks report
        // it as up.
        ConnectionViewModel.getInstance().getConnectedState().postValue(false);
        register();
    }

    /**
     * Q and above: opens the system Wi-Fi panel, where the user turns Wi-Fi on or picks the scanner.
     */
    public static void showWifiPanel(Activity activity) {
        // The activity receives the result through onActivityResult with request code 90.
        activity.startActivityForResult(new Intent(Settings.Panel.ACTION_WIFI), 90);
    }

    /**
     * A single callback that enableWifi uses on Q and above when Wi-Fi is off and the app must ask
     * the user to turn it on.
     */
    public interface EnableWifi {
        void onEnableRequested();
    }

    /**
     * An EnableWifi told as wifiEnabled(true) when Wi-Fi has to be turned on.
     */
    public interface WifiEnableListener extends EnableWifi {
        /**
         * Implementers receive true here whenever enableWifi asks for Wi-Fi to be turned on.
         */
        void wifiEnabled(boolean enabled);

        @Override
        default void onEnableRequested() {
            wifiEnabled(true);
        }
    }
}
