/*
 * Implements Server with public fields for name, metadata and links, which the getters return as
 * they are. The nested Servers class fits a list of them to openstack4j's ListResult, where
 * value() returns the servers field.
 */
package cn.com.vallalor.openstack4j.testjsontrans;

import java.util.List;
import java.util.Map;

import org.openstack4j.openstack.common.ListResult;

public class NovaServer implements Server
{
	 long serialVersionUID = 1L;
	 public String name;
	 public Map<String, String> metadata;
	 public List<GenericLink> links;

	 @Override
	public String getName()
	 {
		 return name;
	 }

	 @Override
	public Map<String, String> getMetadata()
	 {
		 return metadata;
	 }

	 @Override
	public List<? extends GenericLink> getLinks()
	 {
		 return links;
	 }

	public static class Servers extends ListResult<NovaServer>
		{
			private static final long serialVersionUID = 1L;
			private List<NovaServer> servers;
					
			@Override
			public List<NovaServer> value()
			{
				return servers;
			}
	
		}
}
