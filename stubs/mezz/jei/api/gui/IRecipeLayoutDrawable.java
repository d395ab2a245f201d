// Stand-in for JEI's laid-out recipe: its slots.
package mezz.jei.api.gui;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;

public interface IRecipeLayoutDrawable<R> {
    IRecipeSlotsView getRecipeSlotsView();
}
