package com.solsadex.android.utils.misc;

/**
 * A class that helps handling Number types.
 * 
 * 
 */
public class NumberUtils {

	/**
	 * Converts given value to same type as typedValue. That functionality is
	 * needed because given value is of type Float and it doesn't contain any
	 * type information. Supported target types as of now are Integer, Long and
	 * Float.
	 * 
	 * @param floatValue
	 * @param typedValue
	 * @return Exact type of given typedValue itself containing floatValue.
	 */
	public static Number getTypedValue(Float floatValue, Number typedValue) {
		// Integer and Long conversion truncates toward zero: 2.9f gives 2 and -2.9f gives -2. Any
		// other typedValue type, such as Double, gives null.
		Number retVal;
		if (typedValue instanceof Integer) {
			retVal = floatValue.intValue();
		} else if (typedValue instanceof Long) {
			retVal = floatValue.longValue();
		} else if (typedValue instanceof Float) {
			retVal = floatValue;
		} else {
			retVal = null;
		}

		return retVal;
	}

}
