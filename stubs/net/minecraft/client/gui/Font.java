// Stand-in for Minecraft's font: every character is 6 px wide.
package net.minecraft.client.gui;

public final class Font {
    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    /** The longest prefix that fits in the width. */
    public String plainSubstrByWidth(String text, int width) {
        int count = Math.min(text.codePointCount(0, text.length()), Math.max(0, width / 6));
        return text.substring(0, text.offsetByCodePoints(0, count));
    }
}
