package grill24.magicmirror.client;

import grill24.magicmirror.MagicMirrorItems;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/**
 * First-person activation animation state machine for the magic mirror.
 *
 * <p>The opening plays while the charge runs and can be held indefinitely (key activation);
 * a cancelled charge plays the opening in reverse, a completed one runs the exit sequence.</p>
 *
 * <p>Timing runs in ticks (20 per second); {@link #animationElapsed} adds a fractional tick for
 * sub-tick smoothness while elapsed moves. The offset/angle functions below are pure so they can
 * be tuned in isolation.</p>
 */
public final class MagicMirrorActivationAnimation {
    public static final float CHARGE_DURATION_TICKS = 40.0F;
    public static final float DURATION_TICKS = 40.0F;
    public static final float ENTRY_DURATION_TICKS = 20.0F;
    public static final float TENSION_RAMP_START_TICKS = 16.0F;
    public static final float EXIT_DURATION_TICKS = 20.0F;
    /**
     * 40 + 20 = 60 ticks: elapsed 0..40 is the charge and 40..60 is the exit swing.
     */
    public static final float TOTAL_ANIMATION_TICKS = CHARGE_DURATION_TICKS + EXIT_DURATION_TICKS;
    public static final float HORIZONTAL_TRAVEL = 0.80F;
    public static final float VERTICAL_TRAVEL = 0.80F;
    public static final float DEPTH_START = -11.0F;
    public static final float DEPTH_TRAVEL = 16.0F;
    public static final float MAX_VISIBLE_DEPTH_TRAVEL = 9.0F;
    public static final float RANDOM_OFFSET_X = 0.72F;
    public static final float RANDOM_OFFSET_Y = -0.44F;
    public static final float YAW_PEAK_DEGREES = 1095.0F;
    public static final float WOBBLE_DEGREES = 11.5F;
    public static final float WOBBLE_RATE = 11.25F;
    public static final float WOBBLE_PEAK_DEGREES = 24.0F;
    public static final float WOBBLE_PEAK_RATE = 36.0F;
    public static final float WOBBLE_TURN_SMOOTHING = 0.25F;
    public static final float FIXED_SCALE = 0.8F;
    public static final float LEGACY_MIN_SCALE = 50.0F;
    public static final float LEGACY_PEAK_SCALE = 225.0F;
    public static final float SCALE_IN_TICKS = 6.0F;
    public static final float SCALE_OUT_TICKS = 6.0F;
    public static final float USE_BOUNCE_TICKS = 6.0F;
    public static final float USE_BOUNCE_PEAK_SCALE = 1.2F;
    public static final float USE_BOUNCE_RECOIL_SCALE = 0.95F;

    private static boolean wasUsingMirror;
    private static boolean reverseActive;
    private static boolean exitActive;
    private static int lastUseRemainingTicks;
    private static float elapsedTicks;
    private static ItemStack activationStack = ItemStack.EMPTY;

	private MagicMirrorActivationAnimation() {
	}

    public static boolean isMirror(ItemStack itemStack) {
        return itemStack != null && !itemStack.isEmpty() && MagicMirrorItems.isMagicMirrorItem(itemStack.getItem());
    }

    /**
     * Source of the mirror charge that drives this animation. {@link #HAND_USE} is the vanilla
     * hold-to-use item charge; {@link #KEY_CHARGE} is the client-side windup for the worn-key
     * activation. The tick code reads whichever is live, so the opening swing can't tell them
     * apart.
     */
    interface ChargeSource {
        boolean active(Minecraft mc);

        ItemStack stack(Minecraft mc);

        int remainingTicks(Minecraft mc);

        /** Remaining ticks for the exit swing when this source ended on the given {@code lastObserved}. */
        default int remainingAtStop(int lastObserved) {
            return lastObserved;
        }
    }

    static final ChargeSource HAND_USE = new ChargeSource() {
        @Override public boolean active(Minecraft mc) {
            return mc.player.isUsingItem();
        }

        @Override public ItemStack stack(Minecraft mc) {
            return mc.player.getUseItem();
        }

        @Override public int remainingTicks(Minecraft mc) {
            return mc.player.getUseItemRemainingTicks();
        }
    };

