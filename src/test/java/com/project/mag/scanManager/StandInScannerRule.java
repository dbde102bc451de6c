package com.project.mag.scanManager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.project.mag.utils.ConnectionModel;
import com.project.mag.utils.ConnectionViewModel;
import com.project.mag.utils.Constants;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import scanner.StandInScanner;

/**
 * Starts the stand-in scanner where the app's UDP client sends (the mag.scanner.* properties that
 * the build sets) for one Robolectric test. Afterwards it leaves the shared client and data
 * manager quiet and sets the Constants that the scanner's config changed back as they were.
 * Use: {@code @Rule public StandInScannerRule device = new StandInScannerRule();}, then
 * {@code device.connect()}, {@code device.scanner.press("1")}, {@code StandInScannerRule.await(...)}.
 */
public class StandInScannerRule extends ExternalResource {

    public final int sensors;
    public UDPClient client;
    public NewScanDataManager manager;
    public StandInScanner scanner;
    private final Map<Field, Object> constants = new HashMap<>();

    public StandInScannerRule() {
        this(4);
    }

    public StandInScannerRule(int sensors) {
        this.sensors = sensors;
    }

    @Override
    protected void before() throws Throwable {
        client = UDPClient.getInstance();
        if (!client.serverAddress.isLoopbackAddress())
            throw new AssertionError("mag.scanner.host must name this machine, not " + client.host);
        // Each Robolectric sandbox (one per graphics mode) holds a client of its own on the same
        // port, and the one bound last hears the scanner: this test's client binds again.
        client.socket.close();
        client.socket = new DatagramSocket(null);
        client.socket.setReuseAddress(true);
        client.socket.bind(new InetSocketAddress(client.port));
        client.socket.setSoTimeout(2000);
        manager = NewScanDataManager.getInstance();
        for (Field field : Constants.class.getFields())
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
                constants.put(field, copy(field.get(null)));
        // Robolectric empties every looper's queue between tests, the manager's tick loop with it;
        // the next frame starts it again.
        manager.started = false;
        // As on the scanner's network, where a timed-out client says hello again.
        ConnectionModel.instance.connected = true;
        scanner = new StandInScanner(client.host, client.port, sensors);
        scanner.start();
    }

    @Override
    protected void after() {
        NewScanDataManager.listener = null;
        ConnectionModel.instance.connected = false;
        scanner.stop();
        client.stop();
        // A stopped client's receive threads leave once they get a datagram, rather than
        // resetting the state after their timeout while the next test runs.
        try (DatagramSocket poke = new DatagramSocket()) {
            long end = System.currentTimeMillis() + 5000;
            while (receiveThreadsAlive() && System.currentTimeMillis() < end) {
                poke.send(new DatagramPacket(new byte[]{'.'}, 1, InetAddress.getLoopbackAddress(), client.port));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        try {
            for (Map.Entry<Field, Object> constant : constants.entrySet())
                constant.getKey().set(null, copy(constant.getValue()));
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        ConnectionModel.instance.ready = false;
        ConnectionModel.instance.disabled = false;
        ConnectionViewModel.instance.disabledState.setValue(false);
    }

    private static Object copy(Object value) {
        return value instanceof ArrayList ? new ArrayList<>((ArrayList<?>) value) : value;
    }

    private static boolean receiveThreadsAlive() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getClass().getName().endsWith("UDPClient$ReceiveThread"));
    }

    /** Says hello and waits for the first data frame. */
    public void connect() throws InterruptedException {
        client.sendHello();
        await("the first frame", () -> client.connectNotified, 20000);
    }

    /**
     * Waits in real time while moving Robolectric's clock along with it, which the data
     * manager's tick and ground-balance timers run on.
     */
    public static void await(String what, BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
