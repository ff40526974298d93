/*
 * Example program that logs in to Keystone v3 as admin, then takes a project through
 * ProjectService and a router and floating IP through RouterInfoService, printing each call's
 * result. Values flow forward from earlier responses. The created project's id feeds the get,
 * grant and delete calls. The new router's id, read from router.id in the response, feeds the
 * gateway calls. The port forwarding id, read from port_forwarding.id, feeds the delete. The
 * network, subnet and floating IP ids are fixed, so the target cloud must already hold them.
 */
package cn.com.vallalor.openstack4j;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.openstack4j.api.OSClient;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.identity.v3.Project;
import org.openstack4j.openstack.OSFactory;

/**
 * Title: ExtendServiceTest<br>
 * Description: 扩展服务示例 <br>
 * ProjectService管理Keystone项目, RouterInfoService管理路由器网关与端口转发<br>
 *
 */
public class ExtendServiceTest {

	public static void main(String[] args) {
		// Read from a system property so that a test can point the program at another server; when
		// the property is unset, it uses a local v3 endpoint on port 8001.
		String endpoint = System.getProperty("openstack.endpoint", "http://localhost:8001/v3");
		OSClient.OSClientV3 os = OSFactory.builderV3().endpoint(endpoint)
				.credentials("admin", "<password>", Identifier.byId("default"))
				.scopeToProject(Identifier.byName("admin"), Identifier.byId("default"))
				.authenticate();

		/*
		 * 项目: 创建, 按ID与名称查询, 修改描述, 列表, 授予用户角色, 删除
		 */
		ProjectService projectService = new ProjectService(os.getToken().getId(), endpoint);
		Project project = projectService.create("default", "project-guiyang", "贵阳项目", true);
		System.out.println(project);
		System.out.println(projectService.get(project.getId()));
		System.out.println(projectService.getByName("project-guiyang"));
		System.out.println(projectService.getByName("project-guiyang", "default"));
		// toBuilder copies the created project, so the update sends all of its fields with only
		// the description changed.
		System.out.println(projectService.update(project.toBuilder().description("贵阳项目(已修改)").build()));
		System.out.println(projectService.list());
		// Grants the logged-in user the first role in its token on the new project; get(0) throws
		// if the token lists no roles.
		System.out.println(projectService.grantProjectUserRole(project.getId(),
				os.getToken().getUser().getId(), os.getToken().getRoles().get(0).getId()));
		// Deleted last because every earlier project call needs the project to exist.
		System.out.println(projectService.delete(project.getId()));

		/*
		 * 路由器: 创建, 连接外网网关(指定固定IP), 查询, 连接内网网关, 设置网关信息, 解除外部网关;
		 * 浮动IP: 添加端口转发, 查询, 删除
		 */
		String networkId = "3a8e2f6c-4b1d-4e9a-8c7f-2d5b6e9a1c40";
		String subnetId = "7c2d9e4a-1f3b-4a6c-9d8e-5b0a2c4e6f81";
		String floatingId = "c5e0a7b2-3d4f-4a1e-9b8c-7d6e5f4a3b21";
		RouterInfoService routerService = new RouterInfoService(os);
		JSONEntity router = new JSONEntity();
		router.setRouter(new JSONObject().fluentPut("name", "router-extend").fluentPut("admin_state_up", true));
		String routerId = routerService.createRouter(router).getJSONObject("router").getString("id");
		System.out.println(routerService.AttachExternalGateway(routerId, networkId, "172.24.4.30", subnetId));
		System.out.println(routerService.RouterInfo(routerId));
		JSONArray extraGateway = new JSONArray();
		extraGateway.add(new JSONObject().fluentPut("network_id", networkId));
		System.out.println(routerService.AttachExtraGateway(routerId, extraGateway));
		System.out.println(routerService.AttachGatewayInfo(routerId, new JSONObject().fluentPut("network_id", networkId)));
		System.out.println(routerService.clearExternalGateway(routerId));
		JSONObject forwarding = new JSONObject().fluentPut("protocol", "tcp").fluentPut("external_port", 2222)
				.fluentPut("internal_ip_address", "10.0.0.5").fluentPut("internal_port", 22);
		String forwardingId = routerService.PortForwarding(floatingId, forwarding)
				.getJSONObject("port_forwarding").getString("id");
		System.out.println(routerService.PortFrowardingInfo(floatingId));
		System.out.println(routerService.delPortFrowarding(floatingId, forwardingId));
	}

}
