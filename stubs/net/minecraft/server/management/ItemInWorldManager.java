// Stand-in for the game's ItemInWorldManager, for running the mod outside the game: the game's
// break and right-click of one block, and the host's mine and use, which post the click first.
package net.minecraft.server.management;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Mining posts the left-click event, then the break event, and spawns drops and orbs only where
 * the block can be harvested.
 */
public class ItemInWorldManager {
    private final EntityPlayerMP player;

    public ItemInWorldManager(EntityPlayerMP player) {
        this.player = player;
    }

    /** Host side: the player left-clicks a face, then breaks the block unless the click was cancelled. */
    public boolean mine(int x, int y, int z, int face) {
        PlayerInteractEvent click = new PlayerInteractEvent(player, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, x, y, z, face, player.field_70170_p);
        return !MinecraftForge.EVENT_BUS.post(click) && func_73084_b(x, y, z);
    }

    /** Host side: the player right-clicks a face; the block is used unless the click was cancelled. */
    public boolean use(int x, int y, int z, int face) {
        PlayerInteractEvent click = new PlayerInteractEvent(player, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, x, y, z, face, player.field_70170_p);
        return !MinecraftForge.EVENT_BUS.post(click)
            && func_73078_a(player, player.field_70170_p, player.func_71045_bC(), x, y, z, face, 0.5F, 0.5F, 0.5F);
    }

    public boolean func_73084_b(int x, int y, int z) {
        World world = player.field_70170_p;
        Block block = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        if (block.isAir(world, x, y, z)) return false;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(x, y, z, world, block, meta, player);
        event.setExpToDrop(block.getExpDrop(world, meta, 0));
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        world.setBlock(x, y, z, Blocks.field_150350_a, 0);
        if (ForgeHooks.canHarvestBlock(block, player, meta)) {
            ArrayList<ItemStack> drops = block.getDrops(world, x, y, z, meta, 0);
            BlockEvent.HarvestDropsEvent harvest = new BlockEvent.HarvestDropsEvent(x, y, z, world, block, meta, 1.0F, drops, player);
            MinecraftForge.EVENT_BUS.post(harvest);
            for (ItemStack stack : harvest.drops) {
                if (world.field_73012_v.nextFloat() <= harvest.dropChance) world.func_72838_d(new EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, stack));
            }
            for (int xp = event.getExpToDrop(); xp > 0; ) {
                int orb = EntityXPOrb.func_70527_a(xp);
                xp -= orb;
                world.func_72838_d(new EntityXPOrb(world, x + 0.5D, y + 0.5D, z + 0.5D, orb));
            }
        }
        ItemStack held = player.func_71045_bC();
        // Unlike the game, which leaves wear to the held item's own block-destroyed code, this
        // stub takes one point from any damageable held item per broken block and empties its slot
        // once damage passes the maximum.
        if (held != null && held.func_77984_f()) {
            held.setItemDamage(held.func_77960_j() + 1);
            if (held.func_77960_j() > held.func_77958_k()) player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
        }
        return true;
    }

    public boolean func_73078_a(EntityPlayer user, World world, ItemStack stack, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        // Only the block's activation runs here, and the stack argument is ignored; the game's
        // method also lets the held item be used or placed.
        return world.func_147439_a(x, y, z).onBlockActivated(world, x, y, z, user, side, hitX, hitY, hitZ);
    }
}
