/*
 * Keeps map entries unique by key. updateOrAddMapEntry does a linear search and either replaces
 * the value of the matching entry or appends a new entry, so insertion order is kept. write emits
 * a mapping element holding the entries.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A mapping of response values (choice identifiers) to scores.
 */
public class Mapping extends BasicElement {

    private final BasicElementList entries = new BasicElementList();

    public int size() {
        return entries.size();
    }

    public MapEntry getMapEntryByKey(String key) {
        for (BasicElement entry : entries) {
            // An entry with a null key throws NullPointerException here; a null lookup key simply
            // finds nothing.
            if (((MapEntry) entry).getMapKey().equals(key)) {
                return (MapEntry) entry;
            }
        }
        return null;
    }

    public void updateOrAddMapEntry(String key, String mappedValue) {
        MapEntry entry = getMapEntryByKey(key);
        if (entry == null) {
            entries.add(new MapEntry(key, mappedValue));
        }
        else {
            entry.setMappedValue(mappedValue);
        }
    }

    @Override
    void write(Element parent) {
        entries.write(add(parent, "mapping"));
    }
}
