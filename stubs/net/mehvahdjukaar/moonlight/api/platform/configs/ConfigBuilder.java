// Stand-in for the maker's library: config builder collecting "category.name" keys with defaults and ranges.
package net.mehvahdjukaar.moonlight.api.platform.configs;

import java.util.*;
import java.util.function.*;

public final class ConfigBuilder {
    private final String file;
    private final List<String> path = new ArrayList<>();
    private final Map<String, ConfigSpec.Value<?>> values = new LinkedHashMap<>();

    private ConfigBuilder(String file) { this.file = file; }
    public static ConfigBuilder create(String modId, ConfigType type) { return new ConfigBuilder(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".properties"); }
    public ConfigBuilder push(String category) { path.add(category); return this; }
    public ConfigBuilder pop() { path.removeLast(); return this; }
    public ConfigSpec build() { return new ConfigSpec(file, values); }

    public Supplier<Boolean> define(String name, boolean def) {
        return add(name, def, s -> switch (s) { case "true" -> true; case "false" -> false; default -> null; }, false, true);
    }
    public Supplier<Integer> define(String name, int def, int min, int max) { return add(name, def, Integer::valueOf, min, max); }
    public Supplier<Double> define(String name, double def, double min, double max) { return add(name, def, Double::valueOf, min, max); }

    private <T extends Comparable<T>> Supplier<T> add(String name, T def, Function<String, T> parse, T min, T max) {
        var value = new ConfigSpec.Value<>(def, parse, min, max);
        values.put(path.isEmpty() ? name : String.join(".", path) + "." + name, value);
        return value;
    }
}
