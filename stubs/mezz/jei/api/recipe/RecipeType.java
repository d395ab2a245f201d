// Stand-in for JEI's recipe type: the uid of a category.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation uid) {
    public ResourceLocation getUid() {
        return uid;
    }
}
