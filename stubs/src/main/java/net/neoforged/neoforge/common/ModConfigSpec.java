// Stand-in for NeoForge's ModConfigSpec: commented values with defaults and ranges, kept in a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import net.neoforged.fml.config.IConfigSpec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    @Override
    public void load(Path file) {
        try {
            CommentedConfig read = Files.exists(file)
                    ? new TomlParser().parse(Files.readString(file, StandardCharsets.UTF_8)) : TomlFormat.newConfig();
            CommentedConfig out = TomlFormat.newConfig(java.util.LinkedHashMap::new);
            for (ConfigValue<?> v : values) {
                v.load(read.get(v.path));
                out.set(v.path, v.get());
                if (v.comment != null) out.setComment(v.path, v.comment);
            }
            Files.writeString(file, new TomlWriter().writeToString(out), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max), min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max), min + " ~ " + max);
        }

        /** A value of the default's type (e.g. a String), with no range. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path, defaultValue, raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null), null);
        }

        private <V extends ConfigValue<?>> V add(V value, String range) {
            value.comment = range == null ? comment : (comment == null ? "" : comment + "\n") + " Range: " + range;
            comment = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    /** One value: its default until the file is read, then what the file holds if valid. */
    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final String path;
        final T defaultValue;
        private final Function<Object, T> check;
        String comment;
        private T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.check = check;
        }

        void load(Object raw) {
            T checked = raw == null ? null : check.apply(raw);
            value = checked == null ? defaultValue : checked;
        }

        @Override
        public T get() { return value == null ? defaultValue : value; }

        public T getDefault() { return defaultValue; }
        public String getPath() { return path; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }

        public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                    ? n.doubleValue() : null);
        }

        public double getAsDouble() { return get(); }
    }
}
