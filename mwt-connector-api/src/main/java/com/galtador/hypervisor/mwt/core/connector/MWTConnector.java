package com.galtador.hypervisor.mwt.core.connector;

import com.galtador.hypervisor.mwt.core.connector.plugin.PluginProvider;
import com.galtador.hypervisor.mwt.core.util.common.business.IComponentLifeCycle;

/**
 * Merges three connector roles with lifecycle; one getTools implementation satisfies all three
 * parents.
 */
public interface MWTConnector extends MWTSubscriptionConnector, MWTOperationConnector, MWTHistorizationConnector, IComponentLifeCycle {

	/**
	 * Hands the provider's operation and notification plugins to the SDK connector, before start.
	 */
	public abstract void setPluginProvider(final PluginProvider pluginProvider);

}
