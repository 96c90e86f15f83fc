package org.zalriro.business.constants;

public final class ServiceConstants {

	/**
	 * Private constructor to prevent instantiation
	 */
	private ServiceConstants() {
	}

	/**
	 * Compile-time constant, inlined into callers, so changing it needs dependents recompiled.
	 */
	public final static int MAX_LOOP_COUNTER = 500;

}
