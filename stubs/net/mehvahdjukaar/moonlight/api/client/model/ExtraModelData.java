// Stand-in for the maker's library: extra per-block model data (only the empty one is used).
package net.mehvahdjukaar.moonlight.api.client.model;

public interface ExtraModelData {
    ExtraModelData EMPTY = new ExtraModelData() {};
}
