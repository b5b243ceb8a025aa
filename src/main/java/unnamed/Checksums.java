/*
 * Builds zero-padded decimal strings and a checksum that mixes a string's characters with a fixed
 * table of constants.
 */
package unnamed;

public final class Checksums {
	
	/**
	 * Adds one leading zero for any value up to 9, so 7 becomes "07" while 12 stays "12".
	 */
	public static final String padTwoDigits(int value) {
		String buffer = "";
		if (value <= 9) buffer += "0";
		buffer += value;
		return buffer;
	}

	/**
	 * Each threshold adds one zero, so 42 passes two checks and becomes "0042".
	 */
	public static final String padFourDigits(int value) {
		String buffer = "";
		if (value <= 999) buffer += "0";
		if (value <= 99) buffer += "0";
		if (value <= 9) buffer += "0";
		buffer += value;
		return buffer;
	}

	public static final long checksum(String input) {

		long result = 0;
		final long[] values = {
				1157793070, 1913984760, 1107254586, 1773446580, 254270492,
				1408064384, 1048475594, 1581279777, 778209333, 1532292428, 
				1591762646, 1492345098, 617260113, 462612879, 1224131505,
				1762380960, 1233758972, 1504499906, 359716550, 183138476, 
				35545786, 347474078, 1892459190, 498897016, 134578271, 
				1339421797, 331953347, 772426541, 162763079, 813611501, 
				855638999, 1351305492, 1876483345, 45636504, 795645062, 
				603546950, 924411021, 1420775875, 184620586, 1684007666,
				928030678, 1117283474, 1697381584, 1328339271, 1283954937, 
				896770198, 2031737196, 1246987188, 1621012882, 713078486, 
				1231243453, 1445341456 
		};
		long temp = 0;

		// Null, empty or one-character input skips the loop and returns 0.
		if (input != null && input.length() > 1) {
			for (int i = 0; i < values.length; i++) {
				// Characters repeat cyclically over the table; each entry counts twice or four
				// times, depending on whether the character code is divisible by 4.
				temp = (input.charAt(i % input.length()) % 4 == 0) ? 2 : 4;
				result += temp * values[i];
				result += input.charAt(i % input.length()) * (i % 7);
			}
		}
		return result;
	}

}
