// Stand-in (stubs/): not Minecraft's class, only what this mod calls. Every character is 6 px
// wide; formatting codes take no room.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    static String strip(String text) { return text.replaceAll("§.", ""); }

    public int m_92895_(String text) { return strip(text).length() * 6; }

    /** Wraps at spaces so that each line fits the width; a word wider than the width stands alone. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && m_92895_(line + " " + word) > width) {
                String done = line.toString();
                lines.add(() -> done);
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        String last = line.toString();
        lines.add(() -> last);
        return lines;
    }
}
