// Stand-in for Minecraft's Cow: an animal that strolls about at random.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
        // Only this goal here; MC's Cow adds panic, breeding, tempting and more.
        goalSelector.addGoal(6, new RandomStrollGoal(this, 1.0));
    }
}
