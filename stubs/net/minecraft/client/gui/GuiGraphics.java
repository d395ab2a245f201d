// Stand-in for Minecraft's renderer: prints text, items, tooltips and widgets as the lines of a frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphics {
    /** The frame, in draw order. */
    public final List<String> lines = new ArrayList<>();

    /**
     * Draws nothing, unlike Minecraft, where fill paints the rectangle in the colour, so a fill
     * leaves no line in the printed frame.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        lines.add(x + "," + y + " " + text);
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) lines.add(x + "," + y + " [item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]");
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        lines.add("tooltip: " + stack.getHoverName().getString());
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> text, int x, int y) {
        text.forEach(line -> lines.add("tooltip: " + line.text()));
    }
}
