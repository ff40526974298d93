/*
 * Holds a link's rel and href strings; the three-argument constructor stores only rel and href,
 * and getType returns rel.
 */
package cn.com.vallalor.openstack4j.testjsontrans;

public class GenericLink {
	   private static final long serialVersionUID = 1L;
	    private String href;
	    private String rel;

	    public GenericLink() {

	    }

	    public GenericLink(String rel, String href, String type) {
	    	this.rel=rel;
	        this.href = href;
	    }

	    public String getHref()
	    {
	        return href;
	    }

	    public String getType()
	    {
	        return rel;
	    }
}
