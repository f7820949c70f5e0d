// Stand-in (stubs/): not Minecraft's class, only what this mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, BOLD, ITALIC
}
