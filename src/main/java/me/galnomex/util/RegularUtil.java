/*
 * Checks whether a string is 11 digits, starting with 1 and then 3, 4, 5 or 8.
 */
package me.galnomex.util;

import android.text.TextUtils;

/**
 * 正则表达式
 *
 */
public class RegularUtil {

	/**
	 * 判断是否是手机号码
	 * @param mobiles
	 * @return boolean
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][3458]\\d{9}";// "[1]"代表第1位为数字1，"[3458]"代表第二位可以为3、4、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Null or empty input returns false before matches() is reached.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
