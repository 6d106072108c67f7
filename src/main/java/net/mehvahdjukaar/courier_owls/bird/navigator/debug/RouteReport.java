package net.mehvahdjukaar.courier_owls.bird.navigator.debug;

import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * What a route check found, for debug display: whether the way was {@code direct}, and the
 * blocker that stood in the way when it was not.
 */
public record RouteReport(String line, boolean direct, @Nullable AABB directBlocker) {

    /**
     * Null whenever direct is true, and also in NONE.
     */
    @Nullable
    public AABB directBlocker() {
        return this.directBlocker;
    }

    /**
     * NONE reports direct as false, so callers must not read it as a blocked route; it only means
     * no check has run.
     */
    public static final RouteReport NONE = new RouteReport("nothing asked for yet", false, null);
}
