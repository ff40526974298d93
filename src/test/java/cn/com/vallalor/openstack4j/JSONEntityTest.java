/*
 * Checks how JSONEntity bodies come out in two ways: the JSON that the testJSONEntity program
 * prints, captured from System.out, and a router body written by openstack4j's
 * ObjectMapperSingleton.
 */
package cn.com.vallalor.openstack4j;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;
import org.openstack4j.core.transport.ObjectMapperSingleton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JSONEntityTest {

	@Test
	public void testJSONEntityPrintsTheServer() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			testJSONEntity.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		JSONObject json = JSON.parseObject(printed.toString("UTF-8"));
		// Only the server key may appear at the top level, with the display name nested under
		// server.server.
		assertEquals(Collections.singleton("server"), json.keySet());
		assertEquals("test2", json.getJSONObject("server").getJSONObject("server").getString("display_name"));
	}

	@Test
	public void routerEntitySerializesThroughOpenstack4jWithOnlyRouter() throws Exception {
		JSONEntity entity = new JSONEntity();
		entity.setRouter(new JSONObject().fluentPut("name", "r1"));
		String json = ObjectMapperSingleton.getContext(JSONEntity.class).writeValueAsString(entity);
		// Comparing parsed objects ignores key order; the null port_forwarding and server fields
		// must be left out.
		assertEquals(JSON.parseObject("{\"router\":{\"name\":\"r1\"}}"), JSON.parseObject(json));
	}
}
