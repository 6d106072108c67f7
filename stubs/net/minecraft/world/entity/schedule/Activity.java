// Stand-in for Minecraft's Activity: a named brain activity.
package net.minecraft.world.entity.schedule;

public class Activity {
    /**
     * Unlike Minecraft's activities, these go into no registry.
     */
    public static final Activity CORE = new Activity("core");
    public static final Activity IDLE = new Activity("idle");
    public static final Activity REST = new Activity("rest");
    public static final Activity FIGHT = new Activity("fight");
    private final String name;

    public Activity(String name) { this.name = name; }
    public String getName() { return name; }
    @Override public String toString() { return name; }
}
