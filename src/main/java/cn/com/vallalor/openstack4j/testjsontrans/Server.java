/*
 * Read-only view of a server's name, metadata map and link list.
 */
package cn.com.vallalor.openstack4j.testjsontrans;

import java.util.List;
import java.util.Map;

public interface Server {
String getName();
	
	Map<String, String> getMetadata();
	
	List<? extends GenericLink> getLinks();
}
