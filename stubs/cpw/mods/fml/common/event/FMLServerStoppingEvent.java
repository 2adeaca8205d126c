// Stand-in for FML's FMLServerStoppingEvent, for running the mod outside the game.
package cpw.mods.fml.common.event;

public class FMLServerStoppingEvent {}
