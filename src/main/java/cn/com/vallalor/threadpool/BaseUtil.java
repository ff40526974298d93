/*
 * Static helpers for null and empty checks, for building names that carry a timestamp and a random
 * suffix, and for rendering a millisecond span as hours, minutes, seconds and milliseconds through
 * a caller-supplied pattern. timeInterval feeds formatLongToTimeStr, which does the unit split.
 */
package cn.com.vallalor.threadpool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class BaseUtil {
	/**
	 * 判空(不为空)
	 * 
	 * @param obj
	 * @return
	 */
	public static boolean whetherNull(Object obj) {
		// Returns true when obj is not null, which is the reverse sense of the two string and list
		// checks below.
		boolean boo = false;
		if (obj != null) {
			boo = true;
		}

		return boo;
	}

	/**
	 * 判空(为空)
	 * 
	 * @param str
	 * @return
	 */
	public static boolean whetherNullchar(String str) {
		boolean boo = false;
		if (str == null || "".equals(str)) {
			boo = true;
		}

		return boo;
	}

	/**
	 * 判空(list为空)
	 * 
	 * @param list
	 * @return
	 */
	public static boolean whetherNuList(List<?> list) {
		boolean boo = false;
		if (list == null || list.isEmpty()) {
			boo = true;
		}

		return boo;
	}


	/**
	 * Takes the first 8 characters of a random UUID string, which are the hex digits before its
	 * first hyphen.
	 */
	public static String getUniqueId() {
		return UUID.randomUUID().toString().substring(0, 8);
	}

	public static String getName(String name) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
		return name + sf.format(new Date()) + getUniqueId();
	}
	
	public static void main(String[] args) {
		System.out.println(timeInterval(1, 1221));
	}
	/**
	 * 时间差
	 * @param start  开始时间--毫秒
	 * @param end  结束时间--毫秒
	 * @return
	 */
	public static String timeInterval(long start,long end){
	   // The absolute difference makes argument order irrelevant; for example timeInterval(1,
	   // 1221) gives 1220 ms, printed as 00小时00分钟01秒220.
	   long interval = Math.abs(end-start);
	   return formatLongToTimeStr(interval, "HH小时mm分钟ss秒SSS");
	}
	

	/**
	 * 将所传入时间毫秒单位的long型数据转换为制定格式的时间字符串
	 * 
	 * @param l
	 * @param format
	 *            -- 如：“HH:mm:ss:SS”,"HH小时mm分钟ss秒SSS"
	 * @return
	 */
	public static String formatLongToTimeStr(Long l, String format) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		int milliSecond = 0;
		// 秒数
		second = l.intValue() / 1000;
		// SSS-- 毫秒数
		milliSecond = (int) (l % 1000);
		// Hours are not wrapped at 24, so a span of 25 hours prints 25 in HH.
		if (second >= 60) {
			// 分钟
			minute = second / 60;
			// ss-- 秒数
			second = second % 60;
		}
		if (minute >= 60) {
			// hh--小时
			hour = minute / 60;
			// mm
			minute = minute % 60;
		}

		// replaceEach substitutes all four tokens in one pass, so inserted digits are never
		// matched again; hour, minute and second are zero-padded to two digits, milliseconds to
		// three.
		String str = StringUtils.replaceEach(format, new String[] { "HH",
				"mm", "ss", "SSS" }, new String[] {
				String.format("%02d", hour), String.format("%02d", minute),
				String.format("%02d", second),
				String.format("%03d", milliSecond), });
		return str;
	}

}
