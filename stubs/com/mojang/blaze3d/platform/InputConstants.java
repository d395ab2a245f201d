// Stand-in for Mojang's key codes; letter keys are their upper-case character codes.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_C = 67;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {}
}
