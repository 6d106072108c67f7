// Stand-in for Minecraft's Chicken: an animal that strolls about at random.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
        // Only this goal here; MC's Chicken adds panic, breeding, tempting and more.
        goalSelector.addGoal(6, new RandomStrollGoal(this, 1.0));
    }
}
