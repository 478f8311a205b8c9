package com.valnezo;

import host.Host;
import host.Output;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Starts the stand-in host with both mods in a fresh run folder and plays console lines through it. */
public abstract class HostTestBase {
    /** What the host printed while it loaded the mods (once per test JVM). */
    protected static final List<String> START = new ArrayList<>();
    /**
     * Lines printed while the mods load, before any play, land in START. play swaps this list out
     * afterwards.
     */
    private static List<String> sink = START;

    static {
        // Registered once per class load. The lambda reads sink on every line, so each swap takes
        // effect at once.
        Output.to(line -> sink.add(line));
    }

    @TempDir
    protected Path run;
    protected Host host;

    @BeforeEach
    void startHost() throws Exception {
        host = new Host(run);
        host.start();
    }

    /** Runs the lines and returns what they printed. */
    protected String play(String... lines) {
        List<String> out = new ArrayList<>();
        sink = out;
        for (String l : lines) host.exec(l);
        return String.join("\n", out);
    }

    /** What was printed since the last play once it holds n lines containing the text (5 s at most): for output from other threads. */
    protected String awaitLines(String text, int n) throws InterruptedException {
        for (int i = 0; ; i++) {
            // Read under the Output.class lock, since lines may arrive from other threads
            // meanwhile.
            synchronized (Output.class) {
                String all = String.join("\n", sink);
                // Counts matches as pieces minus one. With 50 ms sleeps, i == 100 caps the wait at
                // 5 s and returns whatever arrived, even if short.
                if (all.split(java.util.regex.Pattern.quote(text), -1).length - 1 >= n || i == 100) return all;
            }
            Thread.sleep(50);
        }
    }
}
