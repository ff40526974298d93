package cn.com.vallalor.openstack4j;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Preconditions;

import org.openstack4j.api.OSClient;
import org.openstack4j.core.transport.HttpRequest;

/**
 * Service implementation for Routers
 * route高级服务扩展类
 */
public class RouterInfoService extends BaseService {



    public RouterInfoService(String tokenId, String endpoint) {
        super(tokenId, endpoint);
    }

    /**
     * Uses the Neutron endpoint of an authenticated client instead of a token and URL given
     * directly.
     */
    public RouterInfoService(OSClient<?> os) {
        super(os, ExtendServiceType.NEUTRON, null);
    }

    /**
     *对ROUTER进行扩展:连接外网网关并指定网关的固定IP
     *
     * @param routerId the Id of the router
     * @param networkId the Id of the public_network
     * @param floatingIp the ip address used as external fixed ip
     * @param subnetId the subnet id of the external fixed ip
     * @return 连接网关的执行状态信息
     */
    public JSONObject AttachExternalGateway(String routerId, String networkId,String floatingIp,String subnetId) {
        Preconditions.checkNotNull(routerId);
        Preconditions.checkNotNull(networkId);
        Preconditions.checkNotNull(floatingIp);
        Preconditions.checkNotNull(subnetId);
        // The external_gateway_info sent is {"network_id", "enable_snat": true,
        // "external_fixed_ips": [{"ip_address", "subnet_id"}]}.
        JSONEntity req_body =new JSONEntity();
        JSONObject externalInfo=new JSONObject();

        JSONObject external_gateway_info=new JSONObject();
        external_gateway_info.put("network_id", networkId);
        // SNAT is always on here. To choose it, use AttachGatewayInfo, which sends the caller's
        // object.
        external_gateway_info.put("enable_snat", true);
        // Exactly one fixed IP is sent, so the gateway takes that address on the given subnet.
        JSONArray floatingIpArray=new JSONArray();
        JSONObject gatewayInfo=new JSONObject();
        gatewayInfo.put("ip_address",floatingIp);
        gatewayInfo.put("subnet_id",subnetId);
        floatingIpArray.add(gatewayInfo);
        external_gateway_info.put("external_fixed_ips",floatingIpArray);

        externalInfo.put("external_gateway_info",external_gateway_info);
        req_body.setRouter(externalInfo);
        setEntity(req_body);

        // A PUT on the router replaces its whole external_gateway_info with this object.
        HttpRequest<JSONObject> httpRequest = put(JSONObject.class, uri("/v2.0/routers/%s", routerId));
        return execute(httpRequest);
    }



    /**
     * 对ROUTER进行扩展:以传入的内容设置external_gateway_info
     *
     * @param routerId the Id of the router
     * @param externalGatewayInfo the external_gateway_info content
     * @return 设置网关的执行状态信息
     */
    public JSONObject AttachGatewayInfo(String routerId, JSONObject externalGatewayInfo ) {
        // There are no null checks here. externalGatewayInfo is sent as given, including a null.
        JSONEntity req_body =new JSONEntity();
        JSONObject externalInfo=new JSONObject();
        externalInfo.put("external_gateway_info",externalGatewayInfo);
        req_body.setRouter(externalInfo);
        setEntity(req_body);

        HttpRequest<JSONObject> httpRequest = put(JSONObject.class, uri("/v2.0/routers/%s", routerId));
        return execute(httpRequest);
    }

    /**
     * 对ROUTER进行扩展:连接内网私有网关
     *
     * @param routerId the Id of the router
     * @param networkIdArray the private_network's info for attached to router
     *@return 连接网关的执行状态信息
     */
    public JSONObject AttachExtraGateway(String routerId, JSONArray networkIdArray  ) {
        Preconditions.checkNotNull(routerId);
        Preconditions.checkNotNull(networkIdArray);
        JSONEntity req_body =new JSONEntity();
        JSONObject externalInfo=new JSONObject();
        // The array goes under extra_gateway as given. Its entries are not checked.
        externalInfo.put("extra_gateway",networkIdArray);
        req_body.setRouter(externalInfo);
        setEntity(req_body);

        HttpRequest<JSONObject> httpRequest = put(JSONObject.class, uri("/v2.0/routers/%s", routerId));
        return execute(httpRequest);
    }


