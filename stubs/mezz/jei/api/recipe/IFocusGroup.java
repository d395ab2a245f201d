// Stand-in for JEI's group of focuses, here only ever the empty one.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
