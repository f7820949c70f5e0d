// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, DARK_GRAY, GREEN, RED, YELLOW, BOLD, ITALIC
}
