package net.mehvahdjukaar.courier_owls.owls.entities;

import net.mehvahdjukaar.courier_owls.configs.CommonConfigs;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;

public class PreyFleesOwls {

    /**
     * Prey notices owls within 12 blocks.
     */
    private static final float FEAR_RANGE = 12f;
    private static final double FLEE_WALK_SPEED = 1.2;
    private static final double FLEE_SPRINT_SPEED = 1.5;
    // A goal priority, in mob-land: LOWER is sooner.
    private static final int FEAR_PRIORITY = 2;

    /**
     * Gives prey mobs a goal to flee from adult owls, when enabled in the config.
     */
    public static void addGoalTo(Mob mob) {
        // All three checks must pass: a pathfinding mob, the config switch on, and the mob's type
        // in the FEARS_OWLS tag.
        if (mob instanceof PathfinderMob prey && CommonConfigs.PREY_FLEES_OWLS.get() && mob.getType().is(OwlMod.FEARS_OWLS)) {
            prey.goalSelector.addGoal(FEAR_PRIORITY, new AvoidEntityGoal<>(prey, OwlEntity.class,
                    FEAR_RANGE, FLEE_WALK_SPEED, FLEE_SPRINT_SPEED,
                    owl -> !owl.isBaby()));
        }
    }
}
