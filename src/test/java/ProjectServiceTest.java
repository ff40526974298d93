/*
 * Tests ProjectService against an OpenStackStub server, logging in once as admin and building the
 * service from the token and the v3 endpoint. projectLifecycle creates, reads, updates, lists,
 * grants and deletes one project in that order, and each later step needs the project the first
 * step made. failuresAndNullArguments checks the 404 responses and the handling of a null
 * description. Both tests share the server's state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openstack4j.api.OSClient;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.common.Identifier;
import org.openstack4j.model.identity.v3.Project;
import org.openstack4j.openstack.OSFactory;

import cn.com.vallalor.openstack4j.ProjectService;

public class ProjectServiceTest {
	private static OpenStackStub stub;
	private static OSClient.OSClientV3 os;
	private static ProjectService service;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = new OpenStackStub("stubs/cloud.json", 8001);
		os = OSFactory.builderV3().endpoint("http://localhost:8001/v3")
				.credentials("admin", "<password>", Identifier.byId("default")).authenticate();
		service = new ProjectService(os.getToken().getId(), "http://localhost:8001/v3");
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Test
	public void projectLifecycle() {
		Project created = service.create("default", "project-test", "before", true);
		assertEquals("project-test", service.get(created.getId()).getName());
		assertEquals(created.getId(), service.getByName("project-test").get(0).getId());
		assertEquals(created.getId(), service.getByName("project-test", "default").getId());
		assertEquals("after", service.update(created.toBuilder().description("after").build()).getDescription());
		// Four is the data file's projects plus the one created above, so adding a project to the
		// data file changes this number.
		assertEquals(4, service.list().size());
		String roleId = os.getToken().getRoles().get(0).getId();
		assertTrue(service.grantProjectUserRole(created.getId(), os.getToken().getUser().getId(), roleId).isSuccess());
		assertTrue(service.delete(created.getId()).isSuccess());
		// A deleted project reads back as null rather than raising an exception.
		assertNull(service.get(created.getId()));
	}

	@Test
	public void failuresAndNullArguments() {
		String projectId = os.getToken().getProject().getId();
		ActionResponse grant = service.grantProjectUserRole(projectId, "no-such-user", os.getToken().getRoles().get(0).getId());
		assertFalse(grant.isSuccess());
		assertEquals(404, grant.getCode());
		assertEquals(404, service.delete("no-such-project").getCode());
		try {
			service.create("default", "project-null", null, true);
			fail();
		} catch (NullPointerException expected) {
			// No project of that name may exist, so a create call that fails on a null description
			// must leave nothing behind.
			assertTrue(service.getByName("project-null").isEmpty());
		}
	}
}
