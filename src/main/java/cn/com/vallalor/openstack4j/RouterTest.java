/*
 * Sample program that logs in to Keystone v3 as admin in the default domain. It lists the floating
 * IPs filtered by one router id and prints each of them, then creates a router named
 * router-guiyang with admin state up through the openstack4j networking API.
 */
package cn.com.vallalor.openstack4j;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openstack4j.api.Builders;
import org.openstack4j.api.OSClient;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.network.NetFloatingIP;
import org.openstack4j.openstack.OSFactory;

/**
 * Title: RouterTest<br>
 * Description: Router测试类 <br>
 * 查询浮动IP列表并创建Router路由器<br>
 *
 */
public class RouterTest {

    public static void main(String[] args) {

        /*
         * 初始化client的方式, 输入地址填对应VIM_IP地址(ENDPOINT),
         * 用户名密码填VIM录入中所使用的信息
         */
        OSClient.OSClientV3 os =
                OSFactory.builderV3().endpoint(System.getProperty("openstack.endpoint", "http://192.168.53.203:5000/v3"))
                        .credentials("admin", "<password>", Identifier.byId("default"))
                        .authenticate();
        Map<String,String> filteringParams=new HashMap<String,String>();
        // router_id is sent as a query filter, so only floating IPs tied to that router are
        // returned.
        filteringParams.put("router_id","ea88afc0-fe8e-46c2-9332-a82823790561");
        List<? extends NetFloatingIP> ipp=os.networking().floatingip().list(filteringParams);
        for (NetFloatingIP ip : ipp) {
            System.out.println(ip);
            // Prints id, floating address and owning tenant, separated by two spaces, after the
            // full object.
            System.out.println(ip.getId()+"  "+ip.getFloatingIpAddress()+"  "+ip.getTenantId());

        }

        /* 创建路由器Router,
         * 请求体仅包括router的name/admin_state_up
         */
        os.networking().router().create(Builders.router().name("router-guiyang").adminStateUp(true).build());

    }

}
