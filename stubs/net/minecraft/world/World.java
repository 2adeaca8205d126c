// Stand-in for the game's World, for running the mod outside the game: blocks, metadata, tile
// entities and entities kept in memory, chunks that the host may mark unloaded, spawn protection
// around 0,0, and a time the server tick advances.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;

/**
 * Unlike the game's world, block changes here notify no neighbours and update no light, and
 * spawning an entity posts no join event.
 */
public class World {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w = new WorldProvider();
    public final Random field_73012_v = new Random();
    public final List<Entity> entities = new ArrayList<Entity>();
    public int spawnProtection;
    private final Map<Long, Block> blocks = new HashMap<Long, Block>();
    private final Map<Long, Integer> metadata = new HashMap<Long, Integer>();
    private final Map<Long, TileEntity> tiles = new HashMap<Long, TileEntity>();
    private final Set<Long> unloadedChunks = new HashSet<Long>();
    private long time;

    public World(boolean remote, int dimension) {
        field_72995_K = remote;
        field_73011_w.field_76574_g = dimension;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    private static long chunk(int x, int z) {
        return (long) (x >> 4) << 32 | ((z >> 4) & 0xFFFFFFFFL);
    }

    public void setBlock(int x, int y, int z, Block block, int meta) {
        long key = key(x, y, z);
        tiles.remove(key);
        if (block == null || block == Blocks.field_150350_a) {
            blocks.remove(key);
            metadata.remove(key);
        } else {
            blocks.put(key, block);
            metadata.put(key, meta);
        }
    }

    public void setTileEntity(int x, int y, int z, TileEntity tile) { tiles.put(key(x, y, z), tile); }
    public void setChunkLoaded(int x, int z, boolean loaded) {
        if (loaded) unloadedChunks.remove(chunk(x, z)); else unloadedChunks.add(chunk(x, z));
    }
    public void tick() { time++; }

    public Block func_147439_a(int x, int y, int z) {
        Block block = blocks.get(key(x, y, z));
        return block == null ? Blocks.field_150350_a : block;
    }

    public int func_72805_g(int x, int y, int z) {
        Integer meta = metadata.get(key(x, y, z));
        return meta == null ? 0 : meta;
    }

    public TileEntity func_147438_o(int x, int y, int z) { return tiles.get(key(x, y, z)); }
    public boolean func_72899_e(int x, int y, int z) { return y >= 0 && y < 256 && !unloadedChunks.contains(chunk(x, z)); }
    public int func_72800_K() { return 256; }
    public long func_82737_E() { return time; }

    /** Spawn protection: blocks within the radius of 0,0 cannot be mined. */
    public boolean func_72962_a(EntityPlayer player, int x, int y, int z) {
        // Unlike the game's dedicated server, whose protection spares ops and covers only
        // dimension 0, this stub protects in every dimension and from every player.
        return Math.max(Math.abs(x), Math.abs(z)) >= spawnProtection;
    }

    public boolean func_72838_d(Entity entity) {
        if (!func_72899_e((int) Math.floor(entity.field_70165_t), 0, (int) Math.floor(entity.field_70161_v))) return false;
        entities.add(entity);
        return true;
    }
}
