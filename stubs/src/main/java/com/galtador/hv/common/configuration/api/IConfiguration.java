/* Stand-in for the hypervisor SDK: only what the MWT library calls. */
package com.galtador.hv.common.configuration.api;

/**
 * The system configuration shared by the hypervisor.
 */
public interface IConfiguration {
}
