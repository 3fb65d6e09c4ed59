// Stand-in for Minecraft's Util (net.minecraft in 1.21.1): small helpers, here the monotonic millisecond clock.
package net.minecraft;

public final class Util {
    private Util() {
    }

    /** Milliseconds of a monotonic clock, for measuring elapsed time. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
