/*
 * Declares the historian side of the connector, which covers searching the historian and asking
 * for data to be historized, each keyed by a caller-chosen UUID client context. The request
 * methods return void, so any response can only come back through the callback given to the
 * matching setter.
 */
package com.galtador.hypervisor.mwt.core.connector;

import com.galtador.hv.common.HypervisorException;
import com.galtador.hv.data_v1.histo.operation.HistorizeRequest;
import com.galtador.hv.data_v1.histo.operation.SearchRequest;
import com.galtador.hv.sdk.connector.IConnectorTools;
import com.galtador.hv.sdk.connector.api.historization.requester.IHistorianSearchRequesterCallback;
import com.galtador.hv.sdk.connector.api.historization.requester.IHistorizeDataRequesterCallback;

import java.util.UUID;

public interface MWTHistorizationConnector {

	public abstract void setOnHistorianSearchResponseCallback(final IHistorianSearchRequesterCallback callbackImpl)
			throws HypervisorException;

	public abstract void searchInHistorian(final UUID clientContext, final SearchRequest searchRequest)
			throws HypervisorException;

	/**
	 * Same search with a target string added; the two-argument overload sends no target.
	 */
	public abstract void searchInHistorian(final UUID clientContext, final SearchRequest searchRequest,
			final String target) throws HypervisorException;

	public abstract void setOnHistorizeDataResponseCallback(final IHistorizeDataRequesterCallback callbackImpl)
			throws HypervisorException;

	public abstract void requestHistorizeDataOperation(final UUID clientContext,
			final HistorizeRequest historizeRequest) throws HypervisorException;

	public abstract void requestHistorizeDataOperation(final UUID clientContext,
			final HistorizeRequest historizeRequest, String target) throws HypervisorException;

	/**
	 * Identical getTools declarations in the sibling interfaces merge into a single method on any
	 * class implementing all of them.
	 */
	public abstract IConnectorTools getTools();

}
