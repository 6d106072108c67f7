package net.mehvahdjukaar.courier_owls.configs;

import net.mehvahdjukaar.moonlight.api.platform.PlatHelper;

/**
 * Debug toggles, on by default in a development environment.
 * Call {@link #chatEnabled()} at the point of use:
 *
 * <pre>{@code if (DebugSwitches.chatEnabled()) {...}}</pre>
 */
public class DebugSwitches {

    /** True when running in a development environment. */
    public static final boolean DEV = PlatHelper.isDev();

    /**
     * These start as the DEV flag but are mutable, so they can be flipped at runtime.
     */
    public static boolean debugTools = DEV;

    public static boolean logRouteChoices = DEV;

    public static boolean profileSearches = DEV;


    /** Whether debug chat messages are enabled; on a physical client this follows the client config. */
    public static boolean chatEnabled() {
        // Servers always report enabled; only a physical client can switch chat off through its
        // config.
        return !PlatHelper.getPhysicalSide().isClient() || ClientConfigs.DEBUG.chatLog;
    }

    // overlays for the debug renderers

    /** The navigation route overlay. */
    public static boolean sendPathOverlay = DEV;

    /** The swoop planner overlay. */
    public static boolean sendSwoopOverlay = DEV;

    /** The perch picker overlay. */
    public static boolean sendPerchOverlay = DEV;

    /** Nest POI markers. */
    public static boolean sendNestPoiOverlay = DEV;

    /** Whether debug data is collected. */
    public static boolean collectDebugData = false;


}
