/*
 * Runs a UDP handshake with a scanner device and then receives its scan data on background
 * threads. sendHello sends a greeting, the device's alphanumeric reply is turned into sessionKey
 * by encodeMessage and sent back, an "OK" answer leads to a config request, and the decoded config
 * reply goes through applyConfig into the static Constants and the preferences. After that each
 * datagram is decoded, cut to its '#'…'$' frame and posted to NewScanDataManager.handler. The
 * single instance is shared by SendThread and ReceiveThread: state selects how the next reply is
 * read, and running together with receiverGeneration decide which receive loop keeps going. A
 * receive timeout or error calls resetState, which restores default Constants and, while the model
 * is connected, starts a new hello.
 */
package com.project.mag.scanManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.Mapbox;
import com.project.mag.R;
import com.project.mag.application.MyApplication;
import com.project.mag.communications.LanguageManager;
import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.Constants;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class UDPClient {
    public boolean connectNotified;
    /**
     * Shared by the send template packet and each ReceiveThread's packet; datagrams longer than
     * 1024 bytes are truncated to this size by the socket.
     */
    public final byte[] receiveBuffer = new byte[1024];
    public DatagramSocket socket;
    public DatagramPacket packet;
    public int port;
    /**
     * Read once from a system property with a default. The constructor resolves it into
     * serverAddress, so changing it later has no effect on the packets.
     */
    public String host = System.getProperty("mag.scanner.host", "192.168.4.2");

    public InetAddress serverAddress;

    // 1 = hello sent, 2 = key sent, 3 = config requested, 4 = receiving scan data
    public volatile int state;
    /**
     * decodeMessage reads characters up to index 39 of this value, so a value shorter than 40
     * characters makes decoding throw, and decodeMessage then returns "".
     */
    public String sessionKey;
    /**
     * Makes sure the config request goes out only once per handshake. It is cleared again when the
     * config reply cannot be framed or parsed, so the next datagram in state 3 sends a new
     * request.
     */
    public boolean handshakeSent;
    public boolean configured;

    public ConnectionViewModel viewModel;
    public ConnectionModel model;
    public SharedPreferences prefs;

    /**
     * Binds one socket to the local port that is also used as the remote port, so the device's
     * replies to that port arrive here. Failures are only printed, so any field set after the
     * failing step keeps its initial value.
     */
    private UDPClient() {
        state = 0;
        // The same port number serves for the local bind and for the destination of every send.
        port = Integer.getInteger("mag.scanner.port", 4210);
        sessionKey = "";
        handshakeSent = false;
        configured = false;
        long timeInMillis = System.currentTimeMillis();
        socket = null;
        packet = null;
        // Both are shared singletons. They are updated from the send and receive threads, which is
        // why later code uses postValue instead of setting values directly.
        viewModel = ConnectionViewModel.instance;
        model = ConnectionModel.instance;
        try {
            running = false;
            connectNotified = false;
            handshakeSent = false;
            configured = false;
            socket = new DatagramSocket(null);
            // Address reuse must be set before bind, which is why the socket is created unbound by
            // passing null.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(port));
            // Without a datagram for 2000 ms, receive throws SocketTimeoutException, and
            // ReceiveThread answers that with resetState.
            socket.setSoTimeout(2000);
            serverAddress = InetAddress.getByName(host);
            socket.setBroadcast(true);
            // Template for outgoing datagrams, addressed to serverAddress:port. SendThread
            // replaces its data under a lock on this object before each send.
            packet = new DatagramPacket(receiveBuffer,
                    receiveBuffer.length,
                    serverAddress,
                    port);
            // applyConfig uses these preferences to store deviceName and liveActivate.
            prefs = Mapbox.getApplicationContext().getSharedPreferences("MySavePref", Context.MODE_PRIVATE);
        } catch (SocketException | UnknownHostException | NetworkOnMainThreadException e) {
            e.printStackTrace();
        }
    }

    /**
     * When null, resetState skips the disconnect notice, the UI updates and the hello resend, and
     * state 4 skips the connected notice.
     */
    public ConnectionCheck connectionCheck;

    public interface ConnectionCheck {
        void onConnected();

        void onDisconnected();
    }

    /**
     * True while a receive loop should keep running. Senders clear it before starting a
     * SendThread, so that thread starts a fresh receiver, and the old loop exits at its next
     * check.
     */
    public volatile boolean running;
    /**
     * Becomes true after the first receive that does not throw.
     */
    public static boolean initialized;
    /**
     * Each ReceiveThread takes the next number. Only the newest one keeps looping, so an older
     * thread that wakes from receive after running was set true again still exits.
     */
    private final AtomicInteger receiverGeneration = new AtomicInteger();

    /**
     * Created when the class loads, so the socket is opened on whichever thread first touches
     * UDPClient. NetworkOnMainThreadException is one of the exceptions the constructor catches.
     */
    public static final UDPClient instance = new UDPClient();

    public static UDPClient getInstance() {
        return instance;
    }

    /**
     * Called by the receive loop on a timeout or I/O error. It ends the loop, clears the handshake
     * flags, tells the listener and UI that the device is not ready, and restarts with sendHello
     * if the model is still connected. It then puts Constants back to its defaults and empties
     * every scan type list, so no config from the last session remains.
     */
    public static void resetState(UDPClient inst) {
        inst.running = false;
        inst.connectNotified = false;
        inst.state = 0;
        inst.handshakeSent = false;
        inst.configured = false;
        if (inst.connectionCheck != null) {
            inst.connectionCheck.onDisconnected();
            inst.model.ready = false;
            inst.viewModel.connectionModel.postValue(inst.model);
            inst.viewModel.activeState.postValue(inst.model.ready);
            // sendHello clears running and its SendThread starts a new receiver with a newer
            // generation, so the thread that called resetState leaves its loop after the continue.
            if (inst.model.connected) inst.sendHello();
        }

        LanguageManager.Languages[] languages = Constants.supportedLanguages;

        // Uses the same thousands scale as applyConfig's "M" and "m": 100 becomes 100000 and
        // -100000.
        Constants.maxLimit = 100.0f * 1000;
        Constants.minLimit = -(100.0f * 1000);
        Constants.autoStart = false;
        Constants.verbose = false;
        Constants.inverted = false;
        Constants.maxPoints = 250;
        Constants.gbFlag = false;
        Constants.baudRate = 8 * 1000;
        Constants.minCount = 10;


        // These lists are emptied in place. applyConfig later assigns new lists to these fields
        // instead of filling the old ones.
        Constants.scanTypes.clear();
        Constants.scanTypesList.clear();
        Constants.gbScanTypes.clear();
        Constants.gbScanTypesList.clear();
        Constants.liveTypes.clear();
        Constants.scanLiveTypes.clear();
    }

    /**
     * Starts the handshake from scratch. Its SendThread sets state to 1 once the greeting has been
     * sent, so the next reply is read as the greeting answer.
     */
    public void sendHello() {
        running = false;
        state = 0;
        handshakeSent = false;
        connectNotified = false;
        pendingMessage = "Hello dear\n";
        new SendThread(this, 1, "Hello dear\n").start();
    }

    /**
     * Ends the receive loop at its next check. A receive that is still blocked comes back first
     * through its timeout or error handler, and that handler runs resetState.
     */
    public void stop() {
        running = false;
        state = 0;
        handshakeSent = false;
        connectNotified = false;
    }

    public String pendingMessage;

    /**
     * Drops the characters at the ten listed positions and shifts every other character by the
     * difference of two sessionKey characters. For example, a 20-character message loses positions
     * 2, 4, 5, 9, 10, 11, 13, 14, 15 and 19 and yields 10 characters. A null or empty message, or
     * any exception, gives "".
     */
    public String decodeMessage(String message) {

        StringBuilder returnMessage = new StringBuilder();

        try {

            if (message == null || message.length() == 0) {
                return "";
            }

            char[] messageBytes = message.toCharArray();
            char[] keyBytes = sessionKey.toCharArray();
            // Every position is compared on its own, so the order of 14 and 13 in this array does
            // not matter.
            int[] dontDecode = {2, 4, 5, 9, 10, 11, 14, 13, 15, 19};
            int valueToDecode = 0;

            for (int i = 0; i < message.length(); i++) {
                if (i == dontDecode[0]
                        || i == dontDecode[1]
                        || i == dontDecode[2]
                        || i == dontDecode[3]
                        || i == dontDecode[4]
                        || i == dontDecode[5]
                        || i == dontDecode[6]
                        || i == dontDecode[7]
                        || i == dontDecode[8]
                        || i == dontDecode[9]) {
                } else {
                    // The first index runs over 0..39 and the second over 0..29. For i = 0, the
                    // result is message[0] - key[0] + key[12].
                    valueToDecode = (int) messageBytes[i] - keyBytes[(i * 3) % 40] + keyBytes[((i * 2) + 12) % 30];
                    returnMessage.append((char) valueToDecode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return returnMessage.toString();
    }

    /**
     * Builds the session value from the device's reply. A reply shorter than 15 characters yields
     * 15 random numbers from 1 to 1000 joined together, so its length changes from call to call.
     * Otherwise each byte is multiplied by one key byte, increased by the byte of "$", and divided
     * by another key byte using whole-number division, and the decimal digits of each result are
     * appended.
     */
    public String encodeMessage(String message) {
        String key = "ItsMYEnCR1PT10NK3yF0rHanDShAkE";
        long tmp;
        StringBuilder returnMessage = new StringBuilder();
        if (message.length() < 15) {
            for (int i = 0; i < 15; i++) returnMessage.append(new Random().nextInt(1000) + 1);
            return returnMessage.toString();
        }

        for (int i = 0; i < message.length(); i++) {
            // Both key indices are taken modulo 30, which keeps them inside this 30-character key.
            tmp = message.getBytes()[i] * key.getBytes()[(i * 3) % 30] + "$".getBytes()[0];
            tmp = tmp / key.getBytes()[((i * 18) + 12) % 30];
            returnMessage.append(tmp);
        }
        return returnMessage.toString();
    }

    /**
     * Remembers the message and sends it asynchronously. The given state takes effect only after
     * the send succeeds.
     */
    public void send(String message, int state) {
        pendingMessage = message;
        new SendThread(this, state, message).start();
    }

    /**
     * A one-shot thread: it sends one datagram, then sets the state, and then makes sure a
     * receiver is running.
     */
    private static class SendThread extends Thread {

        UDPClient client_instance;
        int state;
        String message;


        SendThread(UDPClient instance, int state, String message) {
            this.client_instance = instance;
            this.state = state;
            this.message = message;
        }


        @Override
        public void run() {
            try {
                // Two concurrent sends share this packet, so the lock keeps one thread's data from
                // being swapped in between another thread's setData and send.
                synchronized (client_instance.packet) {
                    client_instance.packet.setData(message.getBytes());
                    client_instance.socket.send(client_instance.packet);
                }
                // State changes only after the datagram is out, so a reply is never read under a
                // state whose message was not sent.
                client_instance.state = state;
                // running is set where the receiver starts, so two sends start only one.
                synchronized (client_instance) {
                    if (!client_instance.running) {
                        client_instance.running = true;
                        new ReceiveThread(client_instance).start();
                    }
                }
            } catch (Exception e) {
                // Clearing running lets the next successful send start a new receiver. Each retry
                // is a new SendThread, and retries go on only while model.connected is true.
                client_instance.running = false;
                // A send that keeps failing is tried again once a second, not at once.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                if (client_instance.model.connected)
                    client_instance.send(message, state);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads datagrams in a loop and dispatches each one by the client's current state. Thread
     * switches and timeouts end the loop.
     */
    private static class ReceiveThread extends Thread {

        private UDPClient client_instance;
        private final int generation;

        ReceiveThread(UDPClient instance) {
            client_instance = instance;
            // Taken when the thread is built, which happens inside SendThread's lock on the
            // client, so the number and the start happen together.
            generation = instance.receiverGeneration.incrementAndGet();
        }

        @Override
        public void run() {
            String message;
            // Has its own packet object but the shared buffer. The destination given here plays no
            // part in receiving.
            DatagramPacket packet = new DatagramPacket(client_instance.receiveBuffer,
                    client_instance.receiveBuffer.length,
                    client_instance.serverAddress,
                    client_instance.port);

            while (client_instance.running && generation == client_instance.receiverGeneration.get()) {
                try {
                    client_instance.socket.receive(packet);
                    StringBuilder result = new StringBuilder();
                    if (packet.getLength() > 0) {
                        for (int i = 0; i < packet.getLength(); i++) {
                            result.append((char) packet.getData()[i]);
                        }
                        // Line breaks are removed anywhere in the datagram, not just at its end.
                        message = result.toString().replace("\n", "").replace("\r", "");

                        // State 1: only an alphanumeric reply is accepted as the greeting answer,
                        // and anything else sends the greeting again.
                        if (client_instance.state == 1) {
                            if (message.matches("[a-zA-Z0-9]+")) {

                                client_instance.sessionKey = client_instance.encodeMessage(message);
                                if (!message.equals("NONONO!")) {
                                    // This thread stops looping because running is false or the
                                    // generation changes. The new SendThread starts the receiver
                                    // that will read the answer to state 2.
                                    client_instance.running = false;
                                    client_instance.send(client_instance.sessionKey + "\n", 2);
                                } else {
                                    client_instance.sessionKey = "";
                                    client_instance.sendHello();
                                }
                            } else {
                                client_instance.sendHello();
                            }

                        } else if (client_instance.state == 2) {
                            // State 2: any reply that contains "OK" accepts the key. The config
                            // request is then sent once, guarded by handshakeSent.
                            if (message.contains("OK")) {
                                client_instance.state = 3;
                                if (!client_instance.handshakeSent) {
                                    client_instance.handshakeSent = true;
                                    client_instance.running = false;
                                    client_instance.pendingMessage = "001l100l01\n";
                                    new SendThread(client_instance, 3, client_instance.pendingMessage).start();
                                }
                            } else {
                                client_instance.sessionKey = "";
                                client_instance.connectNotified = false;
                                client_instance.sendHello();
                            }

                            //Receive and process config messages
                        } else if (client_instance.state == 3) {
                            // State 3: if the request has not been sent, it is sent now. Otherwise
                            // this datagram is taken to be the encoded config.
                            if (!client_instance.handshakeSent) {
                                client_instance.handshakeSent = true;
                                client_instance.running = false;

                                client_instance.pendingMessage = "001l100l01\n";
                                new SendThread(client_instance, 3, "001l100l01\n").start();
                            } else {
                                Message msg = new Message();
                                msg.what = 1234;
                                msg.obj = client_instance.decodeMessage(message);
                                int idx = -1;
                                idx = msg.obj.toString().indexOf("}");

                                if (idx == -1) {
                                    for (int i = 0; i < msg.obj.toString().length(); i++) {
                                        if (msg.obj.toString().charAt(i) == '\uff7d') {
                                            idx = i;
                                            break;
                                        } else if (msg.obj.toString().charAt(i) == '\uff7d') {
                                            idx = i;
                                            break;
                                        }
                                    }
                                }
                                if (idx == -1) {
                                    idx = msg.obj.toString().length() - 1;
                                }
                                String resString = msg.obj.toString();
                                if (resString.length() > 0 && idx > 0) {
                                    resString.toCharArray()[0] = '{';
                                    resString.toCharArray()[idx] = '}';
                                    // The first character and the character at idx are replaced by
                                    // braces, and everything after idx is dropped. Example:
                                    // X"n":1,"v":1}junk has idx 12 and gives {"n":1,"v":1}.
                                    resString = "{" + resString.substring(1, idx) + "}";
                                    JSONObject configObj;
                                    try {
                                        // If parsing fails, the state stays 3 with handshakeSent
                                        // still true, so the next datagram is parsed as config
                                        // again.
                                        configObj = new JSONObject(resString);
                                        client_instance.handshakeSent = true;

                                        client_instance.state = 4;
                                        client_instance.configured = applyConfig(client_instance, configObj.toString());
                                        // The UI is marked disabled whenever applyConfig returns
                                        // false, but the client still moves to state 4.
                                        client_instance.model.disabled = !client_instance.configured;
                                        client_instance.viewModel.disabledState.postValue(client_instance.model.disabled);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Clearing this flag makes the next state-3 datagram send the
                                    // config request again.
                                    client_instance.handshakeSent = false;
                                }

                            }
                        } else if (client_instance.state == 4) {

                            // State 4: each datagram is decoded and reduced to one frame.
                            Message msg = new Message();
                            msg.what = 1234;
                            msg.obj = client_instance.decodeMessage(message);

                            try {
                                // The frame runs from the first '#' through the first '$'. If '$'
                                // comes first, substring throws, and the catch drops the datagram.
                                // Frames are forwarded only after a config was applied
                                // successfully.
                                int idx = msg.obj.toString().indexOf('#'),
                                        idx2 = msg.obj.toString().indexOf('$');

                                if (client_instance.configured && idx != -1 && idx2 != -1) {
                                    msg.obj = msg.obj.toString().substring(idx, idx2 + 1);
                                    NewScanDataManager.handler.sendMessage(msg);
                                    System.currentTimeMillis();

                                    // The connected notice goes out once, on the first accepted
                                    // frame after each reset.
                                    if (!client_instance.connectNotified) {
                                        if (client_instance.connectionCheck != null) {
                                            client_instance.connectionCheck.onConnected();
                                            client_instance.model.ready = true;
                                            client_instance.viewModel.connectionModel.postValue(client_instance.model);
                                            client_instance.viewModel.activeState.postValue(client_instance.model.ready);
                                        }
                                        client_instance.connectNotified = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!initialized) {
                        initialized = true;
                    }
                } catch (SocketTimeoutException timeout) {
                    Log.e("aaa", "SocketTimeoutException");
                    UDPClient.resetState(client_instance);
                    timeout.printStackTrace();
                    continue;
                } catch (IOException e) {
                    Log.e("aaa", "IOException");
                    UDPClient.resetState(client_instance);
                    e.printStackTrace();
                    continue;
                }
            }
        }
    }

    /**
     * Parses the config JSON and returns whether it was applied. When both "n" and "v" equal 1,
     * the fields are written straight into Constants and the scan type lists are built. Any other
     * pair of "n" and "v" values goes to HardwareConfig. A parse error, a missing "n" or "v", or a
     * HardwareConfig failure yields false. Both formats finish by storing liveActivate.
     */
    public static boolean applyConfig(UDPClient client, String message) {
        boolean result = true;
        ArrayList<Constants.ScanGbTypes> gbScanTypes = new ArrayList<>();
        ArrayList<Constants.ScanTypes> scanTypes, scanTypesList = new ArrayList<>();
        ArrayList<Constants.ScanGbTypes> gbScanTypesList = new ArrayList<>();
        JSONObject configObj = null;
        StringBuilder builder;

        try {
            builder = new StringBuilder();
            configObj = new JSONObject(String.valueOf(message));
        } catch (JSONException e) {
            e.printStackTrace();
            client.handshakeSent = false;
            return false;
        }
        try {
            // A one-element array lets the anonymous listener write the result. It is read after
            // configure returns, so only callbacks made before then change it.
            final boolean[] hardwareConfigResult = new boolean[1];
            hardwareConfigResult[0] = true;
            boolean oldFormat = configObj.has("n") && configObj.getInt("n") == 1
                    && configObj.has("v") && configObj.getInt("v") == 1;
            if (oldFormat) {
                if (!(configObj.has("c")
                        && configObj.has("d")
                        && configObj.has("M"))) {
                    configObj = new JSONObject(String.valueOf(builder));
                }

                // "n" selects an entry of the serverNames array, starting at 1: n = 1 picks index
                // 0. The chosen name is saved under deviceName.
                if (configObj.has("n")) {
                    Constants.serverName =
                            MyApplication.appResources.getStringArray(R.array.serverNames)[configObj.getInt("n") - 1];

                    client.prefs.edit().putString("deviceName", Constants.serverName).apply();
                }
                if (configObj.has("v")) {
                    int language = configObj.getInt("v");

                    LanguageManager.Languages[] languages = Constants.supportedLanguages;

                }
                if (configObj.has("M")) {
                    // "M" and "m" are given in thousands: M = 50 becomes 50000. The multiplication
                    // is done on int values before the result is widened to float.
                    Constants.maxLimit = configObj.getInt("M") * 1000;

                }
                if (configObj.has("m")) {
                    Constants.minLimit = configObj.getInt("m") * 1000;
                }
                if (configObj.has("a")) {
                    Constants.autoStart = configObj.getInt("a") == 1;
                }
                if (configObj.has("r")) {
                    Constants.verbose = configObj.getInt("r") == 1;
                }
                Type listType = new TypeToken<ArrayList<Integer>>() {
                }.getType();

                // "s" and "t" are read as integer lists with Gson and each entry is scaled by 10:
                // [5,12] becomes [50,120].
                if (configObj.has("s")) {
                    ArrayList<Integer> tmpList = new Gson().fromJson(configObj.getString("s"), listType);
                    for (int i = 0; i < tmpList.size(); i++)
                        tmpList.set(i, tmpList.get(i) * 10);
                    Constants.spsValues = tmpList;
                }
                if (configObj.has("t")) {
                    ArrayList<Integer> tmpList = new Gson().fromJson(configObj.getString("t"), listType);
                    for (int i = 0; i < tmpList.size(); i++)
                        tmpList.set(i, (tmpList.get(i) * 10));
                    Constants.tpsValues = tmpList;
                }
                if (configObj.has("g")) {
                    // "g" is given in thousands: g = 9 becomes 9000.
                    Constants.baudRate = configObj.getInt("g") * 1000;
                }
                if (configObj.has("N")) {

                    Constants.minCount = configObj.getInt("N");
                }
                // debugMode starts each call as false. It is turned on by S > 0, by 'v' in "c", or
                // by resolveConflicts.
                Constants.debugMode = false;
                if (configObj.has("S")) {

                    int sRes = configObj.getInt("S");
                    if (sRes > 0) {
                        Constants.debugMode = true;
                        // S = 3 gives maxPoints 300.
                        Constants.maxPoints = sRes * 100;
                    }
                }
                if (configObj.has("D")) {

                    // One "D" value sets both inverted and gbFlag.
                    Constants.inverted = configObj.getInt("D") == 1;
                    Constants.gbFlag = configObj.getInt("D") == 1;
                }

                scanTypes = new ArrayList<>();
                gbScanTypes = new ArrayList<>();


                // Each character of "c" adds types to the primary lists, and unknown characters
                // are ignored. 'N' and 'U' add SCAN and FIRST_LINE_GB, with 'N' also setting
                // verbose. 'p' adds SCAN and AUTO_GB. 'v', 'B' and 'l' add live or linear types,
                // which resolveConflicts may merge: "Bl" becomes [LIVEANDLINEAR].
                if (configObj.has("c") && !configObj.getString("c").isEmpty()) {

                    for (int i = 0; i < configObj.getString("c").length(); i++) {

                        switch (configObj.getString("c").charAt(i)) {

                            case 'N':
                                if (!scanTypes.contains(Constants.ScanTypes.SCAN)) {
                                    scanTypes.add(Constants.ScanTypes.SCAN);
                                }
                                if (!gbScanTypes.contains(Constants.ScanGbTypes.FIRST_LINE_GB)) {
                                    gbScanTypes.add(Constants.ScanGbTypes.FIRST_LINE_GB);
                                }
                                Constants.verbose = true;
                                break;

                            case 'U':
                                if (!scanTypes.contains(Constants.ScanTypes.SCAN)) {
                                    (scanTypes).add(Constants.ScanTypes.SCAN);
                                }
                                if (!gbScanTypes.contains(Constants.ScanGbTypes.FIRST_LINE_GB)) {
                                    gbScanTypes.add(Constants.ScanGbTypes.FIRST_LINE_GB);
                                }
                                break;

                            case 'p':
                                if (!scanTypes.contains(Constants.ScanTypes.SCAN)) {
                                    (scanTypes).add(Constants.ScanTypes.SCAN);
                                }
                                if (!gbScanTypes.contains(Constants.ScanGbTypes.AUTO_GB)) {
                                    gbScanTypes.add(Constants.ScanGbTypes.AUTO_GB);
                                }
                                break;

                            case 'v':
                                scanTypes.add(Constants.ScanTypes.LIVEANDLINEAR);
                                Constants.debugMode = true;
                                break;

                            case 'B':
                                scanTypes.add(Constants.ScanTypes.LIVE_SCAN);
                                break;

                            case 'l':
                                scanTypes.add(Constants.ScanTypes.LINEAR_SCAN);
                                break;

                            default:
                                break;
                        }
                    }

                    scanTypes = client.resolveConflicts(scanTypes);


                    // The primary lists are replaced only when "c" is present and non-empty.
                    // Otherwise they stay as resetState or an earlier config left them.
                    Constants.scanTypes = scanTypes;

                    Constants.gbScanTypes = gbScanTypes;


                }

                // "d" fills the secondary lists with types the primary lists lack. Example: with c
                // = "N", d = "Ns" gives scanTypesList [SHOT] and an empty gbScanTypesList.
                if (configObj.has("d") && !configObj.getString("d").isEmpty()) {
                    scanTypesList = new ArrayList<>();
                    gbScanTypesList = new ArrayList<>();
                    for (int i = 0; i < configObj.getString("d").length(); i++) {
                        switch (configObj.getString("d").charAt(i)) {

                            case 's':
                                if (!scanTypes.contains(Constants.ScanTypes.SHOT)) {
                                    (scanTypesList).add(Constants.ScanTypes.SHOT);
                                }
                                break;

                            case 'U':
                            case 'N':
                                if (!scanTypes.contains(Constants.ScanTypes.SCAN)
                                        && !scanTypesList.contains(Constants.ScanTypes.SCAN)) {
                                    scanTypesList.add(Constants.ScanTypes.SCAN);
                                }
                                if (!gbScanTypes.contains(Constants.ScanGbTypes.FIRST_LINE_GB)
                                        && !gbScanTypesList.contains(Constants.ScanGbTypes.FIRST_LINE_GB)) {
                                    gbScanTypesList.add(Constants.ScanGbTypes.FIRST_LINE_GB);
                                }
                                break;

                            case 'p':
                                if (!scanTypes.contains(Constants.ScanTypes.SCAN)
                                        && !scanTypesList.contains(Constants.ScanTypes.SCAN)) {
                                    scanTypesList.add(Constants.ScanTypes.SCAN);
                                }

                                if (!gbScanTypes.contains(Constants.ScanGbTypes.AUTO_GB)
                                        && !gbScanTypesList.contains(Constants.ScanGbTypes.AUTO_GB)) {
                                    gbScanTypesList.add(Constants.ScanGbTypes.AUTO_GB);
                                }
                                break;

                            case 'v':
                                // A live or linear type is added only when the primary list has
                                // none of the three.
                                if (!scanTypes.contains(Constants.ScanTypes.LIVE_SCAN)
                                        && !scanTypes.contains(Constants.ScanTypes.LINEAR_SCAN)
                                        && !scanTypes.contains(Constants.ScanTypes.LIVEANDLINEAR))
                                    scanTypesList.add(Constants.ScanTypes.LIVEANDLINEAR);
                                break;

                            case 'B':
                                if (!scanTypes.contains(Constants.ScanTypes.LIVE_SCAN)
                                        && !scanTypes.contains(Constants.ScanTypes.LIVEANDLINEAR)
                                        && !scanTypes.contains(Constants.ScanTypes.LINEAR_SCAN)
                                )
                                    scanTypesList.add(Constants.ScanTypes.LIVE_SCAN);
                                break;

                            case 'l':
                                if (!scanTypes.contains(Constants.ScanTypes.LINEAR_SCAN)
                                        && !scanTypes.contains(Constants.ScanTypes.LIVE_SCAN)
                                        && !scanTypes.contains(Constants.ScanTypes.LIVEANDLINEAR)) {
                                    scanTypesList.add(Constants.ScanTypes.LINEAR_SCAN);
                                }
                                break;

                            default:
                                break;

                        }
                    }

                    scanTypesList = client.resolveConflicts(scanTypesList);

                    Constants.scanTypesList = scanTypesList;
                    Constants.gbScanTypesList = gbScanTypesList;
                }
                // GB_POINT is always offered live. GB_360 goes to liveTypes in debug mode and to
                // scanLiveTypes otherwise.
                if (!Constants.liveTypes.contains(Constants.LiveTypes.GB_POINT)) {
                    Constants.liveTypes.add(Constants.LiveTypes.GB_POINT);
                }
                if (Constants.debugMode) {
                    if (!Constants.liveTypes.contains(Constants.LiveTypes.GB_360)) {

                        Constants.liveTypes.add(Constants.LiveTypes.GB_360);
                    }
                } else {
                    if (!Constants.scanLiveTypes.contains(Constants.LiveTypes.GB_360)) {
                        Constants.scanLiveTypes.add(Constants.LiveTypes.GB_360);
                    }
                }
            } else {
                // Non-old format: HardwareConfig receives "n" and "v", and afterwards
                // Constants.serverName is saved as deviceName.
                if (configObj.has("n") && configObj.has("v")) {
                    new HardwareConfig(new HardwareConfig.ConfigListener() {
                        @Override
                        public void onConfigFailed() {
                            hardwareConfigResult[0] = false;
                        }
                    }).configure(configObj.getInt("n"), configObj.getInt("v"));
                    client.prefs.edit().putString("deviceName", Constants.serverName).apply();
                } else {
                    hardwareConfigResult[0] = false;
                }
            }

            // liveActivate is 1 when the primary list has a live or linear type, 2 when only the
            // secondary list has one, and 0 otherwise.
            if (Constants.scanTypes.contains(Constants.ScanTypes.LIVEANDLINEAR)
                    || Constants.scanTypes.contains(Constants.ScanTypes.LINEAR_SCAN)
                    || Constants.scanTypes.contains(Constants.ScanTypes.LIVE_SCAN)) {
                client.prefs.edit().putInt("liveActivate", 1).apply();
            } else if (Constants.scanTypesList.contains(Constants.ScanTypes.LIVEANDLINEAR)
                    || Constants.scanTypesList.contains(Constants.ScanTypes.LINEAR_SCAN)
                    || Constants.scanTypesList.contains(Constants.ScanTypes.LIVE_SCAN)) {
                client.prefs.edit().putInt("liveActivate", 2).apply();
            } else {
                client.prefs.edit().putInt("liveActivate", 0).apply();
            }
            result = hardwareConfigResult[0];
        } catch (JSONException e) {
            result = false;
            client.handshakeSent = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works on a copy and returns it. LIVEANDLINEAR absorbs LINEAR_SCAN and LIVE_SCAN, and the
     * pair LINEAR_SCAN plus LIVE_SCAN is replaced by one LIVEANDLINEAR. Both cases set debugMode.
     * Example: [SCAN, LIVE_SCAN, LINEAR_SCAN] becomes [SCAN, LIVEANDLINEAR].
     */
    public final ArrayList<Constants.ScanTypes> resolveConflicts(ArrayList<Constants.ScanTypes> scanTypes) {
        ArrayList<Constants.ScanTypes> scanTypes1 = new ArrayList<>(scanTypes);

        if (scanTypes1.contains(Constants.ScanTypes.LIVEANDLINEAR)) {
            int idx = -1;
            idx = scanTypes1.indexOf(Constants.ScanTypes.LINEAR_SCAN);
            if (idx >= 0) {
                // Only the first occurrence of each type is removed, so any repeats stay in the
                // list.
                scanTypes1.remove(idx);
            }
            idx = scanTypes1.indexOf(Constants.ScanTypes.LIVE_SCAN);
            if (idx >= 0) {
                scanTypes1.remove(idx);
            }
            Constants.debugMode = true;
        }
        if (scanTypes1.contains(Constants.ScanTypes.LINEAR_SCAN) && scanTypes1.contains(Constants.ScanTypes.LIVE_SCAN)) {
            int idx = -1;
            idx = scanTypes1.indexOf(Constants.ScanTypes.LINEAR_SCAN);
            if (idx >= 0) {
                scanTypes1.remove(idx);
            }
            idx = scanTypes1.indexOf(Constants.ScanTypes.LIVE_SCAN);
            if (idx >= 0) {
                scanTypes1.remove(idx);
            }

            // The merged entry is added at the end of the list unless it is already present.
            if (!scanTypes1.contains(Constants.ScanTypes.LIVEANDLINEAR))
                scanTypes1.add(Constants.ScanTypes.LIVEANDLINEAR);

            Constants.debugMode = true;
        }
        return scanTypes1;
    }

}
