// Stand-in for JEI's view of one slot: its alternatives.
package mezz.jei.api.gui.ingredient;

import java.util.stream.Stream;

import mezz.jei.api.ingredients.ITypedIngredient;

public interface IRecipeSlotView {
    Stream<ITypedIngredient<?>> getAllIngredients();

    boolean isEmpty();
}
