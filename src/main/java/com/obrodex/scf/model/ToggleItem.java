/*
 * Entry state for a popup list. Label and tag are fixed at construction and only the selected flag
 * can change, so callers toggle entries in place. The two-argument constructor leaves the tag
 * null.
 */
package com.obrodex.scf.model;

/**
 * A selectable entry of a popup list: a label, a selected flag and an optional tag (e.g. a filter
 * value).
 */
public class ToggleItem {

    private String label;
    private boolean selected;
    private Object tag;

    public ToggleItem(String label, boolean selected) {
        this(label, selected, null);
    }

    public ToggleItem(String label, boolean selected, Object tag) {
        this.label = label;
        this.selected = selected;
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getTag() {
        return tag;
    }
}
