/*
 * Formats counts for display, switching to units of ten thousand (万) from 10000 upward.
 */
package com.solviro.reader.util;

import java.math.BigDecimal;

public class NumberUtils {
	/**
	 *  <em>数量大于一万，则单位为万</em>
	 * @param number
	 * @return  String
	 **/
	public static String getStringNumber(long number){
		// For 12345: 12345/10000f is about 1.2345, rounded half-up to one decimal gives 1.2, shown
		// as "1.2万".
		return number < 10000 ? String.valueOf(number) : (new BigDecimal(number / (float)10000).setScale( 1 , BigDecimal.ROUND_HALF_UP))+"万";
	}
}
