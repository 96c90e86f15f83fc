/*
 * One key-to-value pair of a Mapping. The key is fixed when the entry is built, while Mapping can
 * replace the value. Both are kept as strings, with no numeric parsing, and written as attributes.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * One mapEntry: mapKey to mappedValue.
 */
public class MapEntry extends BasicElement {

    private final String mapKey;

    private String mappedValue;

    MapEntry(String mapKey, String mappedValue) {
        this.mapKey = mapKey;
        this.mappedValue = mappedValue;
    }

    String getMapKey() {
        return mapKey;
    }

    public String getMappedValueString() {
        return mappedValue;
    }

    void setMappedValue(String mappedValue) {
        this.mappedValue = mappedValue;
    }

    @Override
    void write(Element parent) {
        add(parent, "mapEntry", "mapKey", mapKey, "mappedValue", mappedValue);
    }
}
