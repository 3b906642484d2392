/*
 * Names the three positions a collapsing toolbar can be in.
 */
package chat.valronex.base.bean;

public enum CollapsingToolbarLayoutState {
    EXPANDED,
    COLLAPSED,
    INTERNEDIATE;
}
