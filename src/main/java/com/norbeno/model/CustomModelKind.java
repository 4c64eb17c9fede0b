/*
 * Categories of custom visuals, each carrying a lowercase folder name.
 */
package com.norbeno.model;

public enum CustomModelKind {
	ARMOR("armor"),
	ENTITY("entity"),
	VEHICLE("vehicle"),
	ITEM("item");

	private final String folder;

	CustomModelKind(String folder) {
		this.folder = folder;
	}

	public String folder() {
		return this.folder;
	}
}
