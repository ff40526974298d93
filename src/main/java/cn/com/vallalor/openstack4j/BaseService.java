/*
 * Builds openstack4j HttpRequest objects aimed at one endpoint with the X-Auth-Token header set,
 * and runs them through HttpExecutor. The token and endpoint are fixed at construction, either
 * passed in directly or read from an authenticated client's session. A caller first stages a body
 * with setEntity and query parameters with param, then calls get, post, put, patch or delete.
 * Those calls copy the staged state into the request and clear it, and execute then sends the
 * request and converts the response.
 */
package cn.com.vallalor.openstack4j;

import java.util.LinkedHashMap;
import java.util.Map;

import org.openstack4j.api.EndpointTokenProvider;
import org.openstack4j.api.OSClient;
import org.openstack4j.core.transport.ClientConstants;
import org.openstack4j.core.transport.HttpMethod;
import org.openstack4j.core.transport.HttpRequest;
import org.openstack4j.core.transport.internal.HttpExecutor;
import org.openstack4j.model.ModelEntity;
import org.openstack4j.model.common.ActionResponse;

import com.google.common.base.Function;
import com.google.common.base.Joiner;

/**
 * 扩展服务基类: 请求发往endpoint+path, 带X-Auth-Token头, 由openstack4j的HttpExecutor执行
 */
public class BaseService {
	private String tokenId;
	private String endpoint;
	private ModelEntity entity;
	/**
	 * Read in insertion order when the request is built; calling param again with the same name
	 * replaces that name's value.
	 */
	private Map<String, Object> params = new LinkedHashMap<String, Object>();

	public BaseService(String tokenId, String endpoint) {
		this.tokenId = tokenId;
		this.endpoint = endpoint;
	}

	/**
	 * token与endpoint取自已认证client的session, endpointFunc不为空时作用于该endpoint
	 */
	public BaseService(OSClient<?> os, ExtendServiceType type, Function<String, String> endpointFunc) {
		// Throws ClassCastException if the client does not implement EndpointTokenProvider.
		EndpointTokenProvider session = (EndpointTokenProvider) os;
		this.tokenId = session.getTokenId();
		this.endpoint = session.getEndpoint(type.serviceType);
		if (endpointFunc != null) {
			// The function receives the catalog endpoint, and its result replaces that endpoint,
			// for example to append a path segment.
			this.endpoint = endpointFunc.apply(this.endpoint);
		}
	}

	/** 下一个请求的请求体 */
	protected void setEntity(ModelEntity entity) {
		this.entity = entity;
	}

	/** 下一个请求的查询参数 */
	protected void param(String name, Object value) {
		params.put(name, value);
	}

	protected <R> HttpRequest<R> get(Class<R> returnType, String... path) {
		return request(HttpMethod.GET, returnType, path);
	}

	protected <R> HttpRequest<R> post(Class<R> returnType, String... path) {
		return request(HttpMethod.POST, returnType, path);
	}

	protected <R> HttpRequest<R> put(Class<R> returnType, String... path) {
		return request(HttpMethod.PUT, returnType, path);
	}

	protected <R> HttpRequest<R> patch(Class<R> returnType, String... path) {
		return request(HttpMethod.PATCH, returnType, path);
	}

	protected <R> HttpRequest<R> delete(Class<R> returnType, String... path) {
		return request(HttpMethod.DELETE, returnType, path);
	}

	protected HttpRequest<ActionResponse> deleteWithResponse(String... path) {
		return request(HttpMethod.DELETE, ActionResponse.class, path);
	}

	protected String uri(String path, Object... params) {
		// With no arguments the path is returned unchanged, so a literal % in it is never parsed;
		// uri("/routers/%s", "r1") gives "/routers/r1".
		return params.length == 0 ? path : String.format(path, params);
	}

	protected <R> R execute(HttpRequest<R> request) {
		return HttpExecutor.create().execute(request).getEntity(request.getReturnType());
	}

	private <R> HttpRequest<R> request(HttpMethod method, Class<R> returnType, String... path) {
		// Path parts are joined with no separator, so callers must supply the slashes:
		// ("/routers/", id) becomes "/routers/" followed by the id.
		HttpRequest.RequestBuilder<R> builder = HttpRequest.builder(returnType).method(method)
				.endpoint(endpoint).path(Joiner.on("").join(path)).entity(entity)
				.header(ClientConstants.HEADER_X_AUTH_TOKEN, tokenId);
		for (Map.Entry<String, Object> p : params.entrySet()) {
			builder.queryParam(p.getKey(), p.getValue());
		}
		// The staged body and parameters are used up here; without this clearing, the next request
		// from this instance would send them again.
		entity = null;
		params.clear();
		return builder.build();
	}
}
