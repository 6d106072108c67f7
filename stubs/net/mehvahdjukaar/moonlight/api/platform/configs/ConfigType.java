// Stand-in for the maker's library: which side a config belongs to.
package net.mehvahdjukaar.moonlight.api.platform.configs;

public enum ConfigType { CLIENT, COMMON }
