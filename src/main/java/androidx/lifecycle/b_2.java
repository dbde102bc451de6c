package androidx.lifecycle;

import java.util.List;

/**
 * For Lines and GroundBalance: the entry at an offset from the end of a list (-1 is the last).
 */
public final class b_2 {
    public static Object a(List<?> list, int offset) {
        return list.get(list.size() + offset);
    }
}
