package android.support.v4.media;

/**
 * For the area scan's timer: a builder that starts with the given text, the "0" before a one-digit
 * count.
 */
public final class e_2 {
    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
