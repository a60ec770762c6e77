/*
 * Declares subscribing to notifications: startSubscription takes a filter and returns a UUID
 * naming the subscription, which stopSubscription later takes back, while notification lists go to
 * the callback set by setOnNotificationListCallback.
 */
package com.galtador.hypervisor.mwt.core.connector;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.sdk.connector.IConnectorTools;
import com.galtador.hv.sdk.connector.api.notification.consumer.INotificationListConsumerCallback;
import com.galtador.hv.ws.notification_v1.xsd.FilterType;

import java.util.UUID;

public interface MWTSubscriptionConnector {

	public abstract UUID startSubscription(final FilterType filter) throws HypervisorException;

	public abstract void stopSubscription(final UUID subscriptionId) throws HypervisorException;

	public abstract void setOnNotificationListCallback(final INotificationListConsumerCallback callbackImpl)
			throws HypervisorException;

	public abstract IConnectorTools getTools();

}
