/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.common.operation.resolver.api;

import com.galtador.hv.data_v1.operation.AbstractOperationRequestType;

/**
 * An operation plugin, answering requests of type T.
 */
public interface IOperationResponderResolver<T extends AbstractOperationRequestType> {
}
