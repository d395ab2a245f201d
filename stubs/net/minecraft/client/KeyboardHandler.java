// Stand-in for Minecraft's keyboard handler: the clipboard, and key presses handed to the open screen.
package net.minecraft.client;

public final class KeyboardHandler {
    private final Minecraft minecraft;
    private String clipboard = "";
    private boolean controlDown;

    KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setClipboard(String value) {
        clipboard = value;
    }

    public String getClipboard() {
        return clipboard;
    }

    public boolean isControlDown() {
        return controlDown;
    }

    /** Delivers one key to the open screen; Ctrl counts as held only while it is delivered. */
    public void keyPress(int key, boolean control) {
        controlDown = control;
        try {
            if (minecraft.screen != null) minecraft.screen.keyPressed(key, 0, control ? 2 : 0);
        } finally {
            controlDown = false;
        }
    }
}
