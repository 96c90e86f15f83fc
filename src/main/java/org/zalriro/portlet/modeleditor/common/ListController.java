/*
 * Tracks which rows of an ICEfaces table are selected. The selected row ids are kept in a
 * HashSet<Long> in the portlet session under key, so the selection survives a new row list.
 * setInput replaces the rows, drops stored ids that match no row, and then copies the stored set
 * onto each row's selected flag. selectedListener updates the set after a row click and then syncs
 * the flags again. Rows are matched by IRowItem.getId().
 */
package org.zalriro.portlet.modeleditor.common;

import com.icesoft.faces.component.ext.RowSelectorEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.zalriro.portlet.common.utils.PortletUtils;

public class ListController<T extends IRowItem> {

	private List<T> items;

	private final String key;
	
	private final SelectionType selectionType;
	
	/**
	 * getMultiple and getEnhancedMultiple expose these modes to the view as "true" or "false"
	 * strings.
	 */
	public enum SelectionType {
		SINGLE,
		MULTIPLE,
		MULTIPLE_ENHANCED
	}

	/**
	 * Constructor
	 * 
	 * @param key
	 *            : the key which represents the session entry key
	 */
	public ListController(String key, SelectionType selectionType) {
		this.key = key;
		this.selectionType = selectionType;
	}

	public void setInput(List<T> items) {
		this.items = items;
		cleanSelections();
		syncSelection();
	}

	public List<T> getRowItems() {
		// Before setInput, callers get a new empty list, so iterating is still possible.
		if (items == null) {
			return new ArrayList<T>();
		}
		return items;
	}

	public List<T> getSelection() {
		List<T> selection = new ArrayList<T>();
		for (T item : this.getRowItems()) {
			if (item.isSelected()) {
				selection.add(item);
			}
		}
		return selection;
	}

	@SuppressWarnings("unchecked")
	public void selectedListener(RowSelectorEvent event) {

        HashSet<Long> selectedItems = (HashSet<Long>) PortletUtils.getSessionMap().get(key);
		if (selectedItems == null) {
			selectedItems = new HashSet<Long>();
		}

		// Single mode toggles: clicking the stored row empties the set, and clicking any other row
		// replaces the set with that row's id alone.
		if (selectionType == SelectionType.SINGLE) {
            IRowItem selected = getRowItems().get(event.getRow());
			if (selectedItems.contains(selected.getId())) {
				selectedItems = new HashSet<Long>();
			} else {
				selectedItems = new HashSet<Long>(1);
				selectedItems.add(selected.getId());
			}
		} else {
			IRowItem item = getRowItems().get(event.getRow());
			// In the multiple modes the id is added only when the row reports itself selected and
			// is not stored yet; otherwise it is removed.
			if (item.isSelected() && !selectedItems.contains(item.getId())) {
				selectedItems.add(item.getId());
			} else {
				selectedItems.remove(item.getId());
			}
		}

		// Written back because a new set may have been created above.
		PortletUtils.getSessionMap().put(key, selectedItems);
		syncSelection();
	}

	@SuppressWarnings("unchecked")
	private void cleanSelections() {
		HashSet<Long> pks = new HashSet<Long>();
		for (IRowItem item : getRowItems()) {
			pks.add(item.getId());
		}
		HashSet<Long> itemsToRemove = new HashSet<Long>(0);
        HashSet<Long> selectedItems = (HashSet<Long>) PortletUtils.getSessionMap().get(key);

		if (selectedItems != null) {		
			for (Long pk : selectedItems) {
				if (!pks.contains(pk)) {
					itemsToRemove.add(pk);
				}
			}
			// For example, stored ids {1, 2, 3} with rows 2, 3 and 4 leave {2, 3}.
			selectedItems.removeAll(itemsToRemove);
		}
		PortletUtils.getSessionMap().put(key, selectedItems);		
	}

	@SuppressWarnings("unchecked")
	private void syncSelection() {
		HashSet<Long> selectedItems = (HashSet<Long>) PortletUtils.getSessionMap().get(key);

		for (IRowItem item : getRowItems()) {
			Long pk = item.getId();
			// A row is deselected if its id is not stored; all rows are deselected when there is
			// no session entry.
			item.setSelected(selectedItems != null && selectedItems.contains(pk));
		}
	}

	public String getMultiple() {
		return Boolean.toString(selectionType == SelectionType.MULTIPLE);
	}
	
	public String getEnhancedMultiple() {
		return Boolean.toString(selectionType == SelectionType.MULTIPLE_ENHANCED);
	}

	public List<Long> getIds() {
		List<Long> result = new ArrayList<Long>(this.getRowItems().size());
		for (T row : this.getRowItems()) {
			result.add(row.getId());
		}
		return result;
	}

	public void resetSelection() {
		for (T item : getRowItems()) {
			item.setSelected(false);
		}
		// With the entry cleared, later syncs deselect every row until a click stores a new set.
		PortletUtils.getSessionMap().put(key, null);
	}

}
