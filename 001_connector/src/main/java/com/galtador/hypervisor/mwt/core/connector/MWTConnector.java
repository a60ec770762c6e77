package com.galtador.hypervisor.mwt.core.connector;

import com.galtador.hypervisor.mwt.core.util.common.business.IComponentLifeCycle;

/**
 * Merges three connector roles with lifecycle; one getTools implementation satisfies all three
 * parents.
 */
public interface MWTConnector extends MWTSubscriptionConnector, MWTOperationConnector, MWTHistorizationConnector, IComponentLifeCycle {
}
