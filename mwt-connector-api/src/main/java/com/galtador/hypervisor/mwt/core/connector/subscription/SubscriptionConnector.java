/*
 * Declares a subscription API keyed by handler rather than by id: the handler given to
 * startSubscription is the one later passed to stopSubscription to end it.
 */
package com.galtador.hypervisor.mwt.core.connector.subscription;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.sdk.connector.IConnectorTools;
import com.galtador.hv.ws.notification_v1.xsd.FilterType;

public interface SubscriptionConnector {

	public abstract void startSubscription(FilterType filter, NotificationHandler notificationHandler) throws HypervisorException;

	public abstract void stopSubscription(NotificationHandler notificationHandler) throws HypervisorException;

	public abstract IConnectorTools getTools();

}
