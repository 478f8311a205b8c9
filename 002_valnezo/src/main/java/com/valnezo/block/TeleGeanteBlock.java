/*
 * Plain block with only the behaviour of its given properties.
 */
package com.valnezo.block;

import net.minecraft.world.level.block.Block;

public class TeleGeanteBlock extends Block {
    public TeleGeanteBlock(Properties properties) {
        super(properties);
    }
}
