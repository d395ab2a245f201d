// Stand-in for JEI's recipe category.
package mezz.jei.api.recipe.category;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface IRecipeCategory<T> {
    RecipeType<T> getRecipeType();

    Component getTitle();

    /** Null when the recipe has no registry name. */
    ResourceLocation getRegistryName(T recipe);
}
