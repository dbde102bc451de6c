package android.support.v4.media;

/**
 * Shared step of the shrunk code: a builder that starts with the given text.
 */
public final class e_2 {
    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
