/*
 * Runs each example program's main against an OpenStackStub server, started once for the class on
 * port 8001 from stubs/cloud.json. Each test then checks both what the program printed and the
 * server's in-memory cloud state. run sets the openstack.endpoint property, swaps System.out for a
 * UTF-8 buffer while main runs, and returns the captured text. named looks up an item that a
 * program should have created. Because one server serves every test in the class, anything a test
 * creates stays visible to the tests that run after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.vallalor.openstack4j.RouterTest;
import cn.com.vallalor.openstack4j.ServerTest;
import cn.com.vallalor.openstack4j.SubnetTest;
import cn.com.vallalor.openstack4j.TemplateTest;
import cn.com.vallalor.openstack4j.TestVimGateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Each main that talks to OpenStack, run against the stand-in. */
public class OpenStackMainsTest {
	private static OpenStackStub stub;

	@BeforeClass
	public static void startStub() throws Exception {
		// The port must match the endpoints passed to run below.
		stub = new OpenStackStub("stubs/cloud.json", 8001);
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	private static String run(Class<?> main, String endpoint) throws Exception {
		System.setProperty("openstack.endpoint", endpoint);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The cast passes the empty array as main's single argument instead of spreading it as
			// varargs; an exception thrown by main arrives wrapped in InvocationTargetException.
			main.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	private static JSONObject named(String key, String name) {
		// Returns the first item with that name in the cloud's array, or null if none matches; if
		// the state has no array under the key, getJSONArray returns null and the loop throws.
		for (Object item : stub.cloud.getJSONArray(key)) {
			if (name.equals(((JSONObject) item).getString("name"))) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	@Test
	public void routerTestPrintsOnlyTheRoutersFloatingIpsAndCreatesARouter() throws Exception {
		String printed = run(RouterTest.class, "http://localhost:8001/v3");
		assertTrue(printed.contains("172.24.4.20"));
		assertFalse(printed.contains("172.24.4.21"));
		assertTrue(named("routers", "router-guiyang") != null);
	}

	@Test
	public void serverTestPrintsTheServerStatusThroughV3AndV2() throws Exception {
		assertTrue(run(ServerTest.class, "http://localhost:8001/v3").startsWith("ACTIVE"));
		// The same program must also work when given a Keystone v2.0 endpoint.
		assertTrue(run(ServerTest.class, "http://localhost:8001/v2.0").startsWith("ACTIVE"));
	}

	@Test
	public void subnetTestListsSubnetsAndCreatesMySubnet() throws Exception {
		assertTrue(run(SubnetTest.class, "http://localhost:8001/v3").contains("name=public-subnet"));
		assertEquals("192.168.0.0/24", named("subnets", "MySubnet").getString("cidr"));
	}

	@Test
	public void templateTestListsImagesAndDomainScopedNetworks() throws Exception {
		String printed = run(TemplateTest.class, "http://localhost:8001/v3");
		assertTrue(printed.contains("name=cirros-0.4.0"));
		assertTrue(printed.contains("NeutronNetwork{name=public"));
	}

	@Test
	public void testGathersTheVmwareDatacentersOutsideTheInternalZone() throws Exception {
		String printed = run(cn.com.vallalor.openstack4j.Test.class, "http://localhost:8001/v3");
		String line = printed.substring(printed.indexOf("====收集hypervisors:"));
		// Parses from the first brace after the heading to the end of that line; if the heading is
		// missing, indexOf gives -1 and substring throws.
		JSONObject datacenters = JSON.parseObject(line.substring(line.indexOf('{'), line.indexOf('\n')));
		assertEquals("host_mob_id", datacenters.getString("key_type"));
		// Three keys: key_type plus the two entries checked below.
		assertEquals(3, datacenters.size());
		assertEquals("vcenter-compute", datacenters.getJSONObject("domain-c7").getString("service_host"));
		assertTrue(datacenters.containsKey("host-34"));
	}

	@Test
	public void testVimGatewayCreatesAndUploadsTheImage() throws Exception {
		File drive = new File("D:");
		File iso = new File("D:/Tools/CentOS-7-x86_64-DVD-1511.iso");
		iso.getParentFile().mkdirs();
		try {
			// Writing 1234 zero bytes gives a known size for the upload that is checked below.
			Files.write(iso.toPath(), new byte[1234]);
			run(TestVimGateway.class, "http://localhost:8001/v3");
		} finally {
			iso.delete();
			iso.getParentFile().delete();
			drive.delete();
		}
		JSONObject image = named("images", "centos7_testUpload");
		assertEquals("active", image.getString("status"));
		assertEquals(1234, image.getIntValue("size"));
	}
}
