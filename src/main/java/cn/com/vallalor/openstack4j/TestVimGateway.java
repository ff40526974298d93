/*
 * Sample program that authenticates to a Keystone v3 endpoint on localhost with a project-scoped
 * token. It creates a public Glance v2 image record in raw disk and bare container format, then
 * uploads a local ISO file as that image's data. Any exception from these steps is caught and its
 * stack trace is printed.
 */
package cn.com.vallalor.openstack4j;

import java.io.File;

import org.openstack4j.api.Builders;
import org.openstack4j.api.OSClient;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.common.Payload;
import org.openstack4j.model.common.Payloads;
import org.openstack4j.model.image.v2.ContainerFormat;
import org.openstack4j.model.image.v2.DiskFormat;
import org.openstack4j.model.image.v2.Image;
import org.openstack4j.openstack.OSFactory;

public class TestVimGateway {
	public static void main(String[] args) {
		try {
			OSClient.OSClientV3 os = OSFactory.builderV3().endpoint("http://localhost:8001/v3")
	                .credentials("NFV", "<password>", Identifier.byId("default"))
	                .scopeToProject(Identifier.byId("b7a470e52d3b433cb72a2065ac654e68"))
	                .authenticate();
			// create registers only the metadata; the image holds no data until the upload below.
			Image image = os.imagesV2().create(Builders.imageV2()
	                .name("centos7_testUpload")
	                .containerFormat(ContainerFormat.BARE)
	                .visibility(Image.ImageVisibility.PUBLIC)
	                .diskFormat(DiskFormat.RAW)
	                .minDisk(0L)
	                .minRam(0L)
	                .build());
			System.out.println(image.getId());
    		Payload<File> payload = Payloads.create(new File("D:/Tools/CentOS-7-x86_64-DVD-1511.iso"));
			// The image is read back by id, and both its id and the fetched record are passed to
			// upload with the file payload.
			Image image2 = os.imagesV2().get(image.getId());
			ActionResponse upload = os.imagesV2().upload(image2.getId(),payload,image2);
			upload.getCode();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
