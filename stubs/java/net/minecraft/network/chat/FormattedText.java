// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
