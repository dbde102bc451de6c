package com.project.mag.utils;

import com.google.gson.annotations.SerializedName;
import com.project.mag.application.MyApplication;
import com.project.mag.communications.LanguageManager;

import java.util.ArrayList;

/**
 * This class contains application constants
 */
public class Constants {

    /**
     * Ground Balance modal types
     */
    public enum LiveTypes {
        GB_POINT,
        GB_360
    };

    @SerializedName(value="n")
    public static String serverName;

    // All supported languages
    public static final LanguageManager.Languages[] supportedLanguages = {
            LanguageManager.Languages.ENGLISH,
            LanguageManager.Languages.GERMAN
    };

    // Timeout in Milli Seconds [ms]
    public static int timeoutMs = 6000;

    // Sample limit
    public static int sampleLimit = 150;

    // Live objects
    public static ArrayList<LiveTypes> liveTypes = new ArrayList<>();

    // Live objects
    public static ArrayList<LiveTypes> scanLiveTypes = new ArrayList<LiveTypes>();

    static {
        // A list of both live types is built here but not kept
        new ArrayList<LiveTypes>(){{
            add(LiveTypes.GB_POINT);
            add(LiveTypes.GB_360);
        }};
    }

    // live object type
    public static LiveTypes liveType = LiveTypes.GB_POINT;

    // Names read from the string resources
    public static ArrayList<String> languageNames = new ArrayList<String>(){{
        add(MyApplication.appResources.getString(2131952279));
        add(MyApplication.appResources.getString(2131952281));
        add(MyApplication.appResources.getString(2131952282));
        add(MyApplication.appResources.getString(2131952283));
        add(MyApplication.appResources.getString(2131952284));
        add(MyApplication.appResources.getString(2131952285));
        add(MyApplication.appResources.getString(2131952286));
        add(MyApplication.appResources.getString(2131952287));
        add(MyApplication.appResources.getString(2131952288));
        add(MyApplication.appResources.getString(2131952280));
    }};

    public static int threshold = 100; // Holds entered value
    public static double scale = 10;

    @SerializedName(value="gbt")
    public static int baudRate = 8000;

    @SerializedName(value="as")
    public static boolean autoStart = false;

    // minimum capture count
    @SerializedName(value="minn")
    public static int minCount = 10;

    public static boolean debugMode = false;

    public static int maxPoints = 250;

    // Scan types
    public enum ScanTypes{
        SCAN,
        UNIQUE_LINE_GROUND_BALANCE,
        LIVE_SCAN,
        LINEAR_SCAN,
        LIVEANDLINEAR,
        SHOT,
        PLUG_AND_PLAY
    }
    public static ArrayList<ScanTypes> scanTypes = new ArrayList<>();  // Mutable list
    public static ArrayList<ScanTypes> scanTypesList = new ArrayList<>();  // Mutable list

    /**
     * Maximum limit flag threshold
     */
    @SerializedName(value="mx")
    public static float maxLimit = 100000F;

    /**
     * Minimum limit flag threshold
     */
    @SerializedName(value="mn")
    public static float minLimit = -100000F;

    /**
     * Possible Sample per second values (SPS)
     */
    @SerializedName(value="sps")
    public static ArrayList<Integer> spsValues = new ArrayList<Integer>(){{
        add(50000);
        add(30000);
        add(10000);
        add(4000);
        add(100);
    }};

    /**
     * Possible Transmits per second values (TPS)
     */
    @SerializedName(value="tps")
    public static ArrayList<Integer> tpsValues = new ArrayList<Integer>(){{
        add(25000);
        add(15000);
        add(5000);
        add(2000);
        add(50);
    }};

    /**
     * Enabled flag, default is enabled(<code>true</code>)
     */
    public static boolean enabledFlag = true;

    /**
     * Peak width of the sensor A
     */
    public static float widthA = 120f;

    /**
     * Peak width of the sensor B
     */
    public static float widthB = 120f;

    /**
     * Scalar for sensor A signal amplitude
     */
    public static float gainA = 1.0f;

