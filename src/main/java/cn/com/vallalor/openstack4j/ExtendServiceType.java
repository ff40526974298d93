/*
 * Maps each extension service to the openstack4j ServiceType whose catalog endpoint BaseService
 * looks up.
 */
package cn.com.vallalor.openstack4j;

import org.openstack4j.api.types.ServiceType;

/**
 * 扩展服务类型, 对应openstack4j的ServiceType
 */
public enum ExtendServiceType {
	NEUTRON(ServiceType.NETWORK);

	final ServiceType serviceType;

	ExtendServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}
}
