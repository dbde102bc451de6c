package corejava;

public class Format {

	/**
	 * Parses one printf-style specification: "Total: %-8.2f kg" gives pre "Total: ", flag
	 * left_align, width 8, precision 2, fmt 'f' and post " kg".
	 */
	public Format(String str) {
		int strlen = str.length();
		int state = 0;
		int i = 0;

		// State 0: We're looking for a '%'
		while (state == 0) {
			// Text with no '%' ends up wholly in pre, leaving fmt as ' '.
			if (i >= strlen)
				state = 5; // accept
			else if (str.charAt(i) == '%') {
				// Check whether we're followed by another '%'
				// If so, it's treated as a literal '%'. Otherwise
				// we assume it marks the beginning of a format
				// specification.
				if (i >= strlen - 1)
					throw new IllegalArgumentException();

				if (str.charAt(i + 1) == '%') {
					pre = pre + '%'; // literal -- add to the prefix
					i++; // skip the second '%'
				}

				else
					state = 1; // accept
			} else
				pre = pre + str.charAt(i);
			i++;
		}

		// State 1: We're looking for the /optional/ flags
		while (state == 1) {
			if (i >= strlen)
				state = 5; // accept
			else if (str.charAt(i) == ' ')
				show_space = true;
			else if (str.charAt(i) == '-')
				this.left_align = true;
			else if (str.charAt(i) == '+')
				show_plus = true;
			else if (str.charAt(i) == '0')
				leading_zeroes = true;
			else if (str.charAt(i) == '#')
				alternate = true;
			else {
				// Not part of the flags
				i--;
				state = 2;
			}
			i++;
		}

		// State 2: We're looking for the width specification
		while (state == 2)
			if (i >= strlen)
				state = 5; // accept
			else if ('0' <= str.charAt(i) && str.charAt(i) <= '9') {
				width = width * 10 + str.charAt(i) - '0';
				i++;
			} else if (str.charAt(i) == '.') {
				// A '.' without digits means precision 0, not the default.
				precision = 0;
				i++;
				state = 3; // accept the '.' and go to state 3
			} else
				state = 4; // skip state 3

		// State 3: We're looking for the precision
		// (this state is only reached when there's a '.')
		while (state == 3)
			if (i >= strlen)
				state = 5; // accept
			else if ('0' <= str.charAt(i) && str.charAt(i) <= '9') {
				precision = precision * 10 + str.charAt(i) - '0';
				i++;
			} else
				state = 4;

		// State 4: We're looking for the conversion character
		if (state == 4) {
			if (i < strlen)
				fmt = str.charAt(i);
			i++;
		}

		// Whatever's left in the input goes in the suffix.
		if (i < strlen)
			post = str.substring(i, strlen);

		// Without a given precision, 6 digits are used, as in printf.
		if (precision < 0)
			precision = 6;
	}

	// Returns n copies of the character c.
	public static String repeat(char c, int n) {
		// Zero or negative counts give an empty string.
		if (n <= 0)
			return "";
		else {
			StringBuffer s = new StringBuffer(n);
			for (int i = 0; i < n; i++)
				s.append(c);
			return s.toString();
		}
	}

	/**
	 * Scientific form: with 'e', 1234.5 at precision 4 normalizes to 1.2345 with exponent 3,
	 * giving "1.2345e+003".
	 */
	public final String exp_format(double value) {
		// Negative values are formatted by their magnitude with a leading '-'.
		if (value < 0)
			return "-" + exp_format(-value);
		// normalize the value
		int exponent = 0;
		double multiplier = 1.0;
		if (value != 0) {
			for (double v = value; v >= 10.0; v /= 10) {
				exponent++;
				multiplier /= 10;
			}
			for (double v = value; v < 1.0; v *= 10) {
				exponent--;
				multiplier *= 10;
			}
		}

		// %g and %G use fixed notation while the exponent is small enough
		if ((this.fmt == 'g' || this.fmt == 'G') && exponent >= -4 && exponent < this.precision)
			return fixed_format(value);

		value *= multiplier;

		String s = "" + fixed_format(value);

		// Create the exponent
		if (this.fmt == 'e' || this.fmt == 'g')
			s += 'e';
		else
			s += 'E';

		if (exponent >= 0) {
			// The exponent is padded to three digits, 7 to "007"; above 999 only the last three
			// digits stay.
			s += "+" + ("000" + exponent).substring((int) ("000" + exponent).length() - 3, ("000" + exponent).length());
		} else {
			s += "-" + ("000" + -exponent).substring((int) ("000" + -exponent).length() - 3, ("000" + -exponent).length());
		}

		return s;
	}

	public final String fixed_format(double value) {
		// Trailing zeros are dropped for %g and %G unless the '#' flag was given
		boolean truncateZeros = (this.fmt == 'G' || this.fmt == 'g') && !this.alternate;
		// Values beyond the long range are handed to exp_format().
		if (value > 9223372036854775807L)
			return exp_format(value);

		// Rounds half up, 2.5 to 3, and keeps a trailing '.' unless zeros are being dropped.
		if (this.precision == 0) {
			// No fractional part; display as an integer value.
			return "" + (long) (value + 0.5) + (truncateZeros ? "" : ".");
		}

		long integerDigits = (long) value;
		double tmp = value - integerDigits;

		// Check for possible overflow
		if (tmp >= 1 || tmp < 0)
			return exp_format(value);

		double zeros = 1;
		String leadingZeros = "";
		// The scale stops growing after 19 digits, once 10^19 passes Long.MAX_VALUE.
		for (int i = 1; i <= this.precision && zeros <= Long.MAX_VALUE; i++) {
			zeros *= 10;
			leadingZeros += "0";
		}

		// Generate the fractional part
		long fractionalDigits;
		// Fraction digits without their leading zeros: 0.05 at precision 2 gives 5, later padded
		// to ".05".
		fractionalDigits = (long) (tmp * zeros + 0.5);

		// Handle roundoff errors
		if (fractionalDigits >= zeros) {
			// Carry into the integer part: 2.996 at precision 2 rounds to 100 hundredths and
			// prints as "3.00".
			integerDigits++;
			fractionalDigits = 0;
		}

		// Turn fractionalDigits into a string
		String s = leadingZeros + fractionalDigits;

		// Pad the string on the left with zeros
		String fraction = "." + s.substring((int) s.length() - this.precision, s.length());

		if (truncateZeros) {
			// Truncate the fraction to eliminate trailing zeros
			int m;
			// Walks back over trailing zeros and drops a bare '.', so ".50" becomes ".5" and ".00"
			// vanishes.
			for (m = fraction.length() - 1; m >= 0 && fraction.charAt(m) == '0'; m--)
				;
			if (m >= 0 && fraction.charAt(m) == '.')
				m--;
			fraction = fraction.substring(0, m + 1);
		}

		// Combine the fractional and integral parts
		return "" + integerDigits + fraction;
	}

	// minimum field width
	public int width = 0;
	// precision; none given (-1 while parsing) becomes 6
	public int precision = -1;
	// literal text before the format specification
	public String pre = "";
	// text after the conversion character
	public String post = "";
	// '0' flag
	public boolean leading_zeroes = false;
	// '+' flag
	public boolean show_plus = false;
	// '#' flag
	public boolean alternate = false;
	// ' ' flag
	public boolean show_space = false;
	// '-' flag
	public boolean left_align = false;
	// conversion character
	public char fmt = ' ';
}