    static final ChargeSource KEY_CHARGE = new ChargeSource() {
        @Override public boolean active(Minecraft mc) {
            return ClientKeyCharge.isActive();
        }

        @Override public ItemStack stack(Minecraft mc) {
            return ClientKeyCharge.stack();
        }

        @Override public int remainingTicks(Minecraft mc) {
            return ClientKeyCharge.remainingTicks();
        }

        // The key countdown holds at 1, so without the minimum of 2 a cancel at that point would
        // look like a completed charge.
        @Override public int remainingAtStop(int lastObserved) {
            // A completed key charge runs the exit swing; a cancelled one always plays the reverse.
            return ClientKeyCharge.lastEnd() == ClientKeyCharge.End.COMPLETED ? 1 : Math.max(2, lastObserved);
        }
    };

    /**
     * Remembered because the key charge is no longer active once it ends, so the live source would
     * fall back to HAND_USE. remainingAtStop must ask the source that was actually running.
     */
    private static ChargeSource lastSource = HAND_USE;

    public static void tick(Minecraft mc) {
        if (mc.player == null) {
            // With no player, a running use is finished and any reverse or exit keeps advancing,
            // so the animation still winds down.
            ClientKeyCharge.reset();
            boolean justStopped = wasUsingMirror;
            if (justStopped) {
                finishMirrorUse();
            }
            wasUsingMirror = false;
            if (!justStopped) advanceAfterUse();
            return;
        }

        // A live key-charge windup takes precedence over a real item use.
        ChargeSource source = ClientKeyCharge.isActive() ? KEY_CHARGE : HAND_USE;
        ItemStack activeStack = source.stack(mc);
        boolean usingMirror = source.active(mc) && isMirror(activeStack);
        boolean justStopped = false;

        // On the rising edge, restart from elapsed 0 and copy the stack, so later changes to the
        // held stack don't alter the animation.
        if (usingMirror && !wasUsingMirror) {
            mc.gameRenderer.displayItemActivation(activeStack);
            reverseActive = false;
            exitActive = false;
            elapsedTicks = 0.0F;
            activationStack = activeStack.copy();
        }

        if (usingMirror) {
            lastSource = source;
            lastUseRemainingTicks = source.remainingTicks(mc);
            // Example: with 25 ticks remaining, elapsed is 40 - 25 = 15. A charge longer than 40
            // clamps to 0 until it counts down below 40.
            elapsedTicks = clamp(CHARGE_DURATION_TICKS - lastUseRemainingTicks, 0.0F, CHARGE_DURATION_TICKS);
        } else if (wasUsingMirror) {
            lastUseRemainingTicks = lastSource.remainingAtStop(lastUseRemainingTicks);
            finishMirrorUse();
            justStopped = true;
        }

        wasUsingMirror = usingMirror;
        // Advancing is skipped on the tick the use stops, so the state finishMirrorUse just set is
        // kept for that tick.
        if (!usingMirror && !justStopped) advanceAfterUse();
    }

    private static void finishMirrorUse() {
        // More than one tick remaining means the charge stopped early. It reverses only if there
        // is opening progress to rewind; otherwise the stack clears at once.
        if (lastUseRemainingTicks > 1) {
            reverseActive = elapsedTicks > 0.0F;
            exitActive = false;
            if (!reverseActive) activationStack = ItemStack.EMPTY;
        } else {
            // The charge completed: skip the reverse and run the full exit swing.
            reverseActive = false;
            exitActive = true;
            // The exit starts at 40 and advances one tick at a time to 60, which is
            // EXIT_DURATION_TICKS.
            elapsedTicks = CHARGE_DURATION_TICKS;
        }
    }

    private static void advanceAfterUse() {
        if (reverseActive) {
            elapsedTicks = Math.max(0.0F, elapsedTicks - 1.0F);
            if (elapsedTicks <= 0.0F) {
                reverseActive = false;
                activationStack = ItemStack.EMPTY;
            }
        } else if (exitActive) {
            elapsedTicks = Math.min(TOTAL_ANIMATION_TICKS, elapsedTicks + 1.0F);
            if (elapsedTicks >= TOTAL_ANIMATION_TICKS) {
                exitActive = false;
                activationStack = ItemStack.EMPTY;
            }
        }
    }

