// Part of the stand-in host: the world verbs that only valnezo needs (summon, eat, jump).
package host;

final class WorldVerbs {
    private WorldVerbs() {}

    /** False when the verb is not one of these. */
    static boolean run(Host host, String[] args, String line) { return false; }
}
