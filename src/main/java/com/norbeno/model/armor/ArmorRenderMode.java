/*
 * Render modes an ArmorModelBinding can carry.
 */
package com.norbeno.model.armor;

public enum ArmorRenderMode {
	CUTOUT,
	TRANSLUCENT
}
