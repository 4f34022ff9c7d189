/*
 * Compares the calendar days of two timestamps as "yyyy-MM-dd" strings in the default time zone.
 * The result is 0 for the same day, 1 when the day of now equals the day of primal plus 24 hours,
 * and −1 in every other case, including when now is earlier. The two overloads differ only in
 * where now comes from.
 */
package com.norvero.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewDayCheck
{

	/**
	 * 与当前时间比较：同一天返回0，当前是第二天返回1，否则返回-1
	 * @param primal 起始时间戳
	 */
	public static int isSameDay(long primal)
	{

		int result = -1;
		long now = System.currentTimeMillis();
		// A new formatter is made for each call, so no instance is shared between callers.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str1 = sdf.format(new Date(primal));
		String str2 = sdf.format(new Date(now));

		if (str1.equals(str2))
		{
			result = 0;
		}
		else
		{
			// The product 86 400 000 fits in an int. With primal at 23:00 and now at 01:00 the
			// next day, the result is 1.
			long target = primal + 1000 * 3600 * 24;
			String str3 = sdf.format(new Date(target));
			if (str2.equals(str3))
			{
				result = 1;
			}
		}
		return result;
	}

	/**
	 * 传递当前时间戳
	 * @param primal 起始时间戳
	 * @return 同一天返回0，now是第二天返回1，否则返回-1
	 */
	public static int isSameDay(long primal, long now)
	{
		int result = -1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str1 = sdf.format(new Date(primal));
		String str2 = sdf.format(new Date(now));

		if (str1.equals(str2))
		{
			result = 0;
		}
		else
		{
			long target = primal + 1000 * 3600 * 24;
			String str3 = sdf.format(new Date(target));
			if (str2.equals(str3))
			{
				result = 1;
			}
		}
		return result;
	}
}
