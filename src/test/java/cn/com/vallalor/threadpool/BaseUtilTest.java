/*
 * Checks BaseUtil's time formatting and its null and empty tests.
 */
package cn.com.vallalor.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class BaseUtilTest {

	@Test
	public void timeIntervalFormatsTheDifference() {
		// 1221 minus 1 is 1220 ms, which is one second and 220 ms.
		assertEquals("00小时00分钟01秒220", BaseUtil.timeInterval(1, 1221));
	}

	@Test
	public void formatCarriesSecondsIntoMinutesAndMinutesIntoHours() {
		assertEquals("00小时01分钟01秒005", BaseUtil.formatLongToTimeStr(61005L, "HH小时mm分钟ss秒SSS"));
		// 3723004 ms is 3600000 + 120000 + 3000 + 4, which is one hour, two minutes, three seconds
		// and 4 ms.
		assertEquals("01小时02分钟03秒004", BaseUtil.formatLongToTimeStr(3723004L, "HH小时mm分钟ss秒SSS"));
	}

	@Test
	public void emptyChecks() {
		// whetherNull gives false for null but true for the empty string, while whetherNullchar
		// gives true for both.
		assertFalse(BaseUtil.whetherNull(null));
		assertTrue(BaseUtil.whetherNull(""));
		assertTrue(BaseUtil.whetherNullchar(null));
		assertTrue(BaseUtil.whetherNullchar(""));
		assertFalse(BaseUtil.whetherNullchar("a"));
		assertTrue(BaseUtil.whetherNuList(null));
		assertTrue(BaseUtil.whetherNuList(new ArrayList<Object>()));
		assertFalse(BaseUtil.whetherNuList(Collections.singletonList("a")));
	}
}
