// Stand-in for the maker's library: platform queries, answered from system properties.
package net.mehvahdjukaar.moonlight.api.platform;

public final class PlatHelper {
    public enum Side { CLIENT, SERVER; public boolean isClient() { return this == CLIENT; } }
    public enum Platform { FORGE, NEOFORGE, FABRIC; public boolean isFabric() { return this == FABRIC; } }
    public static boolean isDev() { return Boolean.getBoolean("moonlight.dev"); }
    /**
     * Side and platform come from system properties here, unlike Moonlight, which asks the running
     * loader.
     */
    public static Side getPhysicalSide() { return Side.valueOf(prop("moonlight.side", "client")); }
    public static Platform getPlatform() { return Platform.valueOf(prop("moonlight.platform", "fabric")); }
    private static String prop(String key, String def) { return System.getProperty(key, def).trim().toUpperCase(java.util.Locale.ROOT); }
}
