package org.zalriro.portlet.qtieditor.common;

/**
 * Table row for the qtieditor lists: the wrapped data, a row id and the selection state.
 */
public class RowItem<T> implements IRowItem {

    private final T data;

    private final Long id;

    private boolean selected;

    public RowItem(T data, Long id) {
        this.data = data;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public T getData() {
        return data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
