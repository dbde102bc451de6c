/*
 * Checks that %f, %e and %g with no precision use six digits, with %e giving a three-digit
 * exponent.
 */
package corejava;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatTest {

    @Test
    public void specificationWithoutPrecisionTakesSixDigits() {
        assertEquals("2.500000", new Format("%f").fixed_format(2.5));
        assertEquals("1.234500e+003", new Format("%e").exp_format(1234.5));
        assertEquals("1234.5", new Format("%g").exp_format(1234.5));
    }
}
