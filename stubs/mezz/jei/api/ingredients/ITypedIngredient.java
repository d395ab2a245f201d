// Stand-in for JEI's typed ingredient: one value, read as a given type when it is one.
package mezz.jei.api.ingredients;

import java.util.Optional;

public interface ITypedIngredient<T> {
    T getIngredient();

    default <V> Optional<V> getIngredient(IIngredientType<V> type) {
        Object value = getIngredient();
        return type.getIngredientClass().isInstance(value)
                ? Optional.of(type.getIngredientClass().cast(value)) : Optional.empty();
    }
}
