/*
 * Sample program that builds an authenticated openstack4j client and fetches one compute server by
 * id, printing its status and full representation. client() picks the identity API version from
 * the endpoint URL. A URL ending in v3 gets a project-scoped Keystone v3 login in the domain named
 * default. Any other URL gets a v2 login that passes the project as tenant id. A
 * ClientResponseException from the lookup is caught, and its message and HTTP status are printed.
 */
package cn.com.vallalor.openstack4j;

import java.util.HashMap;
import java.util.Map;

import org.openstack4j.api.OSClient;
import org.openstack4j.api.client.IOSClientBuilder;
import org.openstack4j.api.exceptions.ClientResponseException;

import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.compute.Server;
import org.openstack4j.openstack.OSFactory;

public class ServerTest {

    public OSClient<?> client(String url, String project, String user, String password) {
        String endpoint = url.trim();
        // Only the suffix is checked after trimming whitespace, so a URL ending in "/v3/" takes
        // the v2 branch.
        if(endpoint.endsWith("v3")){
            Identifier domainIdentifier = Identifier.byName("default");
            IOSClientBuilder.V3 v3Builder = OSFactory.builderV3().endpoint(endpoint);
            v3Builder = v3Builder.credentials(user,password,domainIdentifier);
            // The same domain identifier serves for both the user credentials and the project
            // scope, so the user and the project must both live in the default domain.
            v3Builder = v3Builder.scopeToProject(Identifier.byName(project),domainIdentifier);

            return v3Builder.authenticate();
        }
        IOSClientBuilder.V2 v2Builder = OSFactory.builderV2().endpoint(endpoint);
        v2Builder = v2Builder.tenantId(project)
                .credentials(user,password);
        return v2Builder.authenticate();
    }

    public static void main(String[] args) throws InterruptedException {

        String url = System.getProperty("openstack.endpoint", "http://192.168.56.7:5000/v3");
        String project = "admin";
        String user = "admin";
        String password = "<password>";
        OSClient<?> os = new ServerTest().client(url, project, user, password);

        try  {
            Map<String,String> filtervm = new HashMap<String, String>();
            filtervm.put("all_tenants","1");
            String serverId = "89dbc9c4-159c-49ed-94d0-daf8fe36f1e8";
            Server s1 = os.compute().servers().get(serverId);
            System.out.println(s1.getStatus());
            System.out.println(s1.toString());

        } catch (ClientResponseException e) {
            System.out.println("========"+e.getMessage()+"  "+e.getStatus());
            e.printStackTrace();
        }

    }



}
