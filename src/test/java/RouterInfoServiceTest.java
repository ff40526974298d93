/*
 * Tests RouterInfoService against an OpenStackStub server through both constructors: one built
 * from the logged-in client's session, the other from a token and a server root URL. The first
 * test sets and then clears a router's external gateway. It then creates, lists and deletes a port
 * forwarding on a floating IP, checking each change through the service's read calls. The router,
 * network and floating IP ids must exist in the data file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openstack4j.api.OSClient;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.openstack.OSFactory;

import cn.com.vallalor.openstack4j.JSONEntity;
import cn.com.vallalor.openstack4j.RouterInfoService;

import com.alibaba.fastjson.JSONObject;

public class RouterInfoServiceTest {
	private static final String ROUTER = "ea88afc0-fe8e-46c2-9332-a82823790561";
	private static final String NETWORK = "3a8e2f6c-4b1d-4e9a-8c7f-2d5b6e9a1c40";
	private static final String FLOATING_IP = "c5e0a7b2-3d4f-4a1e-9b8c-7d6e5f4a3b21";
	private static OpenStackStub stub;
	private static OSClient.OSClientV3 os;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = new OpenStackStub("stubs/cloud.json", 8001);
		os = OSFactory.builderV3().endpoint("http://localhost:8001/v3")
				.credentials("admin", "<password>", Identifier.byId("default")).authenticate();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Test
	public void gatewaysAndPortForwardingThroughTheClientsSession() {
		RouterInfoService service = new RouterInfoService(os);
		service.AttachExternalGateway(ROUTER, NETWORK, "172.24.4.30", "7c2d9e4a-1f3b-4a6c-9d8e-5b0a2c4e6f81");
		JSONObject gateway = service.RouterInfo(ROUTER).getJSONObject("router").getJSONObject("external_gateway_info");
		assertEquals(NETWORK, gateway.getString("network_id"));
		assertEquals("172.24.4.30", gateway.getJSONArray("external_fixed_ips").getJSONObject(0).getString("ip_address"));
		service.clearExternalGateway(ROUTER);
		// The check is isEmpty rather than null, because clearing leaves an empty
		// external_gateway_info object.
		assertTrue(service.RouterInfo(ROUTER).getJSONObject("router").getJSONObject("external_gateway_info").isEmpty());

		JSONObject forwarding = new JSONObject().fluentPut("protocol", "tcp").fluentPut("external_port", 2222);
		String id = service.PortForwarding(FLOATING_IP, forwarding).getJSONObject("port_forwarding").getString("id");
		// Only the first listed forwarding is checked, so the floating IP must start with no
		// forwardings.
		assertEquals(id, service.PortFrowardingInfo(FLOATING_IP).getJSONArray("port_forwardings").getJSONObject(0).getString("id"));
		service.delPortFrowarding(FLOATING_IP, id);
		// The list must be empty again after the delete.
		assertTrue(service.PortFrowardingInfo(FLOATING_IP).getJSONArray("port_forwardings").isEmpty());
	}

	@Test
	public void createRouterThroughTokenAndEndpoint() {
		// Here the endpoint is the server root, with no version path.
		RouterInfoService service = new RouterInfoService(os.getToken().getId(), "http://localhost:8001");
		JSONEntity router = new JSONEntity();
		router.setRouter(new JSONObject().fluentPut("name", "router-test"));
		String id = service.createRouter(router).getJSONObject("router").getString("id");
		assertEquals("router-test", service.RouterInfo(id).getJSONObject("router").getString("name"));
	}
}
