// Stand-in for Minecraft's BlockBehaviour: block properties and the overridable block behaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
    }

    public Properties properties() { return properties; }
    public float getExplosionResistance() { return explosionResistance; }
    public float defaultDestroyTime() { return properties.destroyTime; }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.block.Block neighbor,
                                   BlockPos neighborPos, boolean movedByPiston) {}

    /** Stand-in for BlockBehaviour.Properties. */
    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean occlusion = true;
        MapColor mapColor = MapColor.NONE;

        public static Properties of() { return new Properties(); }

        /**
         * Copies only these five settings, while Minecraft's copy carries every property.
         */
        public static Properties ofFullCopy(BlockBehaviour other) {
            Properties p = new Properties();
            p.destroyTime = other.properties.destroyTime;
            p.explosionResistance = other.properties.explosionResistance;
            p.hasCollision = other.properties.hasCollision;
            p.occlusion = other.properties.occlusion;
            p.mapColor = other.properties.mapColor;
            return p;
        }

        public Properties noOcclusion() { occlusion = false; return this; }
        public Properties noCollission() { hasCollision = false; occlusion = false; return this; }
        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties strength(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public Properties strength(float both) { return strength(both, both); }
        public Properties instabreak() { return strength(0); }
        /**
         * requiresCorrectToolForDrops, noLootTable, air, replaceable, lightLevel and sound ignore
         * their input and store nothing in this stub, while Minecraft's Properties records each
         * setting.
         */
        public Properties requiresCorrectToolForDrops() { return this; }
        public Properties noLootTable() { return this; }
        public Properties air() { return this; }
        public Properties replaceable() { return this; }
        public Properties lightLevel(java.util.function.ToIntFunction<BlockState> f) { return this; }
        public Properties sound(Object soundType) { return this; }
    }
}
