package org.zalriro.portlet.qtieditor.common;

import com.icesoft.faces.component.ext.RowSelectorEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.zalriro.portlet.common.utils.PortletUtils;

/**
 * Row selection is stored in the session map under key as a set of item ids. syncSelection copies
 * it onto each item's selected flag. The list itself is held only in this object.
 */
public class ListController<T extends IRowItem> {

    public enum SelectionType {SINGLE, MULTIPLE, MULTIPLE_ENHANCED}
    private List<T> items;
    private final String key;
    private final SelectionType selectionType;

    /*
     * Constructor of the list controller
     * 
     * @param key The key that will be used in the session map to store our list
     * @param selectionType What type of selection do we want
     *
     * */
    public ListController(String key, SelectionType selectionType) {
        this.key = key;
        this.selectionType = selectionType;
    }

    /**
     * Sets the items. This function must be called in order to synchronize the
     * row selection.
     *
     * @param items The list to be displayed.
     */
    public void setInput(List<T> items) {
        // Order matters: cleanSelections first drops stored ids whose rows are gone, then
        // syncSelection copies the remaining ids onto the new items.
        this.items = items;
        cleanSelections();
        syncSelection();
    }

    /**
     * Returns the items
     * @return The items, or an empty list if no list is set
     */
    public List<T> getRowItems() {
        if (items == null) {//if the list is not set, return the empty list
            // A new list is returned on each call, so rows added to it while no input is set are
            // not kept.
            return new ArrayList<T>();
        }
        return items;
    }

    /**
     * Returns the selected items from the list
     *
     * @return Returns a list of only these items from the list that are
     * selected
     */
    public List<T> getSelection() {
        List<T> selection = new ArrayList<T>();
        for (T item : getRowItems()) {
            if (item.isSelected()) {
                selection.add(item);
            }
        }
        return selection;
    }

    /**
     * Listener for the row selection
     *
     * @param event
     */
    public void selectedListener(RowSelectorEvent event) {
        // The stored set may be absent on the first click or after resetSelection stored null, so
        // it starts empty.
        HashSet<Long> selectedItems = (HashSet<Long>) PortletUtils.getSessionMap().get(key);
        if (selectedItems == null) {
            selectedItems = new HashSet<Long>();
        }

        // In SINGLE mode a click toggles. Clicking the stored row clears the set; clicking any
        // other row replaces the set with that id alone.
        if (selectionType == SelectionType.SINGLE) {
            // event.getRow() indexes getRowItems(), so the table must show rows in the order given
            // to setInput.
            IRowItem selected = getRowItems().get(event.getRow());
            if (selectedItems.contains(selected.getId())) {
                selectedItems = new HashSet<Long>();//deselect the item if it was selected
            } else {
                //if it was not selected, add it and deselect others
                selectedItems = new HashSet<Long>(1);
                selectedItems.add(selected.getId());
            }
        } else {
            IRowItem item = getRowItems().get(event.getRow());
            // In the multiple modes the new state is taken from the row's own selected flag. A
            // selected row not yet stored is added; any other click removes its id.
            if (item.isSelected() && !selectedItems.contains(item.getId())) {
                selectedItems.add(item.getId());
            } else {
                selectedItems.remove(item.getId());
            }
        }
        // Written back because a new set may have been created above.
        PortletUtils.getSessionMap().put(key, selectedItems);
        // Refreshes every row from the stored set, which in SINGLE mode also clears the previously
        // selected row.
        syncSelection();
    }

    /*
     *
     * Removes from session represemntations of the elements which have
     * were selecetd but are no longer in the list atm
     *
     * */
    private void cleanSelections() {
        HashSet<Long> pks = new HashSet<Long>();
        for (IRowItem item : getRowItems()) {
            pks.add(item.getId());
        }
        // Ids are gathered first and removed after the loop, since removing inside the for-each
        // would throw ConcurrentModificationException.
        HashSet<Long> itemsToRemove = new HashSet<Long>(0);
        HashSet<Long> selectedItems = (HashSet<Long>) PortletUtils.getSessionMap().get(key);
        if (selectedItems != null) {
            for (Long pk : selectedItems) {
                if (!pks.contains(pk)) {
                    itemsToRemove.add(pk);
                }
            }
            selectedItems.removeAll(itemsToRemove);
        }
        // If nothing was stored, this puts null back under key.
        PortletUtils.getSessionMap().put(key, selectedItems);
    }

    private void syncSelection() {
        HashSet<Long> selectedItems = (HashSet<Long>) PortletUtils.getSessionMap().get(key);
        for (IRowItem item : getRowItems()) {
            Long pk = item.getId();
            // A missing set means no row is selected.
            item.setSelected((selectedItems != null) && (selectedItems.contains(pk)));
        }
    }

    /**
     * Returns the state of multiple row selection
     *
     * @return "true" if multiple selection is enabled, "false" otherwise
     */
    public String getMultiple() {
        // Only MULTIPLE yields "true"; MULTIPLE_ENHANCED is reported by getEnhancedMultiple
        // instead.
        return Boolean.toString(selectionType == SelectionType.MULTIPLE);
    }

    public String getEnhancedMultiple() {
        return Boolean.toString(selectionType == SelectionType.MULTIPLE_ENHANCED);
    }

    public List<Long> getIds() {
        List<Long> result = new ArrayList<Long>(getRowItems().size());
        for (T row : getRowItems()) {
            result.add(row.getId());
        }
        return result;
    }

    public void resetSelection() {
        for (T item : getRowItems()) {
            item.setSelected(false);
        }
        // Stores null rather than removing the key; every reader treats null as no selection.
        PortletUtils.getSessionMap().put(key, null);
    }
}
