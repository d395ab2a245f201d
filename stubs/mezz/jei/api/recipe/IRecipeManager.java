// Stand-in for JEI's recipe manager: category and recipe look-ups and recipe layouts.
package mezz.jei.api.recipe;

import java.util.Optional;

import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeManager {
    IRecipeCategoriesLookup createRecipeCategoryLookup();

    <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType);

    /** Empty when JEI can't lay the recipe out. */
    <T> Optional<IRecipeLayoutDrawable<T>> createRecipeLayoutDrawable(IRecipeCategory<T> category, T recipe,
            IFocusGroup focusGroup);
}
