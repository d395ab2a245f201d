// Stand-in for JEI's recipe look-up of one type, limited to the recipes for the focuses.
package mezz.jei.api.recipe;

import java.util.Collection;
import java.util.stream.Stream;

public interface IRecipeLookup<R> {
    IRecipeLookup<R> limitFocus(Collection<? extends IFocus<?>> focuses);

    Stream<R> get();
}
