/*
 * Sample program that prints the images visible to a project-scoped Keystone v3 token. It then
 * logs in again as the same admin user with a domain-scoped token and prints the networks visible
 * to that token. The client variable os is replaced between the two steps, so the network listing
 * runs only under the second token.
 */
package cn.com.vallalor.openstack4j;

import java.util.List;

import org.openstack4j.api.OSClient;
import org.openstack4j.api.client.IOSClientBuilder;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.image.Image;
import org.openstack4j.model.network.Network;
import org.openstack4j.openstack.OSFactory;

/**
 * Title: TemplateTest<br>
 * Description: 查询镜像列表与网络列表 <br>
 *
 */
public class TemplateTest {
	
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
		  * 列表镜像模板信息查询,无需请求体参与,通过颁发的Token作为权限认证,
		  * 逐项输出镜像信息
		  */
		    List<? extends Image> images=os.images().list();
		    // The size is printed before the loop, so an empty result still shows a count of zero.
		    System.out.println("image size="+images.size());
			for (Image image : images) {
				System.out.println(image);
			}
		    
		    System.out.println("@@@@@@@@@@@@@@@@@@@@@@@\n");
			Identifier domain = Identifier.byId("default");
			IOSClientBuilder.V3 v = 	OSFactory.builderV3()
					.endpoint(System.getProperty("openstack.endpoint", "http://192.168.53.203:5000/v3"))
					.credentials("admin", "<password>", domain)
					.scopeToDomain(domain);
			// Reassigning os drops the project-scoped client. Every later call carries the
			// domain-scoped token instead.
			os = v.authenticate();
			/*
			 * 列表网络信息查询,无需请求体参与,通过颁发的Domain Token作为权限认证,
			 * 逐项输出网络信息
			 */
			List<? extends Network> networks=os.networking().network().list();
			System.out.println("image size="+networks.size());
			for (Network network : networks) {
				System.out.println(network);
			}	 
		 
	}

}
