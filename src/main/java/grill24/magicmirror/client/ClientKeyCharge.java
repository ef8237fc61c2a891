package grill24.magicmirror.client;

import grill24.magicmirror.network.MirrorChargePayload;

import net.minecraft.world.item.ItemStack;

/**
 * Client-side phase of the key activation chain. Driven entirely by server
 * {@link MirrorChargePayload} packets; the renderer reads {@link #isActive()} and
 * {@link #remainingTicks()} directly off this class.
 */
public final class ClientKeyCharge {
	private ClientKeyCharge() {}

	public enum End { NONE, COMPLETED, CANCELLED }

	private static boolean active;
	private static ItemStack stack = ItemStack.EMPTY;
	private static int totalTicks;
	private static int remainingTicks;
	private static End lastEnd = End.NONE;

	/**
	 * START restarts the countdown from the server's charge length and clears lastEnd. CANCEL and
	 * COMPLETE only record how the charge ended. Any other phase is ignored.
	 */
	public static void onPayload(MirrorChargePayload payload) {
		switch (payload.phase()) {
			case START -> {
				active = true;
				stack = payload.stack();
				totalTicks = payload.chargeTicks();
				remainingTicks = payload.chargeTicks();
				lastEnd = End.NONE;
			}
			case CANCEL -> end(End.CANCELLED);
			case COMPLETE -> end(End.COMPLETED);
			default -> { }
		}
	}

	private static void end(End reason) {
		// A duplicate or late end packet for an inactive charge is ignored, so the first recorded
		// reason is kept.
		if (!active) return;
		active = false;
		lastEnd = reason;
	}

	/** Ticked once per client tick. Counts down while active, stopping at one remaining tick. */
	public static void tick() {
		// The countdown holds at 1 instead of reaching 0, so the opening animation stays held
		// until the server sends COMPLETE or CANCEL.
		if (active && remainingTicks > 1) {
			remainingTicks--;
		}
	}

	public static void reset() {
		active = false;
		stack = ItemStack.EMPTY;
		totalTicks = 0;
		remainingTicks = 0;
		lastEnd = End.NONE;
	}

	public static boolean isActive() {
		return active;
	}

	public static ItemStack stack() {
		return stack;
	}

	public static int totalTicks() {
		return totalTicks;
	}

	public static int remainingTicks() {
		return remainingTicks;
	}

	public static End lastEnd() {
		return lastEnd;
	}
}
