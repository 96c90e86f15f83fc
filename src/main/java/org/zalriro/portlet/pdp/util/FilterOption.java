package org.zalriro.portlet.pdp.util;

import org.zalriro.portlet.common.utils.Bundle;

/**
 * One entry of the plan filter: a learning-path metadata key and the value it must have. Options
 * are equal when their keys are.
 */
public class FilterOption {

    private final String key;
    private String value;

    public FilterOption(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The localized key ("pdp.filter." + key) and the value, e.g. "Provider: ACME".
     */
    @Override
    public String toString() {
        return Bundle.getLabel("pdp.filter." + key) + ": " + value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FilterOption && key.equals(((FilterOption) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
