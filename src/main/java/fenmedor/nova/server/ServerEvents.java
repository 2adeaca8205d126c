/*
 * Drives chain operations from Forge and FML events on the server. A block broken with the
 * modifier held becomes a PendingBreak scheduled for the next tick, its face taken from the
 * preceding left-click or estimated from the player's view, while a modified right-click in
 * interaction mode builds a request at once. Each server tick promotes at most one pending break
 * or queued request per player into an OperationSession, ticks it, and on finish closes its undo
 * record, applies the cooldown and runs any deferred undo. Drops and experience from the seed
 * break and from the session's own breaks are diverted into the undo record.
 */
package fenmedor.nova.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

import fenmedor.nova.compat.OreClassifier;
import fenmedor.nova.compat.RuntimeOreClassifier;
import fenmedor.nova.config.NovaConfig;
import fenmedor.nova.model.BlockPosKey;
import fenmedor.nova.model.Mode;
import fenmedor.nova.model.OperationRequest;
import fenmedor.nova.model.PendingBreak;
import fenmedor.nova.model.PendingHit;
import fenmedor.nova.model.Variant;
import fenmedor.nova.network.NovaNetwork;

public final class ServerEvents {
    private final OreClassifier oreClassifier = new RuntimeOreClassifier();
    /**
     * Private tick counter, advanced once per tick at START; cooldowns and pending-break delays
     * are measured in it.
     */
    private long serverTick;

