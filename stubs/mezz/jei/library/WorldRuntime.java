// Stand-in for JEI's runtime, built from the host's categories and recipes and searching them.
package mezz.jei.library;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeCategoriesLookup;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class WorldRuntime implements IJeiRuntime, IJeiHelpers, IFocusFactory, IRecipeManager, IRecipesGui {
    private static final IFocusGroup EMPTY_GROUP = new IFocusGroup() {};
    private final List<Category> categories;
    private final List<Recipe> recipes;

    /**
     * A slot holds its alternatives, each an ItemStack or a non-item ingredient; an empty slot
     * holds none. A null id means the recipe has no registry name.
     */
    public record Recipe(ResourceLocation category, ResourceLocation id, List<List<Object>> outputs,
            List<List<Object>> inputs) {}

    public record Category(ResourceLocation uid, Component title) implements IRecipeCategory<Recipe> {
        @Override
        public RecipeType<Recipe> getRecipeType() {
            return new RecipeType<>(uid);
        }

        @Override
        public Component getTitle() {
            return title;
        }

        @Override
        public ResourceLocation getRegistryName(Recipe recipe) {
            return recipe.id();
        }
    }

    private record Focus<V>(RecipeIngredientRole getRole, V value) implements IFocus<V> {
        @Override
        public ITypedIngredient<V> getTypedValue() {
            return () -> value;
        }
    }

    private record SlotView(List<Object> values) implements IRecipeSlotView {
        @Override
        public Stream<ITypedIngredient<?>> getAllIngredients() {
            return values.stream().map(value -> (ITypedIngredient<?>) () -> value);
        }

        @Override
        public boolean isEmpty() {
            return values.isEmpty();
        }
    }

    public WorldRuntime(List<Category> categories, List<Recipe> recipes) {
        this.categories = List.copyOf(categories);
        this.recipes = List.copyOf(recipes);
    }

    /** Every focus must find its item, same item and same components, in a slot of its role. */
    private static boolean matches(Recipe recipe, Collection<? extends IFocus<?>> focuses) {
        return focuses.stream().allMatch(focus -> (focus.getRole() == RecipeIngredientRole.OUTPUT
                ? recipe.outputs() : recipe.inputs()).stream().flatMap(List::stream)
                .anyMatch(value -> value instanceof ItemStack stack
                        && focus.getTypedValue().getIngredient() instanceof ItemStack wanted
                        && ItemStack.isSameItemSameComponents(stack, wanted)));
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    @Override
    public IRecipesGui getRecipesGui() {
        return this;
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IFocusFactory getFocusFactory() {
        return this;
    }

    @Override
    public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V ingredient) {
        // The type argument is ignored and the value kept as given; JEI's own factory builds a
        // typed ingredient from the type and rejects an invalid value.
        return new Focus<>(role, ingredient);
    }

    @Override
    public IFocusGroup getEmptyFocusGroup() {
        return EMPTY_GROUP;
    }

    @Override
    public IRecipeCategoriesLookup createRecipeCategoryLookup() {
        return new IRecipeCategoriesLookup() {
            private Collection<? extends IFocus<?>> focuses = List.of();

            @Override
            public IRecipeCategoriesLookup limitFocus(Collection<? extends IFocus<?>> value) {
                focuses = value;
                return this;
            }

            @Override
            public Stream<IRecipeCategory<?>> get() {
                return categories.stream().filter(category -> createRecipeLookup(category.getRecipeType())
                        .limitFocus(focuses).get().findAny().isPresent()).map(category -> category);
            }
        };
    }

    @Override
    public <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType) {
        return new IRecipeLookup<>() {
            private Collection<? extends IFocus<?>> focuses = List.of();

            @Override
            public IRecipeLookup<R> limitFocus(Collection<? extends IFocus<?>> value) {
                focuses = value;
                return this;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Stream<R> get() {
                return recipes.stream().filter(recipe -> recipe.category().equals(recipeType.getUid())
                        && matches(recipe, focuses)).map(recipe -> (R) recipe);
            }
        };
    }

    /** A recipe with no input slots at all can't be laid out. */
    @Override
    public <T> Optional<IRecipeLayoutDrawable<T>> createRecipeLayoutDrawable(IRecipeCategory<T> category, T recipe,
            IFocusGroup focusGroup) {
        var world = (Recipe) recipe;
        // Here only a recipe with no input slots gets no layout; JEI asks the category to lay the
        // recipe out and gives none when that fails.
        if (world.inputs().isEmpty()) return Optional.empty();
        return Optional.of(() -> role -> (role == RecipeIngredientRole.OUTPUT ? world.outputs() : world.inputs())
                .stream().<IRecipeSlotView>map(SlotView::new).toList());
    }

    @Override
    public <V> void show(IFocus<V> focus) {
        // Prints the ids of the recipes matching the focus to standard output instead of opening
        // JEI's recipe screen, writing "-" for a recipe without a registry name.
        var stack = (ItemStack) focus.getTypedValue().getIngredient();
        var ids = recipes.stream().filter(recipe -> matches(recipe, List.of(focus)))
                .map(recipe -> recipe.id() == null ? "-" : recipe.id().toString()).toList();
        System.out.println("JEI: recipes for " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + ": "
                + String.join(", ", ids));
    }
}
