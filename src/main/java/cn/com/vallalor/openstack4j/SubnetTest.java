/*
 * Sample program that logs in to Keystone v3 with a token scoped to a project given by id. It
 * prints every subnet that token can see, then creates an IPv4 subnet with a /24 CIDR, a gateway
 * and DHCP enabled on a given network.
 */
package cn.com.vallalor.openstack4j;

import java.util.List;

import org.openstack4j.api.Builders;
import org.openstack4j.api.OSClient;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.network.IPVersionType;
import org.openstack4j.model.network.Subnet;
import org.openstack4j.openstack.OSFactory;

/**
 * Title: SubnetTest<br>
 * Description: 子网测试类 <br>
 * 查询子网列表并创建子网<br>
 *
 */
public class SubnetTest {
	
	/**
	 * Runs the two calls in order on one token, first the list and then the create. The create
	 * result is discarded, and the builder's gateway must lie inside its CIDR for the request to
	 * be accepted.
	 */
	public static void main(String[] args) {
		
		/*
		 * 初始化client的方式, 输入地址填对应VIM_IP地址(ENDPOINT),
		 * 用户名密码填VIM录入中所使用的信息
		 */
		 OSClient.OSClientV3 os =
				 OSFactory.builderV3().endpoint(System.getProperty("openstack.endpoint", "http://192.168.53.203:5000/v3"))
		 .credentials("admin", "<password>", Identifier.byId("default"))
		 .scopeToProject(Identifier.byId("5dd911d836784d198cd42a50c0d5cca4"))
		 .authenticate();
		 
		 /*
		  * 列表信息查询,无需请求体参数,通过颁发的Token作为权限认证,
		  * 逐项输出子网信息
		  */
		 List<? extends Subnet> subnets=os.networking().subnet().list();
		 for (Subnet subnet : subnets) {
			 // Each subnet prints through its toString, one per line.
			 System.out.println(subnet);
		 }
		 
		 /* 创建子网Subnet,
		  * 其生成过程为Builders.subnet()通过子网模型拟定Model
		  */
		 os.networking().subnet().create(Builders.subnet()
                .name("MySubnet")
                .networkId("networkId")
                .tenantId("tenantId")
                .ipVersion(IPVersionType.V4)
                .cidr("192.168.0.0/24")
                .gateway("192.168.0.1")
                .enableDHCP(true).build());
		 
	}

}
