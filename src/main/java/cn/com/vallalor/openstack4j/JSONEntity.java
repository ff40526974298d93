/*
 * Request body for the extension services, carrying a JSON object under router, port_forwarding or
 * server; fields left null stay out of the body that openstack4j's mapper writes, as
 * JSONEntityTest checks.
 */
package cn.com.vallalor.openstack4j;

import org.openstack4j.model.ModelEntity;

import com.alibaba.fastjson.JSONObject;

/**
 * 扩展服务的请求体: {"router": {...}}, {"port_forwarding": {...}} 或 {"server": {...}}
 */
public class JSONEntity implements ModelEntity {
	private static final long serialVersionUID = 1L;
	private JSONObject router;
	private JSONObject port_forwarding;
	private JSONObject server;

	public JSONObject getRouter() {
		return router;
	}

	public void setRouter(JSONObject router) {
		this.router = router;
	}

	/**
	 * The underscore in the getter name makes the bean property, and so the JSON key,
	 * port_forwarding.
	 */
	public JSONObject getPort_forwarding() {
		return port_forwarding;
	}

	public void setPort_forwarding(JSONObject port_forwarding) {
		this.port_forwarding = port_forwarding;
	}

	public JSONObject getServer() {
		return server;
	}

	public void setServer(JSONObject server) {
		this.server = server;
	}
}
