// Stand-in for Minecraft's Util: the clock and the platform. The clock is the host's: it moves 50 ms a tick and one second
// for each input a person gives the client (ClientVerbs), so what screens animate is the same from run to run.
package net.minecraft;

import java.io.File;

public final class Util {
    private Util() {}

    /** Starts at some uptime, as the game's clock does. */
    private static final java.util.concurrent.atomic.AtomicLong MILLIS = new java.util.concurrent.atomic.AtomicLong(1_000_000L);

    public static long getMillis() { return MILLIS.get(); }

    public static long getNanos() { return MILLIS.get() * 1_000_000L; }

    /** The host moves the clock on. */
    public static void advanceClock(long millis) { MILLIS.addAndGet(millis); }

    /**
     * Always UNKNOWN here; the game detects the running system.
     */
    public static OS getPlatform() { return OS.UNKNOWN; }

    public enum OS {
        UNKNOWN;

        /** The stand-in has no desktop: opening a file or link is printed. */
        public void openFile(File file) { host.Output.line("opens " + file.getPath() + " with the system"); }
        public void openUri(String uri) { host.Output.line("opens " + uri + " with the system"); }
    }
}
