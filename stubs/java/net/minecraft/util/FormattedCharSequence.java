// Stand-in (stubs/): not Minecraft's class, only what this mod calls. A line of text as the
// font laid it out.
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = () -> "";

    String getString();
}
