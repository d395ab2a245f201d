// Stand-in for Minecraft's widget base: bounds, the active flag, and its line in the printed frame.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {
    public boolean active = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    protected boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract boolean mouseClicked(double mouseX, double mouseY, int button);

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean charTyped(char character, int modifiers) {
        return false;
    }

    /** What the frame shows inside the bounds. */
    protected abstract String label();

    public void render(GuiGraphics graphics) {
        graphics.lines.add(x + "," + y + " " + width + "x" + height + " " + label());
    }
}
