// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
