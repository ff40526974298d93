/*
 * Binds a Nova servers list body to NovaServer objects through the Servers wrapper, then reads the
 * fields back.
 */
package cn.com.vallalor.openstack4j.testjsontrans;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

public class NovaServerTest {

	@Test
	public void novaServersBodyBindsAndReadsBack() {
		String body = "{\"servers\":[{\"name\":\"vm1\",\"metadata\":{\"role\":\"web\"},"
				+ "\"links\":[{\"rel\":\"self\",\"href\":\"http://nova/v2.1/servers/1\"}]},"
				+ "{\"name\":\"vm2\",\"metadata\":{},\"links\":[]}]}";
		// SupportNonPublicField lets fastjson fill fields that are not public.
		List<NovaServer> servers = JSON.parseObject(body, NovaServer.Servers.class, Feature.SupportNonPublicField).getList();
		assertEquals(2, servers.size());
		assertEquals("vm1", servers.get(0).getName());
		assertEquals("web", servers.get(0).getMetadata().get("role"));
		assertEquals("http://nova/v2.1/servers/1", servers.get(0).getLinks().get(0).getHref());
		// The link's rel value reads back through getType.
		assertEquals("self", servers.get(0).getLinks().get(0).getType());
		assertEquals("vm2", servers.get(1).getName());
	}
}
