package net.mehvahdjukaar.courier_owls.configs;

import java.util.function.Supplier;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.moonlight.api.platform.configs.ConfigBuilder;
import net.mehvahdjukaar.moonlight.api.platform.configs.ConfigSpec;
import net.mehvahdjukaar.moonlight.api.platform.configs.ConfigType;
import net.minecraft.world.level.Level;

/**
 * The client config: which debug overlays draw, and how.
 */
public class ClientConfigs {

    public static final Supplier<Boolean> PATH_DEBUG;
    public static final Supplier<Double> PATH_DEBUG_TEXT_SCALE;
    public static final Supplier<Boolean> PATH_DEBUG_THRUST;
    public static final Supplier<Integer> PATH_DEBUG_THRUST_STRIDE;
    public static final Supplier<Double> PATH_DEBUG_THRUST_ARROW_SCALE;
    public static final Supplier<Boolean> PERCH_DEBUG;
    public static final Supplier<Boolean> PERCH_DEBUG_CHOSEN;
    public static final Supplier<Boolean> PERCH_DEBUG_CANDIDATES;
    public static final Supplier<Boolean> SWOOP_DEBUG;
    public static final Supplier<Boolean> SWOOP_STANDOFF_DEBUG;
    public static final Supplier<Boolean> NEST_POI_DEBUG;

    public static final ConfigSpec SPEC;

    /** Debug state of this client, switched at run time rather than kept in the file. */
    public static final Debug DEBUG = new Debug();

    static {
        // Built as a client config; nothing is read from the file until init.
        ConfigBuilder builder = ConfigBuilder.create(BirdMod.MOD_ID, ConfigType.CLIENT);
        // Every key below sits in the debug section until the pop.
        builder.push("debug");
        // the master switch of every bird overlay
        PATH_DEBUG = builder.define("path_debug", false);
        // Default 0.02, held between 0.001 and 1.
        PATH_DEBUG_TEXT_SCALE = builder.define("text_scale", 0.02, 0.001, 1);
        PATH_DEBUG_THRUST = builder.define("thrust_arrows", true);
        // Default 2, held between 1 and 100.
        PATH_DEBUG_THRUST_STRIDE = builder.define("thrust_arrow_stride", 2, 1, 100);
        // Default 10, held between 0 and 1000.
        PATH_DEBUG_THRUST_ARROW_SCALE = builder.define("thrust_arrow_scale", 10.0, 0, 1000);
        PERCH_DEBUG = builder.define("perch_debug", true);
        PERCH_DEBUG_CHOSEN = builder.define("perch_chosen", true);
        PERCH_DEBUG_CANDIDATES = builder.define("perch_candidates", true);
        SWOOP_DEBUG = builder.define("swoop_debug", true);
        SWOOP_STANDOFF_DEBUG = builder.define("swoop_standoffs", true);
        NEST_POI_DEBUG = builder.define("nest_poi_debug", true);
        builder.pop();
        // Built only after every define, so each supplier above belongs to this spec.
        SPEC = builder.build();
    }

    /** Reads the config file; called by the client init. */
    public static void init() {
        SPEC.loadFromFile();
    }

    /**
     * Plain fields outside SPEC, so they start at these values on every launch.
     */
    public static final class Debug {
        /** Whether debug lines go to chat. */
        public boolean chatLog = true;
        /** Holds every bird at its pose. */
        public boolean freeze = false;

        public boolean isFrozenThisTick(Level level) {
            return this.freeze;
        }
    }
}
