/*
 * Serves as the base of the QTI element classes, holding an identifier and a text value, plus
 * static DOM helpers shared by the element and document classes. Reading goes through parse, then
 * attr, children, child and text. Writing builds a tree in the QTI 2.1 namespace through newRoot,
 * add and addText, then calls serialize. Subclasses implement write to append themselves under a
 * given parent.
 */
package org.zalriro.services.xml.qti.elements;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Base of the QTI 2.1 elements: an identifier, a text and the DOM helpers the elements use to
 * write themselves and to read themselves back. Interactions keep their responseIdentifier as id.
 */
public abstract class BasicElement {

    /**
     * The QTI 2.1 namespace URI given to every element that add and newRoot create.
     */
    static final String NS = "http://www.imsglobal.org/xsd/imsqti_v2p1";

    private String id;

    private String data = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Writes this element as a child of parent. */
    abstract void write(Element parent);

    /** A new unique identifier: the prefix, "_" and a random UUID's hex digits. */
    static String newId(String prefix) {
        // For example, the prefix ITEM gives ITEM_ followed by 32 hex digits, because the four
        // hyphens of the 36-character UUID string are removed.
        return prefix + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    /** Appends a QTI element to parent; attributes as name/value pairs, null values skipped. */
    static Element add(Element parent, String name, Object... attributes) {
        // The element is created in the parent's own document, so it can be appended without
        // importing it.
        Element element = parent.getOwnerDocument().createElementNS(NS, name);
        // Pairs are read two at a time, so an odd count makes attributes[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a name that is not a String fails the cast. For
        // example, the pairs "a", 1, "b", null write a="1" and no b.
        for (int i = 0; i < attributes.length; i += 2) {
            if (attributes[i + 1] != null) {
                element.setAttribute((String) attributes[i], String.valueOf(attributes[i + 1]));
            }
        }
        parent.appendChild(element);
        return element;
    }

    static void addText(Element element, String text) {
        if (text != null && text.length() > 0) {
            element.appendChild(element.getOwnerDocument().createTextNode(text));
        }
    }

    /** The attribute's value, or null when it is absent. */
    static String attr(Element element, String name) {
        // DOM getAttribute returns an empty string for an absent attribute; checking hasAttribute
        // first turns absence into null, which add then skips when writing.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    static List<Element> children(Element element, String name) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Matches only direct child elements, by local name, so the namespace prefix does not
            // matter; a null name accepts every child element.
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    static Element child(Element element, String name) {
        List<Element> list = children(element, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The element's own text, without that of child elements. */
    static String text(Element element) {
        StringBuilder sb = new StringBuilder();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            // CDATA sections count as text, so both forms of content are joined in document order.
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(n.getNodeValue());
            }
        }
        return sb.toString();
    }

    static Element parse(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness getLocalName returns null, and lookups by name in
            // children and Block.read would match nothing.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        }
        catch (Exception e) {
            // Any parser configuration, I/O or parse error surfaces as IllegalArgumentException,
            // with the cause kept.
            throw new IllegalArgumentException("Not a QTI document: " + e.getMessage(), e);
        }
    }

    static Element newRoot(String name) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElementNS(NS, name);
            // Declares the QTI namespace as the default on the root, so the serializer writes
            // every element without a prefix.
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", NS);
            doc.appendChild(root);
            return root;
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String serialize(Element root) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter out = new StringWriter();
            // Serializes the whole owning document, not just root, with UTF-8 as the output
            // encoding.
            transformer.transform(new DOMSource(root.getOwnerDocument()), new StreamResult(out));
            return out.toString();
        }
        catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
