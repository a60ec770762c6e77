/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.data_v1.entity;

/**
 * Base of the statuses of an entity.
 */
public abstract class AbstractEntityStatusesType {
}
