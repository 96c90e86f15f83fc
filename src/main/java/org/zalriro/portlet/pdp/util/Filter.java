package org.zalriro.portlet.pdp.util;

import java.util.ArrayList;
import java.util.List;

import org.zalriro.portlet.common.utils.Bundle;

public class Filter {

    private final List<FilterOption> filterOptions = new ArrayList<FilterOption>();

    /**
     * Sets a filter option: any equal option already present is removed, and the given option is
     * added only if its value is not blank.
     *
     * @param filterOption the option to set
     */
    public void setFilterOption(FilterOption filterOption) {
        // Removing first relies on FilterOption equality, so setting an option replaces an equal
        // one instead of adding a duplicate; a blank value thus only removes.
        filterOptions.remove(filterOption);
        if ((filterOption.getValue() != null) && !"".equals(filterOption.getValue().trim())) {
            filterOptions.add(filterOption);
        }
    }

    public List<FilterOption> getFilterOptions() {
        return filterOptions;
    }

    /**
     * Returns the first option with a matching key; a null key or no match gives null.
     */
    public FilterOption getFilterOption(String key) {
        if (key == null) {
            return null;
        }
        for (FilterOption option : filterOptions) {
            if (key.equals(option.getKey())) {
                return option;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Options are joined by the localized "and" label with a space on each side, e.g. options
        // A and B give A, space, label, space, B.
        StringBuffer result = new StringBuffer();
        boolean first = true;
        for (FilterOption option : filterOptions) {
            if (!first) {
                result.append(" " + Bundle.getLabel("pdp.filter.and") + " ");
            }
            first = false;
            result.append(option.toString());
        }
        return result.toString();
    }
}
