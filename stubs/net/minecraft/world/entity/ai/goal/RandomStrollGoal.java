// Stand-in for Minecraft's RandomStrollGoal: now and then picks a spot within 5 blocks and walks straight to it.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this.mob = mob; this.speedModifier = speedModifier; }

    @Override public boolean canUse() {
        RandomSource random = mob.level().getRandom();
        // Passes 1 time in 20 per call, against Minecraft's default interval of 120; Minecraft
        // also reaches the spot by pathfinding, not by straight steps.
        if (random.nextInt(20) != 0) return false;
        double angle = random.nextDouble() * 2 * Math.PI, dist = random.nextDouble() * 5;
        wanted = mob.position().add(Math.cos(angle) * dist, 0, Math.sin(angle) * dist);
        return true;
    }

    @Override public boolean canContinueToUse() { return wanted != null && (wanted.x != mob.getX() || wanted.z != mob.getZ()); }
    @Override public void stop() { wanted = null; }

    @Override public void tick() {
        Vec3 left = new Vec3(wanted.x - mob.getX(), 0, wanted.z - mob.getZ());
        double step = 0.1 * speedModifier;
        mob.setPos(left.length() <= step ? new Vec3(wanted.x, mob.getY(), wanted.z) : mob.position().add(left.normalize().scale(step)));
    }
}
