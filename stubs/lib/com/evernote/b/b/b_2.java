/*
 * Stand-in for Evernote's transport exception (not on Maven Central).
 */
package com.evernote.b.b;

public class b_2 extends Exception {

	public b_2(String message) {
		super(message);
	}
}
