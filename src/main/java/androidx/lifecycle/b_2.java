package androidx.lifecycle;

import java.util.List;

/**
 * Shared step of the shrunk code: the entry at an offset from the end of a list (-1 is the last).
 */
public final class b_2 {
    public static Object a(List<?> list, int offset) {
        return list.get(list.size() + offset);
    }
}
