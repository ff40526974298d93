/*
 * Wraps the Keystone v3 project calls: create, lookup by id or by name, update, delete, list and
 * granting a user a role on a project. Each method first checks its arguments with Guava
 * Preconditions, which throw NullPointerException on null. It then builds an HttpRequest with the
 * helpers inherited from BaseService and hands that request to execute to get a typed result.
 * Methods that send a body call setEntity before the request is built, and the name lookups call
 * param for each query filter before get. List responses come back as KeystoneProject.Projects
 * wrappers, which are unwrapped with getList or first.
 */
package cn.com.vallalor.openstack4j;

import com.google.common.base.Preconditions;

import java.util.List;

import org.openstack4j.core.transport.HttpRequest;
import org.openstack4j.model.common.ActionResponse;
import org.openstack4j.model.identity.v3.Project;
import org.openstack4j.openstack.identity.v3.domain.KeystoneProject;

public class ProjectService extends BaseService {

    public ProjectService(String tokenId, String endpoint) {
        super(tokenId, endpoint);
    }

    /**
     * Builds a KeystoneProject from the four fields and delegates to create(Project), so both
     * overloads send the same POST to /projects.
     */
    public Project create(String domainId, String name, String description, boolean enabled){
        Preconditions.checkNotNull(domainId);
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(description);
        Preconditions.checkNotNull(enabled);

        return create(KeystoneProject.builder()
                .domainId(domainId)
                .name(name)
                .description(description)
                .enabled(enabled).build());
    }
    public Project create(Project project) {
        Preconditions.checkNotNull(project);
        setEntity(project);
        HttpRequest<? extends Project> httpRequest = post(KeystoneProject.class, "/projects");
        return  execute(httpRequest);
    }
    public Project get(String projectId) {
        Preconditions.checkNotNull(projectId);

        String path = "/projects/" + projectId;
        HttpRequest<KeystoneProject> httpRequest = get(KeystoneProject.class, path);
        return  execute(httpRequest);
    }
    /**
     * Only the name is filtered, so the list can hold several projects when different domains
     * reuse that name.
     */
    public List<? extends Project> getByName(String projectName){
        Preconditions.checkNotNull(projectName);

        param("name", projectName);
        HttpRequest<KeystoneProject.Projects> httpRequest = get(KeystoneProject.Projects.class, "/projects");
        return execute(httpRequest).getList();
    }
    /**
     * Adding domain_id narrows the match to one domain, where Keystone project names are unique,
     * and first() takes the leading entry of the wrapper.
     */
    public Project getByName(String projectName, String domainId){
        Preconditions.checkNotNull(projectName);
        Preconditions.checkNotNull(domainId);

        param("name", projectName);
        param("domain_id", domainId);
        HttpRequest<KeystoneProject.Projects> httpRequest = get(KeystoneProject.Projects.class, "/projects");
        return execute(httpRequest).first();
    }
    /**
     * The path is built from project.getId(), so the passed project must carry its id, and the
     * fields it holds are sent as a PATCH.
     */
    public Project update(Project project) {
        Preconditions.checkNotNull(project);

        setEntity(project);
        String path = "/projects/" + project.getId();
        HttpRequest<KeystoneProject> httpRequest = patch(KeystoneProject.class, path);
        return  execute(httpRequest);
    }

    public ActionResponse delete(String projectId) {
        Preconditions.checkNotNull(projectId);

        HttpRequest<ActionResponse> httpRequest = deleteWithResponse("/projects", "/", projectId);
        return execute(httpRequest);
    }
    
    public List<? extends Project> list() {
        HttpRequest<KeystoneProject.Projects> httpRequest = get(KeystoneProject.Projects.class, uri("/projects"));
        return execute(httpRequest).getList();
    }
    public ActionResponse grantProjectUserRole(String projectId, String userId, String roleId) {
        Preconditions.checkNotNull(userId);
        Preconditions.checkNotNull(projectId);
        Preconditions.checkNotNull(roleId);
        // The three ids fill the %s slots in argument order, so (p1, u1, r1) gives
        // projects/p1/users/u1/roles/r1, the Keystone route for a project-level user role. No
        // entity is set for this PUT.
        HttpRequest<ActionResponse> httpRequest = put(ActionResponse.class, uri("projects/%s/users/%s/roles/%s", projectId, userId, roleId));
        return execute(httpRequest);
    }
}
