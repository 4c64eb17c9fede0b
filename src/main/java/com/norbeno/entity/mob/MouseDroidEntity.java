/*
 * Declares a small droid mob that has only a constructor and an attribute builder: the shared
 * droid attributes with 8.0 and 0.32, plus field_23717 set to 12.0.
 */
package com.norbeno.entity.mob;

import com.norbeno.entity.base.SwbbDroidEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public final class MouseDroidEntity extends SwbbDroidEntity {
	public MouseDroidEntity( class_1299 < ? extends MouseDroidEntity > type, class_1937 level ) { super( type, level ); }
	
	public static class_5132.class_5133 createAttributes() {
		return SwbbEntityAttributes.droid( 8.0D, 0.32D ).method_26868( class_5134.field_23717, 12.0D );
	}
}
