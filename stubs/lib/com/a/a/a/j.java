/*
 * Stand-in for the Dropbox Chooser's result types (not on Maven Central).
 */
package com.a.a.a;

public enum j {
	FILE_CONTENT
}
