/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.data_v1.operation;

/**
 * Base of operation responses.
 */
public abstract class AbstractOperationResponseType {
}
