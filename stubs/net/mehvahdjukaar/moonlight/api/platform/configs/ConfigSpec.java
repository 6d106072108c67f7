// Stand-in for the maker's library: a built config backed by the plain key=value file config/<name>.properties.
package net.mehvahdjukaar.moonlight.api.platform.configs;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

/**
 * Unlike Moonlight, whose configs live in TOML or JSON, this stub rewrites and rereads the
 * properties file on every set call.
 */
public final class ConfigSpec {
    static final class Value<T extends Comparable<T>> implements Supplier<T> {
        final T def, min, max;
        final Function<String, T> parse;
        T value;
        Value(T def, Function<String, T> parse, T min, T max) { this.def = value = def; this.parse = parse; this.min = min; this.max = max; }
        public T get() { return value; }
        // Missing, unparsable or out-of-range text gives the default.
        void read(String text) {
            T v = null;
            try { v = parse.apply(text.trim()); } catch (RuntimeException ignored) {}
            value = v != null && v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? v : def;
        }
    }

    private final Path file;
    private final Map<String, Value<?>> values;

    ConfigSpec(String name, Map<String, Value<?>> values) {
        file = Path.of("config", name);
        this.values = new LinkedHashMap<>(values);
        loadFromFile();
    }

    public String fileName() { return file.getFileName().toString(); }

    public void loadFromFile() { Properties raw = readRaw(); values.forEach((k, v) -> v.read(raw.getProperty(k))); }

    public boolean set(String key, String value) {
        if (!values.containsKey(key)) return false;
        Properties raw = readRaw();
        raw.setProperty(key, value);
        save(raw); loadFromFile(); return true;
    }

    private Properties readRaw() {
        if (!Files.exists(file)) save(new Properties()); // written with the defaults when missing
        Properties raw = new Properties();
        try (Reader r = Files.newBufferedReader(file)) { raw.load(r); } catch (IOException e) { throw new UncheckedIOException(e); }
        return raw;
    }

    // Every defined key in definition order, keeping the file's text where it has one.
    private void save(Properties raw) {
        List<String> lines = new ArrayList<>();
        values.forEach((k, v) -> lines.add(k + "=" + raw.getProperty(k, String.valueOf(v.def))));
        try { Files.createDirectories(file.getParent()); Files.write(file, lines); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