    public static boolean isAnimationActive() {
        // The stack is cleared when a reverse or exit ends, so an empty stack always means nothing
        // is playing.
        return !activationStack.isEmpty() && (wasUsingMirror || reverseActive || exitActive);
    }

    public static boolean isReversing() {
        return reverseActive;
    }

    public static float reverseElapsedTicks() {
        return reverseActive ? elapsedTicks : 0.0F;
    }

    public static ItemStack activationStack() {
        return activationStack;
    }

    public static float animationElapsed(float partialTicks) {
        // No partial tick while a running charge holds elapsed still: a charge longer than 40 holds
        // it at 0, and the key countdown holds at 1 until the server ends the charge.
        boolean held = wasUsingMirror && (lastUseRemainingTicks > CHARGE_DURATION_TICKS
                || lastSource == KEY_CHARGE && lastUseRemainingTicks <= 1);
        float delta = held ? 0.0F : clamp(partialTicks, 0.0F, 1.0F);
        // The partial tick follows the direction of time, so a reverse interpolates backward
        // between ticks.
        float elapsed = reverseActive ? elapsedTicks - delta : elapsedTicks + delta;
        return clamp(elapsed, 0.0F, TOTAL_ANIMATION_TICKS);
    }

    public static float pathElapsed(float partialTicks) {
        float elapsed = animationElapsed(partialTicks);
        // During the charge the path holds at ENTRY (20). The exit maps elapsed 40..60 onto path
        // 20..40; for example, elapsed 50 gives path 30.
        if (exitActive && elapsed >= CHARGE_DURATION_TICKS) {
            return clamp(ENTRY_DURATION_TICKS + elapsed - CHARGE_DURATION_TICKS, 0.0F, DURATION_TICKS);
        }
        return clamp(elapsed, 0.0F, ENTRY_DURATION_TICKS);
    }

