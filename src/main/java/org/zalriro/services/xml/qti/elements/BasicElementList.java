/*
 * Keeps elements in an ArrayList and writes each one, in list order, under a parent element;
 * sections and tests use it for their ordered parts and feedbacks.
 */
package org.zalriro.services.xml.qti.elements;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * List of elements in document order.
 */
public class BasicElementList extends ArrayList<BasicElement> {

    private static final long serialVersionUID = 1L;

    public BasicElement getBasicElementAt(int index) {
        return get(index);
    }

    void write(Element parent) {
        for (BasicElement element : this) {
            element.write(parent);
        }
    }
}
