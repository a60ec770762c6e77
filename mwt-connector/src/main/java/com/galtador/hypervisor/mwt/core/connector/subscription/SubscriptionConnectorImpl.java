package com.galtador.hypervisor.mwt.core.connector.subscription;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.data_v1.notification.list.NotificationList;
import com.galtador.hv.sdk.connector.IConnectorTools;
import com.galtador.hv.sdk.connector.api.notification.consumer.INotificationListConsumerCallback;
import com.galtador.hv.ws.notification_v1.xsd.FilterType;
import com.galtador.hypervisor.mwt.core.connector.MWTSubscriptionConnector;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of connector that is used to start and stop subscriptions, and call {@link NotificationHandler} when
 * notifications are received.
 */
public class SubscriptionConnectorImpl implements SubscriptionConnector, INotificationListConsumerCallback {

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerFactory.getLogger(SubscriptionConnectorImpl.class);

    /** The connector that listen for subscription. */
    private final MWTSubscriptionConnector connector_;

    /** Map storing subscription UUID with associated {@link NotificationHandler}. */
    private final Map<UUID, NotificationHandler> uuidToHandler_;

    /** Map storing every subscription relative to a given {@link NotificationHandler}. */
    private final Map<NotificationHandler, Set<UUID>> handlerToUuids_;

    /** Synchronize the operation accessing the two maps above. */
    private final ReadWriteLock subscriptionLock_;

    /**
     * Constructor. Initialize class member, and then set the callback on the given connector so that this class
     * receives notification.
     * 
     * @param connector
     *            the connector to use
     */
    public SubscriptionConnectorImpl(MWTSubscriptionConnector connector) {

        connector_ = connector;
        subscriptionLock_ = new ReentrantReadWriteLock();

        // Each map is thread-safe on its own. The read/write lock keeps the two maps consistent
        // with each other. ConcurrentHashMap rejects null keys and values, so a null handler
        // throws NullPointerException when it is stored.
        uuidToHandler_ = new ConcurrentHashMap<>();
        handlerToUuids_ = new ConcurrentHashMap<>();

        try {
            if (connector_ != null) {
                // The maps are assigned before this callback is registered, so a notification
                // arriving during construction already finds them initialized.
                connector_.setOnNotificationListCallback(this);
            } else {
                // The instance is still created. Later start, stop and receive calls only log an
                // error.
                LOGGER.error("Error while initializing the Subscription Connector. SDK Connector is null.");
            }
        } catch (HypervisorException e) {
            LOGGER.error("Error while setting the notification callback.", e);
        }
    }

    /**
     * Gets the read lock.
     * 
     * @return the read lock
     */
    protected Lock getReadLock() {
        return subscriptionLock_.readLock();
    }

    /**
     * Gets the write lock.
     * 
     * @return the write lock
     */
    protected Lock getWriteLock() {
        return subscriptionLock_.writeLock();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galtador.hypervisor.mwt.core.connector.subscription.SubscriptionConnector#startSubscription(com.
     * galtador.hv.ws.notification_v1.xsd.FilterType, com.galtador.hypervisor.mwt.core.connector.subscription.NotificationHandler)
     */
    public void startSubscription(FilterType subscription, NotificationHandler handler) throws HypervisorException {

        // Synchronize every operation on the map
        Lock lock = getWriteLock();
        // getWriteLock is protected and may be overridden to return null. In that case the
        // operation runs without any locking.
        if (lock != null) {
            lock.lock();
        }

        try {
            // The caller must hold the write lock, because the NoLock variant relies on it for the
            // check-then-put below.
            startSubscriptionNoLock(subscription, handler);
        } finally {
            // Synchronize every operation on the map
            if (lock != null) {
                lock.unlock();
            }
        }

    }

