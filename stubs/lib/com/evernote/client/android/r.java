/*
 * Stand-in for the Evernote SDK's service choice (not on Maven Central).
 */
package com.evernote.client.android;

public enum r {
	SANDBOX,
	PRODUCTION
}
