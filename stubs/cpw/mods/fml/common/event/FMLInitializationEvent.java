// Stand-in for FML's FMLInitializationEvent, for running the mod outside the game.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {}
