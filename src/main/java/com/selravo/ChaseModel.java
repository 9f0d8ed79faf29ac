package com.selravo;

/**
 * Distance of the chase over time (in seconds). It starts at `d0`, first drops in up to
 * `steps` doubling jumps (1, 3, 7, ... taken off `d0`), then falls smoothly to zero by the
 * end of `duration`, along a curve whose steepness is set by `rate`.
 */
public final class ChaseModel {
    public final double d0;
    public final double duration;
    public final double rate;
    private final int steps;
    private final double firstStep;
    private final double gap;
    private final double contStart;
    private final double valueAtCont;

    /**
     * Inputs are clamped: duration to at least 2 s, rate to at least 0, first step and gap to at
     * least 0.2 s. With d0 = 200 and steps = 10, the step count falls to 6, because 2^6 - 1 = 63
     * is the largest total not above 100.
     */
    public ChaseModel(double d0, double durationSeconds, double rate, int steps,
                      double firstStep, double gap) {
        this.d0 = d0;
        this.duration = Math.max(2.0, durationSeconds);
        this.rate = Math.max(0.0, rate);

        // drop doubling steps until their total fits into half of d0
        int n = Math.max(0, steps);
        while (n > 0 && Math.pow(2.0, n) - 1.0 > d0 * 0.5) n--;

        double fs = Math.max(0.2, firstStep);
        double g = Math.max(0.2, gap);
        // The last step lands at time cs. With no steps, the smooth phase starts at 0.
        double cs = n > 0 ? fs + (n - 1) * g : 0;
        double limit = duration * 0.7;
        if (cs > limit) {
            // the steps may take at most 70% of the duration; scale their spacing down to fit
            double k = limit / cs;
            fs *= k;
            g *= k;
            cs = limit;
        }
        this.steps = n;
        this.firstStep = fs;
        this.gap = g;
        this.contStart = cs;
        // This is the distance left after all steps, e.g. 200 - 63 = 137. The curve starts here,
        // so there is no jump at contStart.
        this.valueAtCont = d0 - (Math.pow(2.0, n) - 1.0);
    }

    private int stepsDone(double t) {
        if (steps == 0 || t < firstStep) return 0;
        // Step k lands at firstStep + (k - 1) * gap. The count is capped at the number of steps
        // kept.
        return Math.min(steps, 1 + (int) Math.floor((t - firstStep) / gap));
    }

    public double distance(double t) {
        if (t < 0) return d0;
        if (steps > 0 && t < contStart) return d0 - (Math.pow(2.0, stepsDone(t)) - 1.0);
        double span = Math.max(0.1, duration - contStart);
        double p = Math.max(0.0, Math.min(1.0, (t - contStart) / span));
        // With rate 0 the fall is linear. With rate 1 at p = 0.5 the distance is 0.75 of
        // valueAtCont. It reaches 0 at t >= duration.
        return valueAtCont * (1.0 - Math.pow(p, 1.0 + rate));
    }

    /** Closing speed in distance per second, sampled over the next half second. */
    public double speed(double t) {
        // This is a forward difference over 0.5 s, never negative.
        return Math.max(0.0, (distance(t) - distance(t + 0.5)) / 0.5);
    }

    /** Tick interval at time t: minTicks during the steps, then shrinking from baseTicks as the smooth phase goes on. */
    public int intervalTicks(double t, int baseTicks, int minTicks) {
        if (t < contStart) return Math.max(1, minTicks);
        double span = Math.max(0.1, duration - contStart);
        double p = Math.max(0.0, Math.min(1.0, (t - contStart) / span));
        // At p = 0 this gives baseTicks. With rate 1 and p = 0.5, base 20 gives 10. With rate 0 it
        // stays at baseTicks the whole time.
        int v = (int) Math.round(baseTicks * Math.pow(1.0 - p, rate));
        return Math.max(minTicks, Math.min(baseTicks, v));
    }
}
