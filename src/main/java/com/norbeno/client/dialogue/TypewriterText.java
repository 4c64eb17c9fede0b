/*
 * Returns the prefix of a line that has been revealed after a given elapsed time, at one code
 * point per 50 ms.
 */
package com.norbeno.client.dialogue;

public final class TypewriterText {
	public static final long NANOS_PER_CHARACTER = 50_000_000L;

	private TypewriterText() {
	}

	public static String reveal(String text, long elapsedNanos) {
		// Counts and offsets by code points, so a surrogate pair is never split. 120 ms shows 2
		// characters, and a negative elapsed time shows none.
		int totalCharacters = text.codePointCount(0, text.length());
		int visibleCharacters = (int) Math.min(totalCharacters, Math.max(0L, elapsedNanos) / NANOS_PER_CHARACTER);
		int endIndex = text.offsetByCodePoints(0, visibleCharacters);
		return text.substring(0, endIndex);
	}
}
