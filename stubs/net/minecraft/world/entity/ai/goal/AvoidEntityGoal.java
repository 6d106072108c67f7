// Stand-in for Minecraft's AvoidEntityGoal: walks straight away from the nearest entity it fears.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    protected final Class<T> avoidClass;
    protected final float maxDist;
    private final double walkSpeedModifier, sprintSpeedModifier;
    private final Predicate<LivingEntity> avoidPredicate;
    protected T toAvoid;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier,
                           double sprintSpeedModifier, Predicate<LivingEntity> avoidPredicate) {
        this.mob = mob; this.avoidClass = avoidClass; this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier; this.sprintSpeedModifier = sprintSpeedModifier; this.avoidPredicate = avoidPredicate;
    }

    @Override public boolean canUse() {
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3, maxDist),
                        e -> e != mob && e.isAlive() && avoidPredicate.test(e) && e.distanceTo(mob) <= maxDist)
                .stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(mob))).orElse(null);
        return toAvoid != null;
    }

    @Override public boolean canContinueToUse() {
        return toAvoid != null && toAvoid.isAlive() && toAvoid.distanceTo(mob) <= maxDist;
    }

    @Override public void stop() { toAvoid = null; }

    /**
     * Steps straight away each tick, ignoring blocks and never using the sprint speed; Minecraft
     * paths to a random spot away and sprints when close.
     */
    @Override public void tick() {
        Vec3 away = new Vec3(mob.getX() - toAvoid.getX(), 0, mob.getZ() - toAvoid.getZ()).normalize();
        mob.setPos(mob.position().add(away.scale(walkSpeedModifier * 0.1)));
    }
}
