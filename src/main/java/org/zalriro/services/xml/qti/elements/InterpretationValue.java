/*
 * Holds an ordered list of values and writes them as value children under an element whose name is
 * fixed when the object is built, such as correctResponse. Values are added, removed and read by
 * position. getValueAt casts each entry, so the list must hold only Value entries.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A list of values under the given element name, e.g. correctResponse.
 */
public class InterpretationValue extends BasicElement {

    private final String elementName;

    private final BasicElementList valueList = new BasicElementList();

    public InterpretationValue(String elementName) {
        this.elementName = elementName;
    }

    public void addValue(Value value) {
        valueList.add(value);
    }

    public void removeValue(Value value) {
        valueList.remove(value);
    }

    public int size() {
        return valueList.size();
    }

    public Value getValueAt(int index) {
        return (Value) valueList.get(index);
    }

    public BasicElementList getValueList() {
        return valueList;
    }

    @Override
    void write(Element parent) {
        valueList.write(add(parent, elementName));
    }
}
