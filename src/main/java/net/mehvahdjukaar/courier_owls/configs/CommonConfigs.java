package net.mehvahdjukaar.courier_owls.configs;

import java.util.function.Supplier;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.moonlight.api.platform.configs.ConfigBuilder;
import net.mehvahdjukaar.moonlight.api.platform.configs.ConfigSpec;
import net.mehvahdjukaar.moonlight.api.platform.configs.ConfigType;

/**
 * The common config, shared by client and server.
 */
public class CommonConfigs {

    /** Whether prey mobs run from owls. */
    public static final Supplier<Boolean> PREY_FLEES_OWLS;

    public static final ConfigSpec SPEC;

    static {
        ConfigBuilder builder = ConfigBuilder.create(BirdMod.MOD_ID, ConfigType.COMMON);
        // The key sits under the owls section until the pop.
        builder.push("owls");
        PREY_FLEES_OWLS = builder.define("prey_flees_owls", true);
        builder.pop();
        // Built once as the class loads; the supplier reads from this spec.
        SPEC = builder.build();
    }

    /** Reads the config file; called by the common init. */
    public static void init() {
        // Only reads the file; the spec already exists from the static block.
        SPEC.loadFromFile();
    }
}
