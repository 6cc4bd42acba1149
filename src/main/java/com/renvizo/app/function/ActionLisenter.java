/*
 * Callback with one no-argument method that triggers an action.
 */
package com.renvizo.app.function;

public interface ActionLisenter {

	public void performAction();

}