    /**
     *外部网关需要解除
     *
     * @param routerId the Id of the router
     * @return 解除外部网关的执行状态信息
     */
    public JSONObject clearExternalGateway(String routerId) {
        Preconditions.checkNotNull(routerId);
        JSONEntity req_body =new JSONEntity();
        JSONObject externalInfo=new JSONObject();
        // The gateway is cleared by sending an empty object, not by leaving the key out.
        JSONObject external_gateway_info=new JSONObject();
        externalInfo.put("external_gateway_info",external_gateway_info);
        req_body.setRouter(externalInfo);
        setEntity(req_body);

        HttpRequest<JSONObject> httpRequest = put(JSONObject.class, uri("/v2.0/routers/%s", routerId));
        return execute(httpRequest);
    }
    /**
     *对Floating IP进行扩展:浮动IP绑定VM内部IP(端口转发)
     *
     * @param floatingId the Id of the floatingip
     * @param PortforwardingsInfo the details of the port forwarding
     * @return 端口转发最终执行结果
     */
    public JSONObject PortForwarding(String floatingId, JSONObject PortforwardingsInfo) {
        // PortforwardingsInfo is not null-checked. It is placed under port_forwarding as is.
        Preconditions.checkNotNull(floatingId);
        JSONEntity req_body =new JSONEntity();
        req_body.setPort_forwarding(PortforwardingsInfo);
        setEntity(req_body);

        HttpRequest<JSONObject> httpRequest = post(JSONObject.class, uri("/v2.0/floatingips/%s/port_forwardings", floatingId));
        return execute(httpRequest);
    }
    /**
     *对Floating IP进行扩展:浮动IP删除VM内部IP(端口转发)
     *
     * @param floatingId the Id of the floatingip
     * @param portForwardingsId the Id of the port_forwarding
     * @return 端口转发最终执行结果
     */
    public JSONObject delPortFrowarding(String floatingId, String portForwardingsId) {
        Preconditions.checkNotNull(floatingId);
        Preconditions.checkNotNull(portForwardingsId);

        // Removes one forwarding rule. The floating IP itself stays.
        HttpRequest<JSONObject> httpRequest = delete(JSONObject.class, uri("/v2.0/floatingips/%s/port_forwardings/%s", floatingId,portForwardingsId));
        return execute(httpRequest);
    }
    /**
     *对Floating IP进行扩展:浮动IP转发信息
     *
     * @param floatingId the Id of the floatingip
     * @return 返回floatingip的端口转发信息
     */
    public JSONObject PortFrowardingInfo(String floatingId) {
        Preconditions.checkNotNull(floatingId);

        // Returns all port forwarding rules of this floating IP.
        HttpRequest<JSONObject> httpRequest = get(JSONObject.class, uri("/v2.0/floatingips/%s/port_forwardings", floatingId));
        return execute(httpRequest);
    }
    /**
     *创建Router路由器
     *
     * @param router the details of the router
     * @return 路由器的信息（router_id等）
     */
    public JSONObject createRouter(JSONEntity router) {
        // The whole entity is sent as the body, so it must already hold the router object.
        Preconditions.checkNotNull(router);
        setEntity(router);
        HttpRequest<JSONObject> httpRequest = post(JSONObject.class, uri("/v2.0/routers"));
        return  execute(httpRequest);
    }
    /**
     *获取router路由器信息
     *
     * @param  routerId the Id of the router
     * @return routerId对应的路由器信息
     */
    public JSONObject RouterInfo(String routerId) {
        Preconditions.checkNotNull(routerId);
        HttpRequest<JSONObject> httpRequest = get(JSONObject.class, uri("/v2.0/routers/%s", routerId));
        return  execute(httpRequest);
    }
}