    /**
     * call the startSubscription method on the SDK Connector, and store every notification handler and its associated
     * subscription UUID.
     * 
     * The operation is assumed to be done synchronously, so there is no lock.
     * 
     * @param subscription
     *            is the subscription
     * @param handler
     *            is the handler used to fill notification
     * 
     * @throws HypervisorException
     *             is thrown if the subscription cannot be started
     */
    protected void startSubscriptionNoLock(FilterType subscription, NotificationHandler handler)
        throws HypervisorException {
        if (connector_ != null) {
            // The SDK subscription is made before any map change, so if this call throws, both
            // maps are left untouched.
            UUID uuid = connector_.startSubscription(subscription);

            if (uuid == null) {
                throw new HypervisorException("Cannot start subscription, the subscription UUID is null.");
            }

            // store the handler for this subscriptionID
            uuidToHandler_.put(uuid, handler);

            // the handler is not used in another subscription yet.
            if (!handlerToUuids_.containsKey(handler)) {
                // Check-then-put is atomic only under the write lock. One handler can collect
                // several UUIDs across calls.
                handlerToUuids_.put(handler, new HashSet<UUID>());
            }

            handlerToUuids_.get(handler).add(uuid);

        } else {
            LOGGER.error("Cannot start subscription, the connector is not initialized.");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galtador.hypervisor.mwt.core.connector.subscription.SubscriptionConnector#stopSubscription(com.
     * galtador.hypervisor.mwt.core.connector.subscription.NotificationHandler)
     */
    public void stopSubscription(NotificationHandler handler) throws HypervisorException {

        // Synchronize every operation on the map
        Lock lock = getWriteLock();
        if (lock != null) {
            lock.lock();
        }

        try {
            // The write lock is held for every SDK stop call, so notification lookups wait until
            // all of this handler's subscriptions are stopped.
            stopSubscriptionNoLock(handler);
        } finally {
            // Synchronize every operation on the map
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    /**
     * Call the stopSubscription method on the connector and then remove the corresponding entries in the two maps.
     * 
     * The operation is assumed to be done synchronously, so there is no lock.
     * 
     * @param handler
     *            is the handler whose subscriptions are stopped
     * 
     * @throws HypervisorException
     *             is thrown if a subscription cannot be stopped
     */
    protected void stopSubscriptionNoLock(NotificationHandler handler) throws HypervisorException {
        if (connector_ != null) {

            // get every subscription for the handler
            Set<UUID> listSubcriptionId = handlerToUuids_.get(handler);

            if (listSubcriptionId != null) {
                // If a stop throws partway through, the UUIDs already handled are gone from
                // uuidToHandler_. The handler entry keeps all of its UUIDs, so a retry stops them
                // again.
                for (UUID subscriptionId : listSubcriptionId) {
                    // stop subscription
                    connector_.stopSubscription(subscriptionId);
                    uuidToHandler_.remove(subscriptionId);
                }

                // remove all the subscription associated with this handler
                handlerToUuids_.remove(handler);

            } else {
                // This also happens when stop is called twice for the same handler.
                LOGGER.error("Trying to stop subscription for an unknown handler.");
            }

        } else {
            LOGGER.error("Cannot stop subscription, the connector is not initialized.");
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.galtador.hv.sdk.connector.api.notification.consumer.INotificationListConsumerCallback#onNotificationListReception
     * (java.util.UUID, com.galtador.hv.data_v1.notification.list.NotificationList)
     */
    public void onNotificationListReception(UUID subscriptionID, NotificationList notificationList) {

        // connector should be instantiated
        if (connector_ != null) {
            // Only the lookup holds the read lock. The handler is called after the lock is
            // released, so a slow handler does not block start or stop.
            NotificationHandler notificationHandler = getNotificationHandler(subscriptionID);

            if (notificationHandler != null) {
                // notify the handler associated to this subscription
                notificationHandler.onNotificationList(notificationList);
            } else {
                // Reached for notifications that arrive after their subscription was stopped, or
                // before its UUID was stored in startSubscriptionNoLock.
                LOGGER.warn("Received a notification for an unknown handler for subscription [{}].", subscriptionID);
            }

        } else {
            LOGGER.error("Cannot receive notify, the connector is not initialized.");
        }
    }

    /**
     * Gets the notification handler for a given subscription ID.
     * 
     * @param subscriptionID
     *            is the subscription ID to retrieve the notification handler associated with.
     * 
     * @return the notification handler.
     */
    protected NotificationHandler getNotificationHandler(UUID subscriptionID) {
        // Synchronize every operation on the map
        Lock lock = getReadLock();
        // This follows the same null-lock rule as the write path.
        if (lock != null) {
            lock.lock();
        }

        try {
            // get the handler associated to this subscription
            return uuidToHandler_.get(subscriptionID);
        } finally {
            // Synchronize every operation on the map
            if (lock != null) {
                lock.unlock();
            }
        }
    }

    public IConnectorTools getTools() {
        return connector_.getTools();
    }
}
