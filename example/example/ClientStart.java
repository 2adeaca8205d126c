/*
 * Drives one scripted client session against the mod outside a real game, printing each result to
 * standard output. It builds a client and an integrated server, loads the mod on the client side,
 * and fills a stone slab that has a small iron-ore vein in it. It then selects a shape with key
 * and wheel input and mines one block. Every step is followed by ticks, server first and then
 * client, so that messages cross between them before the next step reads ClientState or the world.
 */
package example;

import java.io.File;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.block.Block;
import net.minecraft.block.BlockOre;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

import fenmedor.nova.FenmeDorNova;
import fenmedor.nova.client.ClientState;
import fenmedor.nova.model.OperationStatus;

/**
 * Does the game's part for one short run, since the game cannot be had here: loads the mod as a
 * client with its integrated server, lays out a small world, holds the modifier, selects Cube
 * 3x3x3 with sneak and the mouse wheel, mines one block, ticks until the operation is done, prints
 * what the mod did, writes one frame with the HUD to run/hud.png, then undoes with Ctrl+Z.
 */
public final class ClientStart {
    private static final int MODIFIER_BUTTON = -96;
    private static final int SNEAK = 42;

    public static void main(String[] args) throws Exception {
        File runDir = new File("run");
        runDir.mkdirs();
        Minecraft mc = new Minecraft();
        MinecraftServer server = new MinecraftServer(true);
        // The config directory passed here is run/config, so the printed path
        // run/config/<MODID>.cfg points at the file the mod reads and writes.
        Loader.load(FenmeDorNova.class, Side.CLIENT, new File(runDir, "config"));
        System.out.println(FenmeDorNova.NAME + " " + FenmeDorNova.VERSION + " loaded with proxy "
            + FenmeDorNova.proxy.getClass().getSimpleName() + "; config in run/config/" + FenmeDorNova.MODID + ".cfg");

        Block stone = Block.register("example:stone", new Block(Material.rock).setHarvestLevel("pickaxe", 0));
        // The ore needs pickaxe level 1, one above stone, and gives experience, so the printed orb
        // totals show whether experience was collected.
        Block ore = Block.register("example:iron_ore", new BlockOre().setHarvestLevel("pickaxe", 1).setExperience(3));
        World world = server.world;
        // This fills x and z from -8 to 7 and y from 60 to 64, a 16 by 16 by 5 slab of 1280 stone
        // blocks around the origin.
        for (int x = -8; x < 8; x++) for (int z = -8; z < 8; z++) for (int y = 60; y <= 64; y++) world.setBlock(x, y, z, stone, 0);
        // Three of these four ore blocks fall inside the 3x3x3 cube counted later (x -1..1, y
        // 62..64, z -1..1); the block at x = 2 lies outside it.
        int[][] vein = {{0, 63, 0}, {1, 63, 0}, {1, 62, 1}, {2, 62, 1}};
        for (int[] pos : vein) world.setBlock(pos[0], pos[1], pos[2], ore, 0);

        EntityPlayerMP player = server.login(new EntityPlayerMP(world, "Player"));
        // The held item has harvest level 2, enough for both stone (0) and ore (1), and 250
        // durability, so the printed damage shows how much wear the whole operation cost.
        player.field_71071_by.field_70462_a[0] = new ItemStack(new Item().setMaxDamage(250).setHarvestLevel("pickaxe", 2), 1, 0);
        mc.join(player);
        tick(server, mc);

        // The modifier is held for a tick before the wheel turns, because the wheel only changes
        // the selection while the client sees the modifier down.
        KeyBinding.setKeyBindState(MODIFIER_BUTTON, true);
        tick(server, mc);
        // Sneak is held only around the scroll, so that one wheel step moves the mode instead of
        // the variant.
        KeyBinding.setKeyBindState(SNEAK, true);
        mc.scroll(-120);
        KeyBinding.setKeyBindState(SNEAK, false);
        tick(server, mc);
        System.out.println("Selected " + ClientState.getMode().getDisplayName() + " " + ClientState.getVariant().getDisplayName()
            + " with the modifier held");

        // Face 1 is the top face, so the cube extends downward from y = 64.
        player.field_71134_c.mine(0, 64, 0, 1);
        System.out.println("Mined the block at 0,64,0 from its top face");
        int ticks = 0;
        boolean frameTaken = false;
        // The loop runs at least two ticks, so a READY status left over from before the server's
        // first report cannot end it at once. It stops after 200 ticks if READY never comes back.
        // A frame is drawn on every tick that is not READY, so the saved image shows the last
        // progress the HUD displayed.
        do {
            tick(server, mc);
            ticks++;
            if (ClientState.getStatus() != OperationStatus.READY) {
                mc.frame(0, 0);
                frameTaken = true;
            }
        } while ((ClientState.getStatus() != OperationStatus.READY || ticks < 2) && ticks < 200);
        // If the status was READY on every tick, one frame is still drawn so that hud.png and the
        // drawn text are not left empty.
        if (!frameTaken) mc.frame(0, 0);

        int broken = 0;
        // This walks all 27 positions of the cube and counts those that are now air, whatever
        // block stood there before.
        for (int x = -1; x <= 1; x++) for (int y = 62; y <= 64; y++) for (int z = -1; z <= 1; z++) {
            if (world.func_147439_a(x, y, z).isAir(world, x, y, z)) broken++;
        }
        System.out.println("Done after " + ticks + " ticks: " + broken + " of 27 blocks broken in the 3x3x3 cube below the mined block");
        for (Entity entity : world.entities) {
            String where = String.format(java.util.Locale.ROOT, "%.1f,%.1f,%.1f", entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
            if (entity instanceof EntityItem) {
                ItemStack stack = ((EntityItem) entity).func_92059_d();
                // A drop is named by comparing its item with each registered block's item; any
                // other item prints as "item".
                String name = stack.func_77973_b() == stone.getItem() ? "stone" : stack.func_77973_b() == ore.getItem() ? "iron ore" : "item";
                System.out.println("  drop at " + where + ": " + stack.field_77994_a + " x " + name);
            } else if (entity instanceof EntityXPOrb) {
                System.out.println("  experience orb at " + where + ": " + ((EntityXPOrb) entity).field_70530_e);
            }
        }
        ItemStack tool = player.func_71045_bC();
        // A null held stack is reported as broken, so a tool used up by the operation still prints
        // a line.
        System.out.println("Pickaxe damage: " + (tool == null ? "broken" : tool.func_77960_j() + " of " + tool.func_77958_k()));
        File png = new File(runDir, "hud.png");
        mc.savePng(png);
        System.out.println("HUD frame (" + String.join(" | ", mc.field_71466_p.drawn) + ") written to run/hud.png");

        // Key codes 29 and 44 are held together for two ticks to trigger the undo, then released,
        // Z first.
        KeyBinding.setKeyBindState(29, true);
        KeyBinding.setKeyBindState(44, true);
        tick(server, mc);
        tick(server, mc);
        KeyBinding.setKeyBindState(44, false);
        KeyBinding.setKeyBindState(29, false);
        // The block's name is looked up through Block.field_149771_c, and the count is of every
        // entity still in the world after the undo.
        System.out.println("After Ctrl+Z: block at 0,64,0 is " + Block.field_149771_c.func_148750_c(world.func_147439_a(0, 64, 0))
            + "; " + world.entities.size() + " spawned entities left");
        for (String line : player.chat) System.out.println("Chat: " + line);
        server.stop();
    }

    /** One game tick: the server first, then the client, as the integrated server runs them. */
    private static void tick(MinecraftServer server, Minecraft mc) {
        server.tick();
        mc.tick();
    }
}
