/*
 * Stand-in for the Evernote SDK's callback (not on Maven Central).
 */
package com.evernote.client.android;

public interface t<T> {

	void onSuccess(T result);

	void onException(Exception exception);
}
