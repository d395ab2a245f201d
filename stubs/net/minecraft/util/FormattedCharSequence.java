// Stand-in for Minecraft's formatted text: the plain text of one line.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
