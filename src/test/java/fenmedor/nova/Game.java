/*
 * Sets up the game world for the mod's tests. The first Game in a JVM loads the mod for its side
 * and registers the shared test blocks and pickaxe in static fields. Every Game, the first
 * included, then releases all keys, resets the client state, starts a new server, and logs in one
 * player holding the pickaxe. On a client side it also joins that player's client. The tick
 * helpers always run the server before the client, and the query helpers read blocks and item
 * entities straight from the world.
 */
package fenmedor.nova;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.block.Block;
import net.minecraft.block.BlockOre;
import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

import org.lwjgl.input.Keyboard;

import fenmedor.nova.client.ClientState;
import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationStatus;
import fenmedor.nova.model.Variant;
import fenmedor.nova.network.MessageSelection;
import fenmedor.nova.network.NovaNetwork;
import fenmedor.nova.server.PlayerRuntime;
import fenmedor.nova.server.RuntimeRegistry;

/**
 * The game's part in a test: the mod is loaded once per JVM (surefire forks one per test class) as
 * @SidedProxy says for the side, then each Game is a new server with one player logged in, and on
 * a client that player's client joined, with a fresh config file.
 */
public final class Game {
    /**
     * The key codes the tests press; they are all released at the start of each Game so that no
     * state leaks between tests.
     */
    public static final int MODIFIER = -96, SNEAK = 42, CTRL = Keyboard.KEY_LCONTROL, KEY_Z = Keyboard.KEY_Z,
            KEY_X = Keyboard.KEY_X, KEY_O = Keyboard.KEY_O;
    public static Minecraft mc;
    public static Block stone, dirt, ore, goldOre, lamp, bedrock, water;
    public static Item pickaxe;
    /**
     * The side of the first load. Its being set means the mod and blocks already exist, so later
     * Games only reread the config file from their own directory.
     */
    private static Side loaded;

    public final MinecraftServer server;
    public final World world;
    public final EntityPlayerMP player;
    public final File config;

    public Game(File dir) throws Exception {
        this(dir, Side.CLIENT, true);
    }

    public Game(File dir, Side side, boolean singlePlayer) throws Exception {
        config = new File(dir, FenmeDorNova.MODID + ".cfg");
        if (loaded == null) {
            loaded = side;
            if (side == Side.CLIENT) mc = new Minecraft();
            Loader.load(FenmeDorNova.class, side, dir);
            stone = Block.register("test:stone", new Block(Material.rock).setHarvestLevel("pickaxe", 0));
            dirt = Block.register("test:dirt", new Block(Material.rock).setHardness(0.5F));
            ore = Block.register("test:iron_ore", new BlockOre().setHarvestLevel("pickaxe", 1).setExperience(2));
            goldOre = Block.register("test:gold_ore", new BlockOre().setHarvestLevel("pickaxe", 2));
            // A hardness of -1 makes this block unbreakable.
            bedrock = Block.register("test:bedrock", new Block(Material.rock).setHardness(-1.0F));
            water = Block.register("test:water", new Block(Material.water));
            // Using the lamp flips bit 0 of its metadata, so a lamp used once reads 1 and a lamp
            // used twice reads 0 again.
            lamp = Block.register("test:lamp", new Block(Material.rock) {
                @Override
                public boolean onBlockActivated(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
                    world.setBlock(x, y, z, this, world.func_72805_g(x, y, z) ^ 1);
                    return true;
                }
            });
            // With 100000 durability and harvest level 3, the pickaxe can mine every test block
            // without breaking partway through a test.
            pickaxe = new Item().setMaxDamage(100000).setHarvestLevel("pickaxe", 3);
        } else {
            NovaConfig.load(config);
        }
        for (int key : new int[] {MODIFIER, SNEAK, CTRL, KEY_Z, KEY_X, KEY_O}) KeyBinding.setKeyBindState(key, false);
        if (mc != null) {
            mc.tick();
            // The client is reset to READY with Plane 3, the selection the wheel tests step from.
            // The 4096 matches the default maxTargets written to a fresh file.
            ClientState.update(OperationStatus.READY, Mode.PLANE, Variant.PLANE_3, 0, 0, 0, 0, 0, 4096, 32);
        }
        server = new MinecraftServer(singlePlayer);
        world = server.world;
        player = server.login(new EntityPlayerMP(world, "Player"));
        player.field_71071_by.field_70462_a[0] = new ItemStack(pickaxe, 1, 0);
        if (mc != null) mc.join(player);
        // One tick after the join lets the login settle before a test sends any input.
        tick();
    }

    public void tick() {
        server.tick();
        if (mc != null) mc.tick();
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /** Ticks until nothing runs or is pending for the player, then past the cooldown. */
    public int runUntilIdle() {
        int ticks = 0;
        do {
            tick();
            ticks++;
        } while ((runtime().getSession() != null || runtime().hasPendingBreak()) && ticks < 1000);
        ticks(NovaConfig.operationCooldownTicks + 1);
        return ticks;
    }

    public PlayerRuntime runtime() { return RuntimeRegistry.get(player); }

    public void press(int key) { KeyBinding.setKeyBindState(key, true); }
    public void release(int key) { KeyBinding.setKeyBindState(key, false); }

    /** The modifier held long enough for the server to know. */
    public void holdModifier() {
        press(MODIFIER);
        // Two ticks pass: one for the client to send the key state and one for the server to
        // handle it.
        ticks(2);
    }

    /** The client asks the server for a mode and variant, then the modifier is held. */
    public void select(Mode mode, Variant variant) {
        NovaNetwork.CHANNEL.sendToServer(new MessageSelection(mode, variant));
        holdModifier();
    }

    /** Mines a block from one face and runs the operation to its end. */
    public void mine(int x, int y, int z, int face) {
        player.field_71134_c.mine(x, y, z, face);
        runUntilIdle();
    }

    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) world.setBlock(x, y, z, block, 0);
    }

    /** How many blocks of a kind stand in a box. */
    public int count(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        int count = 0;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            if (world.func_147439_a(x, y, z) == block) count++;
        }
        return count;
    }

    public List<EntityItem> drops() {
        List<EntityItem> drops = new ArrayList<EntityItem>();
        for (Entity entity : world.entities) if (entity instanceof EntityItem) drops.add((EntityItem) entity);
        return drops;
    }

    public int dropped(Block block) {
        int count = 0;
        // Stack sizes are summed across all item entities whose item matches the block's item, so
        // one merged stack of 9 and nine stacks of 1 both count as 9.
        for (EntityItem drop : drops()) if (drop.func_92059_d().func_77973_b() == block.getItem()) count += drop.func_92059_d().field_77994_a;
        return count;
    }
}
