// Stand-in for Minecraft's PathNavigation: holds the mob's current path; subclasses do the following.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import org.jetbrains.annotations.Nullable;

/**
 * Minecraft makes this class abstract and gives mobs ground navigation by default.
 */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(@Nullable Path path, double speed) {
        this.path = path;
        if (path == null || path.getNodeCount() == 0) {
            this.path = null;
            return false;
        }
        this.speedModifier = speed;
        return true;
    }

    @Nullable
    public Path getPath() { return path; }
    public boolean isDone() { return path == null || path.isDone(); }
    public void stop() { path = null; }
    public void tick() { }
}
