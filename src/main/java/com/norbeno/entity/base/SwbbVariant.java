/*
 * Exposes the texture variant index an entity renders with.
 */
package com.norbeno.entity.base;

public interface SwbbVariant {
	int getTextureVariant();
}
