/*
 * Base for block-level interactions that have a prompt and are tied to one response declaration of
 * the item through their id. A new interaction asks the item to create its declaration and keeps
 * the returned identifier. A parsed one takes responseIdentifier and the prompt text from the
 * element. Subclasses call writeStart to emit the element, then append their own children.
 */
package org.zalriro.services.xml.qti.elements;

import org.w3c.dom.Element;

/**
 * A block interaction with its prompt; the id is the responseIdentifier.
 */
public abstract class BlockInteraction extends Block {

    final AssessmentItemInstance item;

    private final Prompt prompt = new Prompt();

    BlockInteraction(AssessmentItemInstance item, String cardinality, String baseType) {
        this.item = item;
        setId(item.addResponseDeclaration(cardinality, baseType));
    }

    BlockInteraction(Element e, AssessmentItemInstance item) {
        this.item = item;
        setId(attr(e, "responseIdentifier"));
        Element p = child(e, "prompt");
        if (p != null) {
            prompt.setData(text(p));
        }
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public ResponseDeclaration getResponseDeclaration() {
        // Looks the declaration up in the item by id on every call, so it returns whatever the
        // item currently holds for that identifier.
        return item.getResponseDeclaration(getId());
    }

    /** Appends the interaction element with its prompt. */
    Element writeStart(Element parent, String name, Object... attributes) {
        Element e = add(parent, name, attributes);
        e.setAttribute("responseIdentifier", getId());
        // The prompt is written before the caller adds its children, so it always comes first
        // inside the element.
        prompt.write(e);
        return e;
    }
}
