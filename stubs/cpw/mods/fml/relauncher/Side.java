// Stand-in for FML's Side, for running the mod outside the game.
package cpw.mods.fml.relauncher;

public enum Side { CLIENT, SERVER }
