/*
 * JEI plugin entry point that records the current JEI runtime in a static field, setting it when
 * available and clearing it to null when JEI unloads.
 */
package dev.veldadex.materials.compat;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public final class MaterialsJeiPlugin implements IModPlugin {
    /**
     * JeiCatalog.valid compares its own runtime against this field by identity.
     */
    public static IJeiRuntime runtime;

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("veldadex_materials", "recipes");
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime value) {
        runtime = value;
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
    }
}
