/*
 * Callback that receives a sender object and an integer result code.
 */
package com.dordador.goals.free.interfaces;

public interface OnResultListener {
	void onResult(Object sender, int result);
}
