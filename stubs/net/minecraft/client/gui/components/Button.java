// Stand-in for Minecraft's button: an active button runs its action on a left click inside it.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public final class Button extends AbstractWidget {
    private final Component message;
    private final OnPress onPress;

    public interface OnPress {
        void onPress(Button button);
    }

    public record Builder(Component message, OnPress onPress, int x, int y, int width, int height) {
        public Builder bounds(int x, int y, int width, int height) {
            return new Builder(message, onPress, x, y, width, height);
        }

        public Button build() {
            return new Button(this);
        }
    }

    private Button(Builder builder) {
        super(builder.x(), builder.y(), builder.width(), builder.height());
        message = builder.message();
        onPress = builder.onPress();
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress, 0, 0, 150, 20);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike Minecraft's widget, there is no visible flag and no click sound; only the active
        // flag, the left button and the bounds are checked.
        if (!active || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onPress.onPress(this);
        return true;
    }

    @Override
    protected String label() {
        return active ? "[" + message.getString() + "]" : "(" + message.getString() + ")";
    }
}
