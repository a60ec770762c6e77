/*
 * Supplies the plugins a connector is configured with: a list of operation responder resolvers,
 * and notification plugins keyed by entity-status subclass.
 */
package com.galtador.hypervisor.mwt.core.connector.plugin;

import com.galtador.hv.common.operation.resolver.api.IOperationResponderResolver;
import com.galtador.hv.data_v1.entity.AbstractEntityStatusesType;
import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;
import com.galtador.hv.subscriptionmanager.core.plugin.IPluginNB;

import java.util.List;
import java.util.Map;

public interface PluginProvider {

	public List<IOperationResponderResolver<? extends AbstractOperationRequestType>> getOperationPlugin();
	
	public Map<Class<? extends AbstractEntityStatusesType>, IPluginNB> getNotificationPlugin();
	
}
