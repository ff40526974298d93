/*
 * Sample program that inventories Nova compute hosts and hypervisors. It first collects each host
 * outside the internal zone into computes, keyed by host name, with its service_host and zone. It
 * then walks the hypervisors and acts only on VMware vCenter Server ones. For each, it derives a
 * managed-object id from the hypervisor hostname, adds that id and the hostname to the matching
 * computes entry, and files the entry into datacenters keyed by the id. getInstanceUuid turns a
 * string into its lowercase MD5 hex digest.
 */
package cn.com.vallalor.openstack4j;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openstack4j.api.OSClient;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.compute.HostResource;
import org.openstack4j.model.compute.ext.Hypervisor;
import org.openstack4j.openstack.OSFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Test {
	static Logger logger = LoggerFactory.getLogger(Test.class);

	/** 获取instance_id：uuid的MD5十六进制串
	 * @param uuid
	 * @return
	 */
	protected static String getInstanceUuid(String uuid){
		// Stays null when hashing throws, so a caller receives null rather than an exception.
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(uuid.getBytes("utf-8"));
			char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
			StringBuilder ret = new StringBuilder(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				// Each byte becomes two hex characters, high nibble first. The & 0x0f mask removes
				// sign extension, so byte -1 (0xff) gives "ff", and a 16-byte MD5 digest yields 32
				// characters.
				ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
				ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
			}
			result = ret.toString();
			return result;
		} catch (Exception e) {
			logger.error("根据H3c Id:{} ,生成实例Id错误.", uuid, e);
		}
		return result;
	}

	public static void main(String[] args) throws ParseException, InterruptedException {
		OSClient.OSClientV3 os = OSFactory.builderV3().endpoint(System.getProperty("openstack.endpoint", "http://192.168.253.243:5000/v3"))
				.credentials("admin", "<password>", Identifier.byId("default"))
				.scopeToProject(Identifier.byName("admin"),Identifier.byName("default"))
				.authenticate();
		System.out.println("token: "+os.getToken());



		JSONObject computes = new JSONObject();
		JSONObject datacenters = new JSONObject();
		List<? extends HostResource> hostRes = os.compute().host().list();
		System.out.println("HostResource====size>"+hostRes.size());
		for (HostResource host : hostRes) {
			// Hosts in Nova's internal zone run control services rather than instances, so they
			// are left out of the inventory.
			if("internal".equals(host.getZone())){
				continue;
			}
			Map<String, String> tmpCompute = new HashMap<>();
			tmpCompute.put("service_host", host.getHostName());
			tmpCompute.put("zone", host.getZone());
			computes.put(host.getHostName(), tmpCompute);
			System.out.println(" host:"+host.getHostName()+" zone:"+host.getZone());
			System.out.println("host obj:"+host);
		}
		System.out.println("......");

		System.out.println("====收集计算主机:"+computes.size()+"   "+JSON.toJSONString(computes));

		List<? extends Hypervisor> hys = os.compute().hypervisors().list();
		System.out.println("hypervisor====size>" +hys.size());
		for (Hypervisor hy : hys) {
			String resource_id = "";
			String key_type = "";
			System.out.println("host:"+hy.getService().getHost());
			System.out.println("hypervisor_hostname:"+hy.getHypervisorHostname());
			System.out.println("hypervisor====="+hy);

			// kvm and kqemu hypervisors take no action here; only vCenter hypervisors are
			// processed below.
			if("kqemu".equals(hy.getType()) || "kvm".equals(hy.getType())){
			}else if("VMware vCenter Server".equals(hy.getType())){

				if(hy.getHypervisorHostname().indexOf("domain-")!=-1){
					// For a cluster the id is the text before the first dot, so "domain-c7.abc"
					// gives "domain-c7".
					resource_id = hy.getHypervisorHostname().split("\\.")[0];
					key_type="cluster_mob_id";
				}
				else if (hy.getHypervisorHostname().indexOf("host-")!=-1) {
					key_type="host_mob_id";
					// When host- starts the name, the id is the text before the first dot.
					// Otherwise it is "host-" plus what follows the first ".host-", so "x.host-12"
					// gives "host-12".
					if(hy.getHypervisorHostname().indexOf("host-")==0){
						resource_id = hy.getHypervisorHostname().split("\\.")[0];
					}
					else{
						resource_id = "host-"+hy.getHypervisorHostname().split("\\.host-")[1];
					}

				}
				// Links the hypervisor to a host collected above through its service host name.
				// Hypervisors whose host was skipped or never listed get null and are left out.
				JSONObject tmpCompute = computes.getJSONObject(hy.getService().getHost());
				if(tmpCompute != null){
					tmpCompute.put("hypervisor_hostname", hy.getHypervisorHostname());
					tmpCompute.put("resource_id", resource_id);
					// key_type is one shared key in datacenters, so each matched hypervisor
					// overwrites it, and the value from the last one remains.
					datacenters.put("key_type", key_type);
					// Entries are keyed by resource_id, so two hypervisors that derive the same
					// id, including an empty one, collapse into one entry.
					datacenters.put(tmpCompute.getString("resource_id"), tmpCompute);
				}
			}

		}

		System.out.println("====收集hypervisors:"+datacenters.size()+"   "+JSON.toJSONString(datacenters));
		System.out.println("......");
	}
}
