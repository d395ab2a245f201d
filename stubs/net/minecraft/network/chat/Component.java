// Stand-in for Minecraft's text component: literal or translatable text.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();

    /**
     * Keeps only the plain text, whereas Minecraft's sequence also carries styles.
     */
    default FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
