package com.galtador.hypervisor.mwt.core.util.common.business;

/**
 * A component started and stopped with the application.
 */
public interface IComponentLifeCycle {

	/**
	 * Starts the component.
	 */
	public void beanStart();

	/**
	 * Stops the component.
	 */
	public void beanStop();
}
