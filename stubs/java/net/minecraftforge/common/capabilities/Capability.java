// Stand-in (stubs/): not Forge's class, only what this mod calls.
package net.minecraftforge.common.capabilities;

public class Capability<T> {}
