package androidx.constraintlayout.core.widgets.analyzer;

import java.util.List;

/**
 * For DrawLine's colours and line holders: the entry counted from the end of a list (1 is the last).
 */
public final class a_2 {
    public static Object a(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
