package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * One value; its base type is that of the declaration holding it.
 */
public class Value extends BasicElement {

    public Value(String baseType, String data) {
        setData(data);
    }

    @Override
    void write(Element parent) {
        addText(add(parent, "value"), getData());
    }
}