    public void register() {
        MinecraftForge.EVENT_BUS.register(this);
        // Both buses are needed: block and interaction events arrive on the Forge bus, tick and
        // login events on the FML bus.
        FMLCommonHandler.instance().bus().register(this);
    }

    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (!(event.entityPlayer instanceof EntityPlayerMP) || event.entityPlayer instanceof FakePlayer || event.entityPlayer.field_70170_p == null || event.entityPlayer.field_70170_p.field_72995_K) return;
        EntityPlayerMP player = (EntityPlayerMP) event.entityPlayer;
        PlayerRuntime runtime = RuntimeRegistry.get(player);
        // The session's own simulated actions are ignored so they never start further operations.
        if (runtime.isInternalAction()) return;
        if (runtime.isCoolingDown(serverTick)) {
            // During cooldown a modified right-click in interaction mode is still cancelled, so it
            // neither starts an operation nor reaches normal block use.
            if (runtime.isModifierDown() && runtime.getMode() == Mode.INTERACTION && event.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK) event.setCanceled(true);
            return;
        }
        if (event.action == PlayerInteractEvent.Action.LEFT_CLICK_BLOCK) {
            if (!runtime.isModifierDown()) return;
            if (runtime.getMode() == Mode.PLANE || runtime.getMode() == Mode.CUBE || runtime.getMode() == Mode.TUNNEL || runtime.getMode() == Mode.LINE || runtime.getMode() == Mode.CHUNK) {
                // Only the shape modes record the hit; onBlockBreak later reads the struck face
                // from it.
                runtime.setPendingHit(new PendingHit(player.field_71093_bK, event.x, event.y, event.z, event.face, player.field_70170_p.func_82737_E()));
            }
        } else if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK && runtime.isModifierDown() && runtime.getMode() == Mode.INTERACTION && !runtime.hasPendingBreak()) {
            // Unloaded positions and air are ignored; the click is cancelled only once a request
            // is built.
            if (!player.field_70170_p.func_72899_e(event.x, event.y, event.z)) return;
            Block seed = player.field_70170_p.func_147439_a(event.x, event.y, event.z);
            if (seed == null || seed.isAir(player.field_70170_p, event.x, event.y, event.z)) return;
            OperationRequest request = new OperationRequest(player.field_71093_bK, new BlockPosKey(event.x, event.y, event.z), event.face,
                runtime.getMode(), runtime.getVariant(), seed, player.field_70170_p.func_72805_g(event.x, event.y, event.z), false, 0.5F, 0.5F, 0.5F);
            event.setCanceled(true);
            // With a session running the request waits in the queue; a full queue rejects it while
            // the click stays cancelled.
            if (runtime.getSession() == null) start(player, runtime, request);
            else runtime.queueRequest(request);
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof EntityPlayerMP) || event.getPlayer() instanceof FakePlayer) return;
        EntityPlayerMP player = (EntityPlayerMP) event.getPlayer();
        PlayerRuntime runtime = RuntimeRegistry.get(player);
        // Breaks made by the session itself: their experience moves into the active record and the
        // world gets none.
        if (runtime.isInternalAction()) {
            OperationUndoRecord undo = runtime.getActiveUndo();
            if (undo != null) {
                undo.captureExperience(event.getExpToDrop());
                event.setExpToDrop(0);
            }
            return;
        }
        if (runtime.isCoolingDown(serverTick) || !runtime.isModifierDown() || runtime.getMode() == Mode.INTERACTION) return;
        // Face 1 is used for modes that record no hit.
        int face = 1;
        if (runtime.getMode() == Mode.PLANE || runtime.getMode() == Mode.CUBE || runtime.getMode() == Mode.TUNNEL || runtime.getMode() == Mode.LINE || runtime.getMode() == Mode.CHUNK) {
            face = runtime.consumeHitFace(player.field_71093_bK, event.x, event.y, event.z, player.field_70170_p.func_82737_E(), approximateHitFace(player));
        }
        // The ore check and key lookup run only for the ORE_VEIN variant; otherwise the key stays
        // empty.
        boolean seedIsOre = runtime.getVariant() == Variant.ORE_VEIN && oreClassifier.isOre(player.field_70170_p, event.x, event.y, event.z);
        String seedOreKey = seedIsOre ? oreClassifier.getMaterialKey(player.field_70170_p, event.x, event.y, event.z) : "";
        OperationRequest request = new OperationRequest(player.field_71093_bK, new BlockPosKey(event.x, event.y, event.z), face,
            runtime.getMode(), runtime.getVariant(), event.block, event.blockMetadata, seedIsOre, seedOreKey, 0.5F, 0.5F, 0.5F);
        // A record is needed either for undo or to collect drops centrally.
        OperationUndoRecord pendingUndo = NovaConfig.undoEnabled || NovaConfig.centralizeDrops ? new OperationUndoRecord(player.field_70170_p, request.origin) : null;
        // Starts no earlier than the next tick, when the break has either happened or been
        // cancelled; resolvePendingBreak tells which.
        PendingBreak pending = new PendingBreak(request, serverTick + 1L, pendingUndo);
        // When the queue is full the break goes ahead as a plain break with its experience
        // untouched.
        if (!runtime.setPendingBreak(pending)) {
            return;
        }
        // Snapshots the seed block and keeps its experience in the record only after the break is
        // accepted.
        if (pendingUndo != null) {
            pendingUndo.captureBlock(player.field_70170_p, request.origin);
            pendingUndo.captureExperience(event.getExpToDrop());
            event.setExpToDrop(0);
        }
    }

    @SubscribeEvent
    public void onHarvestDrops(BlockEvent.HarvestDropsEvent event) {
        if (!(event.harvester instanceof EntityPlayerMP) || event.harvester instanceof FakePlayer) return;
        EntityPlayerMP player = (EntityPlayerMP) event.harvester;
        PlayerRuntime runtime = RuntimeRegistry.get(player);
        // Session breaks feed the active record; the player's own seed break is matched by
        // position against the pending breaks, which still hold its record.
        OperationUndoRecord undo = runtime.isInternalAction() ? runtime.getActiveUndo()
            : runtime.findPendingUndo(player.field_71093_bK, event.x, event.y, event.z);
        if (undo == null) return;
        undo.captureDrops(event.drops, event.dropChance, event.world);
        // Clearing the list and the chance keeps the drops from spawning, leaving them only in the
        // record.
        event.drops.clear();
        event.dropChance = 0.0F;
    }

    private void start(EntityPlayerMP player, PlayerRuntime runtime, OperationRequest request) {
        runtime.setSession(new OperationSession(player, runtime, request, oreClassifier));
        NovaNetwork.sendState(player, runtime);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        serverTick++;
        // Deferred main-thread work runs before any player is processed.
        MainThreadQueue.drain();
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || server.func_71203_ab() == null) return;
        for (Object raw : server.func_71203_ab().field_72404_b) {
            if (!(raw instanceof EntityPlayerMP)) continue;
            EntityPlayerMP player = (EntityPlayerMP) raw;
            PlayerRuntime runtime = RuntimeRegistry.get(player);
            resolvePendingBreak(player, runtime);
            // A queued request starts only when no session runs and no break waits, so seed breaks
            // go first.
            if (runtime.getSession() == null && !runtime.hasPendingBreak()) {
                OperationRequest queued = runtime.pollQueuedRequest();
                if (queued != null) start(player, runtime, queued);
            }
            OperationSession session = runtime.getSession();
            if (session == null) continue;
            session.tick();
            // State reaches the client on even ticks and always on the finishing tick.
            if ((serverTick & 1L) == 0L || session.isFinished()) NovaNetwork.sendState(player, runtime);
            if (session.isFinished()) {
                // completeUndoRecord must run before consumeUndoRequest so the operation just
                // cancelled is the one undoLast restores.
                OperationUndoRecord undo = runtime.getActiveUndo();
                if (undo != null) {
                    undo.finish(player.field_70170_p, session.getRequest().policy.centralizeDrops);
                    if (NovaConfig.undoEnabled) runtime.completeUndoRecord(undo);
                    else runtime.clearActiveUndo();
                }
                // Cooldown applies only if at least one block succeeded.
                if (session.getSucceeded() > 0) runtime.beginCooldown(serverTick, session.getRequest().policy.operationCooldownTicks);
                if (!session.getStopReason().isEmpty()) player.func_145747_a(new ChatComponentText("[ChainMiner] " + session.getStopReason()));
                runtime.setSession(null);
                if (runtime.consumeUndoRequest()) {
                    runtime.undoLast(player);
                    String undoMessage = runtime.consumeMessage();
                    if (!undoMessage.isEmpty()) player.func_145747_a(new ChatComponentText("[ChainMiner] " + undoMessage));
                }
            }
        }
    }

    private void resolvePendingBreak(EntityPlayerMP player, PlayerRuntime runtime) {
        PendingBreak pending = runtime.getPendingBreak();
        // Waits for the scheduled tick, a free session slot and the end of any cooldown; the break
        // stays queued meanwhile.
        if (pending == null || serverTick < pending.notBeforeServerTick || runtime.getSession() != null || runtime.isCoolingDown(serverTick)) return;
        pending = runtime.consumePendingBreak();
        OperationRequest request = pending.request;
        if (player.field_71093_bK != request.dimensionId || player.field_70170_p == null
            || !player.field_70170_p.func_72899_e(request.origin.x, request.origin.y, request.origin.z)) {
            // A dimension change or unloaded origin drops the request, and a waiting undo is
            // reported as failed.
            runtime.clearActiveUndo();
            runtime.failUndoRequest("Undo unavailable: the operation never started");
            return;
        }
        Block live = player.field_70170_p.func_147439_a(request.origin.x, request.origin.y, request.origin.z);
        int liveMeta = player.field_70170_p.func_72805_g(request.origin.x, request.origin.y, request.origin.z);
        // The seed block is still in place, so the original break was cancelled.
        if (live == request.seedBlock && liveMeta == request.seedMetadata) {
            runtime.failUndoRequest("Undo unavailable: the seed block was not mined");
            return;
        }
        // The record becomes active before start so the session's breaks feed it.
        runtime.setActiveUndo(pending.undo);
        start(player, runtime, request);
        // An undo requested while this break waited cancels the new session at once, so its record
        // closes and is restored in the finish handling.
        if (runtime.isUndoRequestedAfterSession() && runtime.getSession() != null) {
            runtime.getSession().cancel();
        }
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) NovaNetwork.sendPolicy((EntityPlayerMP) event.player);
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            EntityPlayerMP player = (EntityPlayerMP) event.player;
            // Removing the runtime discards its queues, session reference and undo history.
            RuntimeRegistry.remove(player);
            NovaNetwork.clearRateLimit(player);
        }
    }

    private static int approximateHitFace(EntityPlayerMP player) {
        float pitch = player.field_70125_A;
        // Pitch beyond 60 either way picks 1 or 0; otherwise yaw is rounded to a quarter turn: yaw
        // 170 gives round(1.89) = 2 and face 3, while yaw -90 gives -1, which & 3 turns into 3,
        // face 4.
        if (pitch > 60.0F) return 1;
        if (pitch < -60.0F) return 0;
        int quadrant = Math.round(player.field_70177_z / 90.0F) & 3;
        switch (quadrant) {
            case 0: return 2;
            case 1: return 5;
            case 2: return 3;
            default: return 4;
        }
    }
}
