// Stand-in for the game's TileEntity, for running the mod outside the game.
package net.minecraft.tileentity;

public class TileEntity {}
