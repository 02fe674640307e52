package com.sellanex.flashlight.core;

/**
 * String Utils
 * 
 */
public final class StringUtils {

	/**
	 * Determine if String is not null and does not contain empty string !space
	 * character!
	 * 
	 * 
	 * @return True if not null and not one of "", " ", "null" or "\n"
	 */
	public static boolean isValid(String value) {
		boolean result = true;

		// Only these exact values are rejected; a string such as "  " with two spaces counts as
		// valid.
		if (value == null || "".equals(value) || " ".equals(value)
				|| "null".equals(value) || "\n".equals(value))
			result = false;

		return result;
	}

}
