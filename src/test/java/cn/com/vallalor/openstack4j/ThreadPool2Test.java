/*
 * Starts ThreadPool2 and reads its System.err log until 200 distinct queue indexes have been taken
 * or a minute has passed.
 */
package cn.com.vallalor.openstack4j;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ThreadPool2Test {

	@Test
	public void consumersTakeEveryQueuedItem() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		Set<String> taken = new HashSet<String>();
		System.setErr(new PrintStream(log, true, "UTF-8"));
		try {
			new ThreadPool2().start();
			for (long end = System.currentTimeMillis() + 60000; taken.size() < 200 && System.currentTimeMillis() < end;) {
				Thread.sleep(200);
				// The whole log is rescanned every 200 ms, so the set drops indexes that were
				// already counted.
				Matcher m = Pattern.compile("正从队列获取数据..\\{index=(\\d+)\\}").matcher(log.toString("UTF-8"));
				while (m.find()) {
					taken.add(m.group(1));
				}
			}
		} finally {
			System.setErr(err);
		}
		assertEquals(200, taken.size());
	}
}
