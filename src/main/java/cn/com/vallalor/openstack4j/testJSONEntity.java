/*
 * Parses a fixed server JSON text with fastjson into a JSONObject, passes it to a JSONEntity
 * through setServer, and prints that holder serialized back to JSON text.
 */
package cn.com.vallalor.openstack4j;

import com.alibaba.fastjson.JSONObject;

public class testJSONEntity {
	
	public static void main(String[] args) {
		String server="{\"server\": {\"vm_state\": \"stopped\", \"display_name\": \"test2\",\"uuid\": \"265df3a8-af14-4251-9157-6fca1ae1029c\", \"hostname\": \"test2\", \"cluster_name\": \"ManagementCluster\",  \"power_state\": \"running\", \"root_disk_path\": \"urn:sites:4B760883:datastores:8\"}}"; 
		JSONEntity serverInfo=new JSONEntity();
		serverInfo.setServer(JSONObject.parseObject(server));
		System.out.println(JSONObject.toJSONString(serverInfo));
	}
}