    /**
     * Seamless tension: the wobble phase is the time integral of the rate, so the rate speeds up
     * through the tension ramp without the phase jumping. The swing is a mostly-cosine wave blended
     * with a smootherstep-eased half-cycle wave.
     */
    public static float wobbleDegrees(float animationElapsedTicks) {
        float time = clamp(animationElapsedTicks, 0.0F, TOTAL_ANIMATION_TICKS);
        // 40 - 16 = 24 ticks of ramp.
        float rampDuration = CHARGE_DURATION_TICKS - TENSION_RAMP_START_TICKS;
        float rateIncrease = 2.2F;
        float angle;
        float intensity;
        if (time <= TENSION_RAMP_START_TICKS) {
            // Calm build-up: angle = (RATE / CHARGE) * t
            angle = time / CHARGE_DURATION_TICKS * WOBBLE_RATE;
            intensity = 0.0F;
        } else if (time < CHARGE_DURATION_TICKS) {
            // Tension ramp where the rate swells by a cubic smoothstep (h = 3u² − 2u³), so the rate
            // blends in without a jump at the ramp start.
            float rampElapsed = time - TENSION_RAMP_START_TICKS;
            float u = clamp(rampElapsed / rampDuration, 0.0F, 1.0F);
            float u2 = u * u;
            // I(u) = u³ − u⁴/2, the integral of the smoothstep ramp.
            float rampIntegral = u2 * u - 0.5F * u2 * u2;
            intensity = smoothstep(u);
            float rampTicks = rampElapsed + rateIncrease * rampDuration * rampIntegral;
            // At u = 0, rampTicks is 0 and this equals the calm branch at t = 16, so the angle has
            // no jump at the ramp start.
            angle = TENSION_RAMP_START_TICKS * WOBBLE_RATE / CHARGE_DURATION_TICKS + WOBBLE_RATE / CHARGE_DURATION_TICKS * rampTicks;
        } else {
            intensity = 1.0F;
            float angleAtChargeEnd = WOBBLE_RATE / CHARGE_DURATION_TICKS * (CHARGE_DURATION_TICKS + rateIncrease * rampDuration * 0.5F);
            // The rate at the end of the ramp is (1 + 2.2) * 11.25 / 40 = 0.9 rad/tick, which
            // equals WOBBLE_PEAK_RATE / 40 = 36 / 40. The rate stays continuous too.
            angle = angleAtChargeEnd + (time - CHARGE_DURATION_TICKS) * WOBBLE_PEAK_RATE / CHARGE_DURATION_TICKS;
        }

        // Amplitude is 24° with no tension and eases to 11.5° at full tension, so the swing
        // narrows as it speeds up.
        float amplitude = WOBBLE_PEAK_DEGREES - intensity * (WOBBLE_PEAK_DEGREES - WOBBLE_DEGREES);
        float cycles = angle / 6.2831855F;
        float phase = cycles - (float)Math.floor(cycles);

        boolean firstHalf = phase < 0.5F;
        float halfProgress = firstHalf ? phase * 2.0F : (phase - 0.5F) * 2.0F;
        float smooth = smootherstep(halfProgress);
        // Runs 1 to -1 over the first half-cycle and -1 to 1 over the second, matching cos at the
        // endpoints, so the 0.75/0.25 blend stays within ±1.
        float smoothCosine = firstHalf ? 1.0F - 2.0F * smooth : -1.0F + 2.0F * smooth;
        float wave = 0.75F * (float)Math.cos(angle) + 0.25F * smoothCosine;
        return amplitude * wave;
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Quintic easing curve on [0,1], clamped to [0,1].
     */
    public static float phase(float t) {
        float tt = t * t;
        float t3 = tt * t;
        float t4 = t3 * t;
        float t5 = t4 * t;
        // The coefficients sum to 1.0, so phase(0) = 0 and phase(1) = 1; the clamp catches any
        // overshoot in between.
        return clamp(10.25F * t5 - 24.95F * t4 + 25.5F * t3 - 13.8F * tt + 4.0F * t, 0.0F, 1.0F);
    }

    public static float scaleEnvelope(float pathElapsedTicks) {
        float t = clamp(pathElapsedTicks, 0.0F, DURATION_TICKS);
        float scaleIn = smoothstep(t / SCALE_IN_TICKS);
        // Scale rises over the first 6 path ticks and falls over the last 6. Example: t = 3 gives
        // smoothstep(0.5) = 0.5. While the charge holds the path at 20, scale stays 1.
        float scaleOut = smoothstep((DURATION_TICKS - t) / SCALE_OUT_TICKS);
        return Math.min(scaleIn, scaleOut);
    }

    /**
     * Use bounce synced to the exit swing (it only runs on a successful activation): a quick
     * overshoot, sink, and rebound, then hold at full size.
     */
    public static float useBounce(float animationElapsedTicks) {
        if (!exitActive) return 1.0F;
        // Over the 6 ticks after tick 40: scale goes 1 to 1.2 in the first 2, then 0.95 in the
        // next 2, then back to 1.
        float t = clamp((animationElapsedTicks - CHARGE_DURATION_TICKS) / USE_BOUNCE_TICKS, 0.0F, 1.0F);
        if (t < 1.0F / 3.0F) {
            return 1.0F + (USE_BOUNCE_PEAK_SCALE - 1.0F) * smoothstep(t * 3.0F);
        }
        if (t < 2.0F / 3.0F) {
            float ease = smoothstep((t - 1.0F / 3.0F) * 3.0F);
            return USE_BOUNCE_PEAK_SCALE + (USE_BOUNCE_RECOIL_SCALE - USE_BOUNCE_PEAK_SCALE) * ease;
        }
        return USE_BOUNCE_RECOIL_SCALE + (1.0F - USE_BOUNCE_RECOIL_SCALE) * smoothstep((t - 2.0F / 3.0F) * 3.0F);
    }

    private static float smoothstep(float value) {
        float t = clamp(value, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    /** Quintic smootherstep — zero velocity AND zero acceleration at both endpoints, vs. smoothstep which only has zero velocity. */
    private static float smootherstep(float value) {
        float t = clamp(value, 0.0F, 1.0F);
        return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
    }
}
