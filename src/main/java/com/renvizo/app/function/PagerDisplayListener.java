/*
 * Callback interface that receives the int position of whatever gets displayed.
 */
package com.renvizo.app.function;

public interface PagerDisplayListener {
	void onDisplay(int position);
}
