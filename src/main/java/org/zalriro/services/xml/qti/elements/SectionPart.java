package org.zalriro.services.xml.qti.elements;

/**
 * A part of an assessment section: an item ref or a nested section.
 */
public abstract class SectionPart extends BasicElement {
}
