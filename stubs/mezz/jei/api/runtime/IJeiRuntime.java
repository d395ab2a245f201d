// Stand-in for JEI's runtime: what a plugin reaches once JEI has loaded its recipes.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IRecipeManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();

    IRecipesGui getRecipesGui();

    IJeiHelpers getJeiHelpers();
}
