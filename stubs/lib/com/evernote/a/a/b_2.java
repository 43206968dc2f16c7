/*
 * Stand-in for Evernote's note list (not on Maven Central).
 */
package com.evernote.a.a;

import com.evernote.a.b.c;

import java.util.List;

public class b_2 {

	private final List<c> notes;

	public b_2(List<c> notes) {
		this.notes = notes;
	}

	public List<c> a() {
		return notes;
	}
}
