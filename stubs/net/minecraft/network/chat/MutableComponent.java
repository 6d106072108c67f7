// Stand-in for Minecraft's MutableComponent: appendable chat text with one colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    private final StringBuilder text;
    @Nullable private ChatFormatting color;

    MutableComponent(String text) { this.text = new StringBuilder(text); }

    /**
     * Each format overwrites the single colour, while Minecraft merges formats into the style.
     */
    public MutableComponent withStyle(ChatFormatting format) { color = format; return this; }
    @Nullable public ChatFormatting color() { return color; }
    public MutableComponent append(String more) { text.append(more); return this; }
    @Override public String getString() { return text.toString(); }
    @Override public String toString() { return text.toString(); }
}
