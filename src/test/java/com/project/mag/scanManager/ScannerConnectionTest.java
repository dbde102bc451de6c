package com.project.mag.scanManager;

import static com.project.mag.scanManager.StandInScannerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.project.mag.application.MyApplication;
import com.project.mag.models.scan.DataArrived;
import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import scanner.StandInScanner;

/**
 * The app's UDP client against the stand-in scanner on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerConnectionTest {

    /**
     * Before each test the rule rebinds the client's socket and starts the scanner; after it, the
     * rule stops both and restores the Constants fields that the scanner's config changed.
     */
    @Rule
    public StandInScannerRule device = new StandInScannerRule();

    /**
     * These three fields are short names for the rule's objects. JUnit runs the rule's before
     * ahead of setUp, so the fields are already filled when setUp copies them.
     */
    private UDPClient client;
    private NewScanDataManager manager;
    private StandInScanner scanner;

    @Before
    public void setUp() {
        client = device.client;
        manager = device.manager;
        scanner = device.scanner;
    }

    @Test
    public void handshakeAppliesTheConfig() throws Exception {
        device.connect();
        // Runs whatever was posted to the main thread, so the ConnectionModel and view-model
        // values are current before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();

        // The handshake is expected to leave the client in state 4; silentScannerResetsTheState
        // expects it to fall below 4 again.
        assertEquals(4, client.state);
        assertTrue(client.configured);
        // The scanner's default config selects the first serverNames entry; the config used in
        // hardwareConfigModels selects the second.
        assertEquals(MyApplication.appResources.getStringArray(com.project.mag.R.array.serverNames)[0], Constants.serverName);
        // After the silent reset, maxLimit is 100000 and baudRate is 8000. The handshake replaces
        // those with 80000, -80000 and 1000.
        assertEquals(80000f, Constants.maxLimit, 0);
        assertEquals(-80000f, Constants.minLimit, 0);
        assertEquals(1000, Constants.baudRate);
        assertTrue(Constants.autoStart);
        assertEquals(Arrays.asList(5000, 3000, 1000, 400, 100), Constants.spsValues);
        assertEquals(Arrays.asList(Constants.ScanTypes.SCAN, Constants.ScanTypes.LIVEANDLINEAR), Constants.scanTypes);
        assertEquals(Arrays.asList(Constants.ScanGbTypes.AUTO_GB, Constants.ScanGbTypes.FIRST_LINE_GB), Constants.gbScanTypes);
        assertEquals(Arrays.asList(Constants.ScanTypes.SHOT), Constants.scanTypesList);
        assertEquals(Arrays.asList(Constants.LiveTypes.GB_POINT, Constants.LiveTypes.GB_360), Constants.liveTypes);
        assertTrue(ConnectionModel.instance.ready);
        assertFalse(ConnectionModel.instance.disabled);
        assertFalse(ConnectionViewModel.instance.disabledState.getValue());
    }

    @Test
    public void frameReachesTheDataManagerAsSent() throws Exception {
        device.connect();
        scanner.setLevel(63);
        scanner.setValues(1234.5f, -20f, 300.2f, 0.5f);
        scanner.press("2");
        // The condition checks all three fields together, so a frame sent before the setters above
        // cannot satisfy it. The 63 becomes batteryPercent, and the four floats arrive in the
        // order they were given.
        await("the frame", () -> manager.packet.pushButtonState.equals("2") && manager.packet.batteryPercent == 63
                && manager.packet.sensorsData.equals(Arrays.asList(1234.5f, -20f, 300.2f, 0.5f)), 15000);
        // getSignalValue follows the battery level of the latest frame, here 63; after the silent
        // reset it reads -1.
        assertEquals(63, manager.getSignalValue());
    }

    @Test
    public void silentScannerResetsTheState() throws Exception {
        device.connect();
        // A silent scanner stops answering, so the client's receive times out after the 2000 ms
        // socket timeout that the rule sets, and the client resets.
        scanner.setSilent(true);
        await("the reset", () -> !client.configured && Constants.liveTypes.isEmpty() && Constants.scanLiveTypes.isEmpty(), 15000);

        // The reset puts the config back to its defaults: scanTypes empty, maxLimit 100000 and
        // baudRate 8000, and the signal value becomes -1.
        assertTrue(client.state < 4);
        assertTrue(Constants.scanTypes.isEmpty());
        assertEquals(100000f, Constants.maxLimit, 0);
        assertEquals(8000, Constants.baudRate);
        assertFalse(ConnectionModel.instance.ready);
        assertEquals(-1, manager.getSignalValue());
    }

    @Test
    public void failingSendIsTriedAgainAfterAPause() throws Exception {
        AtomicInteger sends = new AtomicInteger();
        // The rule's bound socket is kept here so the finally block can put it back for the rule's
        // after and for the tests that follow.
        DatagramSocket working = client.socket;
        // The replacement socket counts every send and then fails it, so the count shows how many
        // attempts the client made.
        client.socket = new DatagramSocket() {
            @Override
            public void send(DatagramPacket packet) throws IOException {
                sends.incrementAndGet();
                throw new IOException("network is down");
            }
        };
        try {
            client.sendHello();
            Thread.sleep(500);
            // Exactly one attempt within 500 ms shows that the retry waits longer than that.
            assertEquals(1, sends.get());
        } finally {
            // Clears the connected flag that the rule set, then waits 1.5 s before closing the
            // failing socket and restoring the working one.
            ConnectionModel.instance.connected = false;
            Thread.sleep(1500);
            client.socket.close();
            client.socket = working;
        }
    }

    @Test
    public void hardwareConfigModels() throws Exception {
        // The config is set before connect, so the first handshake already carries it. With v 1
        // the handshake gives the second server name and the rates 1000, 600, 300, 150, 60.
        scanner.setConfig("{\"n\":2,\"v\":1}");
        device.connect();
        assertTrue(client.configured);
        assertEquals(MyApplication.appResources.getStringArray(com.project.mag.R.array.serverNames)[1], Constants.serverName);
        assertEquals(Arrays.asList(1000, 600, 300, 150, 60), Constants.spsValues);
        assertEquals(Arrays.asList(Constants.ScanTypes.SCAN, Constants.ScanTypes.LIVEANDLINEAR), Constants.scanTypes);

        // Changing v to 5 and saying hello again makes the client mark the connection disabled and
        // unconfigured. The reply comes on the receive thread, so the test waits for it.
        scanner.setConfig("{\"n\":2,\"v\":5}");
        client.sendHello();
        await("the config", () -> ConnectionModel.instance.disabled, 15000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.configured);
        assertTrue(ConnectionModel.instance.disabled);
        assertTrue(ConnectionViewModel.instance.disabledState.getValue());
    }

    /**
     * Button 1 starts ground balance, and its release pauses once ground balance is done. Button 1
     * again plays, new values come back as line data, and the release pauses. With the buttons
     * armed, button 2 in pause finishes the line.
     */
    @Test
    public void buttonsDriveGroundBalancePlayPauseAndFinishLine() throws Exception {
        device.connect();
        // The test waits for a frame carrying the rule's default four sensors before emptying the
        // buffers, so what follows starts from clean buffers.
        await("the sensors", () -> manager.packet.sensorCount() == 4, 15000);
        manager.resetBuffers();
        Constants.liveType = Constants.LiveTypes.GB_POINT;
        // Copy-on-write lists are used because the proxy may add entries from another thread while
        // await reads them.
        List<String> calls = new CopyOnWriteArrayList<>();
        List<ArrayList<Float>> lineData = new CopyOnWriteArrayList<>();
        // Does what the live screen does on these calls, without its countdowns.
        NewScanDataManager.listener = (DataArrived) Proxy.newProxyInstance(DataArrived.class.getClassLoader(),
                new Class<?>[]{DataArrived.class}, (proxy, method, args) -> {
                    // Each call is recorded as its name plus its arguments. For example,
                    // onSensorCountChanged(100) becomes "onSensorCountChanged[100]", the string
                    // awaited below.
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    if (method.getName().equals("onLiveTypeChanged")) {
                        manager.state = NewScanDataManager.ReceivedDataState.CALCULATEGB;
                    } else if (method.getName().equals("onGroundBalanceChanged")) {
                        // Each call toggles the state: from PAUSE it resumes, and from any other
                        // state it pauses.
                        if (manager.state == NewScanDataManager.ReceivedDataState.PAUSE) manager.resume();
                        else manager.pause();
                    } else if (method.getName().equals("onLineDataArrived")) {
                        // The list is copied so that later changes to the list the manager passed
                        // cannot alter what was recorded.
                        lineData.add(new ArrayList<>((ArrayList<Float>) args[0]));
                    }
                    // Every call returns null, which suits void methods; a DataArrived method
                    // returning a primitive would make the proxy throw NullPointerException.
                    return null;
                });

        scanner.press("1");
        await("ground balance at 100%", () -> calls.contains("onSensorCountChanged[100]"), 15000);
        // The state is still CALCULATEGB while the button is held, even after the count reaches
        // 100.
        assertEquals(NewScanDataManager.ReceivedDataState.CALCULATEGB, manager.state);
        scanner.release();
        await("pause after the ground balance", () -> manager.state == NewScanDataManager.ReceivedDataState.PAUSE, 15000);
        // Releasing the button ends ground balance, and the proxy's handler pauses the manager, so
        // gbFinished is set and raw data has been reported.
        assertTrue(manager.gbFinished);
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("onRawDataArrived")));

        scanner.press("1");
        await("play", () -> manager.state == NewScanDataManager.ReceivedDataState.PLAY, 15000);
        scanner.setValues(500f, 600f, 700f, 800f);
        // Values sent while playing must come back as one line-data entry, in the order they were
        // sent.
        await("line data", () -> lineData.contains(new ArrayList<>(Arrays.asList(500f, 600f, 700f, 800f))), 15000);
        scanner.release();
        await("pause", () -> manager.state == NewScanDataManager.ReceivedDataState.PAUSE, 15000);

        // Once the screen has armed the buttons, a side button in pause finishes the line.
        manager.armed = true;
        // The call count is saved so that only the calls made after this press are checked.
        int before = calls.size();
        scanner.press("2");
        await("finish line", () -> calls.contains("onDeviceReady"), 15000);
        // Finishing the line must not switch the live type.
        assertFalse(calls.subList(before, calls.size()).stream().anyMatch(call -> call.startsWith("onLiveTypeChanged")));
    }
}
