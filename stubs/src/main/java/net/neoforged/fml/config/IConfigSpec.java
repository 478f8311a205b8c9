// Stand-in for FML's IConfigSpec: a config that reads and writes its file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the file if it exists, then writes it back with every value. */
    void load(Path file);
}