    /**
     * Scalar for sensor B signal amplitude
     */
    public static float gainB = 1.0f;

    /**
     * Filter tolerance for sensor A
     */
    public static float toleranceA = 0.007f;

    /**
     * Filter tolerance for sensor B
     */
    public static float toleranceB = 0.007f;

    /**
     * Filter tolerance for sensor C
     */
    public static float toleranceC = 0.007f;

    /**
     * Filter tolerance for sensor D
     */
    public static float toleranceD = 0.007f;

    /**
     * Size of the processing window
     */
    public static int windowSize = 100;

    /**
     * Verbose flag
     */
    public static boolean verbose = false;

    /**
     * Delay in milliseconds
     */
    public static int delayMs = 5000;

    /**
     * Ground balance values for each step.
     */
    public static final double[] gbThresholds = new double[]{10,40,60,80,110};

    /**
     * Smoothing factor
     */
    public static float smoothing = 0.1f;

    /**
     * Inversion state
     */
    public static boolean inverted = false;

    /**
     * Sample rate
     */
    public static int sampleRate = 100;

    /**
     * Setting of channel A
     */
    public static int channelA = 1;

    /**
     * Setting of channel B
     */
    public static int channelB = 1;

    /**
     * Ratio value
     */
    public static float ratio = 0.3f;

    public enum ScanGbTypes{
        AUTO_GB,
        FIRST_LINE_GB;

        public String getId() {
            return name();
        }
    }
    public static ArrayList<ScanGbTypes> gbScanTypes = new ArrayList<>();
    public static ArrayList<ScanGbTypes> gbScanTypesList = new ArrayList<>();

    public static boolean gbFlag = false;  // As default, disable the flag

    /**
     * Retry limit
     */
    public static int retryLimit = 20;

    // Feature flags, all enabled by default
    public static boolean featureA = true;
    public static boolean featureB = true;
    public static boolean featureC = true;
    public static boolean featureD = true;
    public static boolean featureE = true;
    public static boolean featureF = true;
    public static boolean featureG = true;
    public static boolean featureH = true;
    public static boolean featureI = true;

    /**
     * Short delay in milliseconds
     */
    public static int shortDelayMs = 500;

    /**
     * Long delay in milliseconds
     */
    public static int longDelayMs = 500;

    public static ArrayList<Integer> pendingCodes = new ArrayList<>();

    /**
     * Buffer size
     */
    public static int bufferSize = 2500;

    /**
     * The Threshold Limit to count as a success
     */
    public static int percentLimit = 80;
    public static int levelCount = 7;

    // Steps of the sample processing, all enabled; the STREAM_ ones apply to the live stream
    public static final boolean SMOOTHING_ENABLED = true;
    public static final boolean LEVEL_CLAMP_ENABLED = true;
    public static final boolean BALANCE_ADJUST_ENABLED = true;
    public static final boolean CROSSING_MARK_ENABLED = true;
    public static final boolean STREAM_SMOOTHING_ENABLED = true;
    public static final boolean STREAM_NOISE_FILTER_ENABLED = true;
    public static final boolean STREAM_LEVEL_CLAMP_ENABLED = true;
    public static final boolean STREAM_BALANCE_ADJUST_ENABLED = true;
    public static final boolean STREAM_CROSSING_MARK_ENABLED = true;

    /**
     * The live auto level step measures against the balance array (bounds) instead of the history
     */
    public static boolean useBalanceArray = true;

    /**
     * Largest accepted ratio between the longest and the previous line length
     */
    public static float maxStretch = 2f;

    /**
     * Share of the device limits a ground balance may reach before it counts as out of range
     */
    public static int rangePercent = 90;

    /**
     * Largest average anomaly width, in percent of the line length, that counts as a small spread
     */
    public static int anomalyWidthPercent = 5;

    /**
     * Memory difference in MB under which cached euler points are reused
     */
    public static final int MEMORY_MARGIN_MB = 256;

    /**
     * Euler points closer than this share of the scan size are merged
     */
    public static final float EULER_DISTANCE_FACTOR = 0.05f;
}
