// Stand-in for Minecraft's BlockHitResult: where and on which face a block was hit.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public class BlockHitResult {
    private final Vec3 location;
    private final Direction direction;
    private final BlockPos blockPos;

    // `inside` is taken for MC's signature; nothing reads it.
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.location = location; this.direction = direction; this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() { return blockPos; }
    public Vec3 getLocation() { return location; }
    public Direction getDirection() { return direction; }
}
