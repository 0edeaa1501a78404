/*
 * Receives the outcome of a request: either the reply text or an error message.
 */
package com.belvazo.msdk.api;

public interface MRequestCallBack {

	void onRequestSuccess(String s);

	void onRequestError(String e);
}
