/*
 * Stand-in for Evernote's note filter (not on Maven Central): the empty filter, matching every note.
 */
package com.evernote.a.a;

public class a_2 {
}
