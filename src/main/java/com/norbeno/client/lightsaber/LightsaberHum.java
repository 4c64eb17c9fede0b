package com.norbeno.client.lightsaber;

import com.norbeno.item.lightsaber.CrystalColor;
import com.norbeno.item.lightsaber.LightsaberItem;
import com.norbeno.item.lightsaber.LightsaberSounds;
import com.norbeno.item.lightsaber.SaberParts;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_638;

/**
 * Hum loops for every ignited saber in the loaded world. The level's living entities are scanned
 * periodically: each holder gets one looping instance, pitched for its saber, that fades out when
 * the saber goes out or is swapped for a different one.
 */
public final class LightsaberHum extends class_1101 {
	private static final int SCAN_INTERVAL = 5;
	private static final float MAX_VOLUME = 0.55F;
	private static final int FADE_TICKS = 8;

	/**
	 * Keyed by entity id, so an entity has at most one hum. An entry leaves only after its sound
	 * reports done.
	 */
	private static final Map<Integer, LightsaberHum> ACTIVE = new HashMap<>();

	private final class_1309 holder;
	private final String signature;
	private int fade;

	private LightsaberHum(class_1309 holder, class_1799 saber) {
		super(LightsaberSounds.of(saber).hum().get(), class_3419.field_15248, class_1113.method_43221());
		this.holder = holder;
		this.signature = signature(saber);
		this.field_5446 = true;
		this.field_5451 = 0;
		// Volume starts at the first fade step and rises with fade in method_16896.
		this.field_5442 = MAX_VOLUME / FADE_TICKS;
		this.field_5441 = LightsaberSounds.pitch(saber);
		this.field_5439 = holder.method_23317();
		this.field_5450 = holder.method_23318();
		this.field_5449 = holder.method_23321();
	}

	@Override
	public void method_16896() {
		class_1799 saber = ignitedSaber(holder);
		// A saber swapped for one with a different signature counts as unlit. Its entry stays in
		// ACTIVE until the fade ends, so the new hum starts only at a later scan.
		boolean lit = holder.method_5805()
				&& !holder.method_31481()
				&& !saber.method_7960()
				&& signature.equals(signature(saber));
		if (lit) {
			// It takes FADE_TICKS (8) lit ticks to reach full volume; at fade 4 the volume is
			// 0.275.
			fade = Math.min(fade + 1, FADE_TICKS);
		} else {
			// Fading from full takes 8 ticks. If the saber is unlit on the very first tick, fade
			// drops to -1 and the hum stops at once.
			fade--;
			if (fade <= 0) {
				method_24876();
				return;
			}
		}

		field_5442 = MAX_VOLUME * fade / FADE_TICKS;
		this.field_5439 = holder.method_23317();
		this.field_5450 = holder.method_23318();
		this.field_5449 = holder.method_23321();
	}

	/** Level tick: retire finished loops and start hums for newly ignited holders of any saber. */
	public static void tick(class_310 minecraft) {
		class_638 level = minecraft.field_1687;
		if (level == null) {
			// Without a level, all tracking is dropped.
			ACTIVE.clear();
			return;
		}

		// Finished loops are removed before the scan, so a holder whose hum ended can get a new
		// one.
		ACTIVE.values().removeIf(class_1101::method_4793);
		// The scan runs only when the level time is divisible by SCAN_INTERVAL, so a new ignition
		// can wait up to 4 time units.
		if (level.method_8510() % SCAN_INTERVAL != 0L) {
			return;
		}

		for (class_1297 entity : level.method_18112()) {
			if (entity instanceof class_1309 living && !ACTIVE.containsKey(living.method_5628())) {
				class_1799 saber = ignitedSaber(living);
				if (saber.method_7960()) {
					continue;
				}
				LightsaberHum hum = new LightsaberHum(living, saber);
				ACTIVE.put(living.method_5628(), hum);
				minecraft.method_1483().method_4873(hum);
			}
		}
	}

	/** The holder's ignited saber, main hand preferred, offhand otherwise; empty when neither is lit. */
	private static class_1799 ignitedSaber(class_1309 entity) {
		class_1799 main = entity.method_6047();
		if (LightsaberItem.isExtended(main)) {
			return main;
		}
		class_1799 off = entity.method_6079();
		return LightsaberItem.isExtended(off) ? off : class_1799.field_8037;
	}

	private static String signature(class_1799 saber) {
		// Only the emitter variant and crystal form the signature; changing other parts does not
		// restart the hum.
		return SaberParts.variantOf(saber, SaberParts.Slot.EMITTER) + "/" + CrystalColor.of(saber);
	}
}
