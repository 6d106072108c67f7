// Stand-in for Minecraft's BlockBehaviour: block settings (only collision here).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;

    public BlockBehaviour(Properties properties) { this.hasCollision = properties.hasCollision; }

    /**
     * Only collision is kept, where Minecraft's Properties hold many more block settings.
     */
    public static class Properties {
        private boolean hasCollision = true;

        public static Properties of() { return new Properties(); }

        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }
    }
}
