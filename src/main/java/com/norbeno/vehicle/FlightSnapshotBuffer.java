/*
 * Queues server-stamped starfighter states in tick order and, on each advance call, moves a
 * fractional playhead through them to produce an interpolated Sample. offer admits only strictly
 * newer, fully finite frames and keeps at most 64. advance paces the playhead against the newest
 * tick, finds the frames around it, prunes older ones and blends between them.
 */
package com.norbeno.vehicle;

import com.norbeno.network.StarfighterStatePayload;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Client-side time buffer for authoritative flight snapshots.
 *
 * <p>The view renders about two server ticks in the past and interpolates between the
 * bounding frames. When it falls far behind it jumps forward; when slightly behind it plays
 * at a small catch-up rate. Frames too far apart for the reported speed are treated as a
 * discontinuity instead of being interpolated.</p>
 */
public final class FlightSnapshotBuffer {
	public record Sample(class_243 position, class_243 velocity,
			float yaw, float pitch, float roll, float throttle, boolean discontinuity) {
	}

	private static final int DELAY_TICKS = 2;
	private static final int MAX_FRAMES = 64;
	private final Deque<StarfighterStatePayload> frames = new ArrayDeque<>();
	private double playhead;
	/**
	 * Long.MIN_VALUE admits any first tick, and clear restores it.
	 */
	private long newestTick = Long.MIN_VALUE;
	private boolean buffering = true;

	public boolean offer(StarfighterStatePayload state) {
		if (state.serverTick() <= newestTick || !finite(state)) return false;
		// The playhead is reseated only when the queue is empty, so the first frame after clear
		// starts playback at its own tick.
		if (frames.isEmpty()) playhead = state.serverTick();
		newestTick = state.serverTick();
		frames.addLast(state);
		while (frames.size() > MAX_FRAMES) frames.removeFirst();
		return true;
	}

	public Sample advance() {
		if (frames.isEmpty()) return null;
		playhead = Math.max(playhead, frames.getFirst().serverTick());
		// More than 10 ticks of lag causes a jump: with newest 100, a playhead at 88 moves to 98,
		// and the sample is flagged discontinuous.
		boolean catchUp = newestTick - playhead > DELAY_TICKS + 8.0;
		if (catchUp) playhead = newestTick - DELAY_TICKS;
		if (buffering && newestTick - playhead >= DELAY_TICKS) buffering = false;
		if (!buffering) {
			// Lag above 4 plays at 1.05 per call, so playhead 95 against newest 100 becomes 96.05;
			// reaching the newest tick puts playback back into buffering.
			double rate = newestTick - playhead > DELAY_TICKS + 2.0 ? 1.05 : 1.0;
			playhead = Math.min(newestTick, playhead + rate);
			buffering = playhead >= newestTick;
		}

		StarfighterStatePayload from = frames.getFirst();
		StarfighterStatePayload to = from;
		// to becomes the first frame at or after the playhead and from the last one before it; if
		// no frame precedes the playhead, both are the oldest frame.
		for (StarfighterStatePayload frame : frames) {
			to = frame;
			if (frame.serverTick() >= playhead) break;
			from = frame;
		}
		// Frames older than from are dropped, never pruning the queue below two frames.
		while (frames.size() > 2 && frames.getFirst().serverTick() < from.serverTick()) {
			frames.removeFirst();
		}

		double span = to.serverTick() - from.serverTick();
		float alpha = span <= 0.0 ? 0.0F : (float) class_3532.method_15350(
				(playhead - from.serverTick()) / span, 0.0, 1.0);
		class_243 start = new class_243(from.x(), from.y(), from.z());
		class_243 end = new class_243(to.x(), to.y(), to.z());
		// Allowed jump: with speeds 20 and 10 over a 3-tick span the limit is 20·3+32 = 92; it
		// never goes below 64.
		double maxTravel = Math.max(64.0,
				Math.max(speed(from), speed(to)) * Math.max(1.0, span) + 32.0);
		boolean discontinuity = start.method_1025(end) > maxTravel * maxTravel;
		class_243 position = discontinuity ? end : start.method_35590(end, alpha);
		// Velocity comes from the later frame and is not blended.
		class_243 velocity = new class_243(
				to.velocityX(), to.velocityY(), to.velocityZ());
		float yaw = class_3532.method_17821(alpha, from.yaw(), to.yaw());
		float pitch = class_3532.method_16439(alpha, from.pitch(), to.pitch());
		float roll = class_3532.method_16439(alpha, from.roll(), to.roll());
		float throttle = class_3532.method_16439(alpha, from.throttle(), to.throttle());
		boolean discontinuous = discontinuity || catchUp;
		return new Sample(position, velocity, yaw, pitch, roll, throttle, discontinuous);
	}

	public void clear() {
		frames.clear();
		newestTick = Long.MIN_VALUE;
		buffering = true;
	}

	private static double speed(StarfighterStatePayload state) {
		return new class_243(
				state.velocityX(), state.velocityY(), state.velocityZ()).method_1033();
	}

	private static boolean finite(StarfighterStatePayload state) {
		return Double.isFinite(state.x()) && Double.isFinite(state.y())
				&& Double.isFinite(state.z()) && Double.isFinite(state.velocityX())
				&& Double.isFinite(state.velocityY()) && Double.isFinite(state.velocityZ())
				&& Float.isFinite(state.yaw()) && Float.isFinite(state.pitch())
				&& Float.isFinite(state.roll()) && Float.isFinite(state.throttle());
	}
}
