// Stand-in for the hand-held scanner (the magnetometer that the app reaches over the scanner's
// Wi-Fi by UDP). It plays the device's side of the protocol on a loopback address: it answers
// "Hello dear" with a token, accepts the session key only if it is the one derived from that token,
// answers the config request "001l100l01" with the config JSON, then streams the frames
// "#button,level,sensor1,...,sensorN$" every 30 ms. Config and frames are encoded with the
// session key as the app decodes them. The sensor values are computed from time (ground level,
// the operator's sweep, a buried object passing under the sensors, noise) unless fixed values are
// set. Tests drive it in-process; run as a program it takes commands from the console.
package scanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StandInScanner {

    public static final String DEFAULT_CONFIG = "{\"n\":1,\"v\":1,\"c\":\"pNBl\",\"d\":\"s\",\"M\":80,\"m\":-80,"
            + "\"a\":1,\"g\":1,\"s\":[500,300,100,40,10],\"t\":[250,150,50,20,5]}";

    private static final String HANDSHAKE_KEY = "ItsMYEnCR1PT10NK3yF0rHanDShAkE";
    private static final int[] FILLER_POSITIONS = {2, 4, 5, 9, 10, 11, 13, 14, 15, 19};
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final DatagramSocket socket;
    private final int sensorCount;
    private final Random random = new Random();
    private final long startMillis = System.currentTimeMillis();
    private final ScheduledExecutorService streamer = Executors.newSingleThreadScheduledExecutor();
    private Thread receiver;

    private volatile boolean open = true;
    private volatile SocketAddress app;
    private volatile String sessionKey;
    private volatile boolean keyAccepted;
    private volatile boolean streaming;
    private volatile boolean silent;
    private volatile String config = DEFAULT_CONFIG;
    private volatile String button = "9";
    private volatile int level = 80;
    private volatile float[] fixedValues;

    public StandInScanner(String host, int port, int sensorCount) throws IOException {
        this.sensorCount = sensorCount;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(host, port));
        socket.setSoTimeout(200);
    }

    public void start() {
        receiver = new Thread(this::receiveLoop, "stand-in scanner");
        receiver.setDaemon(true);
        receiver.start();
        streamer.scheduleAtFixedRate(this::sendFrame, 30, 30, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        open = false;
        streamer.shutdownNow();
        socket.close();
        try {
            receiver.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Holds a button down: "1" the trigger, "2" and "3" the side buttons. */
    public void press(String button) {
        this.button = button;
    }

    public void release() {
        button = "9";
    }

    /** The 0-100 data level sent in every frame. */
    public void setLevel(int level) {
        this.level = level;
    }

    /** Sends these sensor values in every frame instead of the computed ones; null computes again. */
    public void setValues(float... values) {
        fixedValues = values;
    }

    /** The config JSON sent for the next config request, e.g. {"n":2,"v":1} for a model HardwareConfig knows. */
    public void setConfig(String config) {
        this.config = config;
    }

    /** A silent scanner neither streams nor answers, as when it is switched off or out of range. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    private void receiveLoop() {
        byte[] buffer = new byte[1024];
        while (open) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                return;
            }
            if (silent)
                continue;
            answerDelay();
            String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1).trim();
            app = packet.getSocketAddress();
            if (message.equals("Hello dear")) {
                streaming = false;
                keyAccepted = false;
                String token = newToken();
                sessionKey = sessionKey(token);
                send(token);
            } else if (message.equals("001l100l01")) {
                if (keyAccepted) {
                    send(encode(config, sessionKey));
                    streaming = true;
                }
            } else if (sessionKey != null && !keyAccepted) {
                keyAccepted = message.equals(sessionKey);
                send(keyAccepted ? "OK" : "NO");
            }
        }
    }

    /**
     * A scanner takes a few milliseconds to answer; the app counts on that, as it moves to the
     * next handshake state only once its own send has returned.
     */
    private void answerDelay() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void sendFrame() {
        if (!streaming || silent)
            return;
        float[] values = fixedValues != null ? fixedValues : computeValues();
        StringBuilder frame = new StringBuilder("#").append(button).append(',').append(level);
        for (float value : values)
            frame.append(',').append(String.format(Locale.ROOT, "%.1f", value));
        frame.append('$');
        send(encode(frame.toString(), sessionKey));
    }

    /**
     * Each sensor reads its ground level, the sweep of the operator's arm (wide enough for a 360
     * ground balance), a buried object passing under the sensors every 6 s and some noise.
     */
    private float[] computeValues() {
        double seconds = (System.currentTimeMillis() - startMillis) / 1000.0;
        float[] values = new float[sensorCount];
        for (int i = 0; i < sensorCount; i++) {
            double sweep = 400 * Math.sin(2 * Math.PI * seconds / 2.0);
            double distance = (seconds % 6.0) - 3.0 - 0.1 * i;
            double object = 2500 * Math.exp(-distance * distance / 0.18);
            values[i] = (float) (1000 + 50 * i + sweep + object + 20 * random.nextGaussian());
        }
        return values;
    }

    private String newToken() {
        while (true) {
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 24; i++)
                token.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            if (sessionKey(token.toString()).length() >= 40)
                return token.toString();
        }
    }

    /** The key both sides derive from the token: one decimal number per token character. */
    static String sessionKey(String token) {
        byte[] tokenBytes = token.getBytes(StandardCharsets.US_ASCII);
        byte[] keyBytes = HANDSHAKE_KEY.getBytes(StandardCharsets.US_ASCII);
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < tokenBytes.length; i++)
            key.append(((long) tokenBytes[i] * keyBytes[(i * 3) % 30] + '$') / keyBytes[(i * 18 + 12) % 30]);
        return key.toString();
    }

    /** Shifts each character by two key digits; the filler positions carry a letter that is not read. */
    static String encode(String plain, String key) {
        StringBuilder encoded = new StringBuilder();
        int next = 0;
        for (int i = 0; next < plain.length(); i++) {
            if (Arrays.binarySearch(FILLER_POSITIONS, i) >= 0) {
                encoded.append((char) ('A' + i % 26));
            } else {
                encoded.append((char) (plain.charAt(next++) + key.charAt((i * 3) % 40) - key.charAt((i * 2 + 12) % 30)));
            }
        }
        return encoded.toString();
    }

    private void send(String message) {
        SocketAddress target = app;
        if (target == null)
            return;
        byte[] bytes = message.getBytes(StandardCharsets.ISO_8859_1);
        try {
            socket.send(new DatagramPacket(bytes, bytes.length, target));
        } catch (IOException e) {
            if (open)
                e.printStackTrace();
        }
    }

    /**
     * Arguments: [host [port [sensors]]], by default 127.0.0.2 4210 4 (the app is pointed there with
     * -Dmag.scanner.host and -Dmag.scanner.port). Commands: 1, 2, 3 hold that button; 0 releases;
     * "level N"; "values a b c ..." fixes the values, "values" computes them again; "config JSON";
     * "silent" / "on"; "quit".
     */
    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.2";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 4210;
        int sensors = args.length > 2 ? Integer.parseInt(args[2]) : 4;
        StandInScanner scanner = new StandInScanner(host, port, sensors);
        scanner.start();
        System.out.println("Stand-in scanner on " + host + ":" + port + " with " + sensors + " sensors");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "1":
                case "2":
                case "3":
                    scanner.press(words[0]);
                    break;
                case "0":
                    scanner.release();
                    break;
                case "level":
                    scanner.setLevel(Integer.parseInt(words[1]));
                    break;
                case "values":
                    float[] values = null;
                    if (words.length > 1) {
                        values = new float[words.length - 1];
                        for (int i = 1; i < words.length; i++)
                            values[i - 1] = Float.parseFloat(words[i]);
                    }
                    scanner.setValues(values);
                    break;
                case "config":
                    scanner.setConfig(line.trim().substring("config".length()).trim());
                    break;
                case "silent":
                    scanner.setSilent(true);
                    break;
                case "on":
                    scanner.setSilent(false);
                    break;
                case "quit":
                    scanner.stop();
                    return;
                default:
                    System.out.println("commands: 1 2 3 0, level N, values [a b ...], config JSON, silent, on, quit");
            }
        }
        scanner.stop();
    }
}
