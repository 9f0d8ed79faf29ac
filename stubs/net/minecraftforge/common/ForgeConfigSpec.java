// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: a spec of typed values kept in a TOML file (night-config).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Stand-in loader: reads the file; a new file is written with every key, its comment and its
     * default; a missing, mistyped or out-of-range value is set back to its default and the file rewritten.
     */
    public void standinLoad(Path path) {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean existed = Files.exists(path);
        CommentedFileConfig cfg = CommentedFileConfig.builder(path, TomlFormat.instance())
                .sync().preserveInsertionOrder().build();
        if (existed) {
            cfg.load();
        }
        boolean dirty = !existed;
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            if (!v.load(raw)) {
                dirty = true;
            }
            cfg.set(v.path, v.value);
            if (v.fileComment() != null) {
                cfg.setComment(v.path, v.fileComment());
            }
        }
        if (dirty) {
            cfg.save();
        }
        file = cfg;
    }

    /** Writes the current values to the loaded file (nothing when no file was loaded). */
    public void save() {
        // With no file loaded this quietly does nothing, while Forge's save fails its not-null
        // check on the missing config instead.
        if (file == null) {
            return;
        }
        for (ConfigValue<?> v : values) {
            file.set(v.path, v.value);
        }
        file.save();
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.addAll(Arrays.asList(name.split("\\.")));
            return this;
        }

        public Builder pop() {
            // Popping with no section pushed throws IndexOutOfBoundsException here, while Forge's
            // builder throws IllegalArgumentException.
            section.remove(section.size() - 1);
            return this;
        }

        /** Applies to the next define only. */
        public Builder comment(String text) {
            comment = text;
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path(path), defaultValue, takeComment(), false, 0, 0));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(path), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, takeComment(), min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, takeComment(), min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }

        private List<String> path(String key) {
            List<String> p = new ArrayList<>(section);
            p.addAll(Arrays.asList(key.split("\\.")));
            return p;
        }

        private String takeComment() {
            String c = comment;
            comment = null;
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final boolean ranged;
        private final double min;
        private final double max;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, boolean ranged, double min, double max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.ranged = ranged;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public T get() {
            // Before any load this returns the default, while Forge's get throws until the config
            // is loaded.
            return value;
        }

        /** Takes a value of the default's type (and inside the range, if any). */
        public void set(T newValue) {
            // The value is checked and a bad one throws here, while Forge's set stores the value
            // without checking it.
            T v = convert(newValue);
            if (v == null) {
                throw new IllegalArgumentException("bad value " + newValue + " for " + String.join(".", path));
            }
            value = v;
        }

        /** Takes the value read from the file; false (and the default) when it was missing or bad. */
        private boolean load(Object raw) {
            T v = raw == null ? null : convert(raw);
            value = v == null ? defaultValue : v;
            return v != null && v.equals(raw);
        }

        @SuppressWarnings("unchecked")
        private T convert(Object raw) {
            Object v = raw;
            if (defaultValue instanceof Integer) {
                if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) {
                    return null;
                }
                long l = ((Number) raw).longValue();
                if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
                    return null;
                }
                v = (int) l;
            } else if (defaultValue instanceof Double) {
                if (!(raw instanceof Number)) {
                    return null;
                }
                v = ((Number) raw).doubleValue();
            } else if (!defaultValue.getClass().isInstance(raw)) {
                return null;
            }
            if (ranged) {
                double d = ((Number) v).doubleValue();
                if (d < min || d > max) {
                    return null;
                }
            }
            return (T) v;
        }

        private String fileComment() {
            String range = null;
            if (ranged) {
                range = defaultValue instanceof Integer
                        ? "Range: " + (int) min + " ~ " + (int) max
                        : "Range: " + min + " ~ " + max;
            }
            if (comment == null) {
                return range;
            }
            return range == null ? comment : comment + "\n" + range;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, false, 0, 0);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, true, min, max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, true, min, max);
        }
    }
}
