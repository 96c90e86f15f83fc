/*
 * Converts between learning-path objects and their XML text with JAXB. The class is a singleton
 * sharing one JAXBContext built for the ObjectFactory's types. It creates a fresh marshaller or
 * unmarshaller on each call. Any JAXBException is wrapped in a TENCServiceException.
 */
package org.zalriro.services.jaxb;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.zalriro.services.exceptions.TENCServiceException;
import org.zalriro.services.jaxb.model.lp.ObjectFactory;

/**
 * Reads and writes the learning-path XML kept in LearningPath.xmlData.
 */
public final class LPMarshaller {

    private static final LPMarshaller INSTANCE = new LPMarshaller();

    private JAXBContext context;

    private LPMarshaller() {
    }

    public static LPMarshaller getInstance() {
        return INSTANCE;
    }

    public String marshal(Object xml) throws TENCServiceException {
        try {
            StringWriter writer = new StringWriter();
            // A new marshaller per call, because JAXB marshallers are not thread-safe while the
            // context is.
            getContext().createMarshaller().marshal(xml, writer);
            return writer.toString();
        } catch (JAXBException e) {
            throw new TENCServiceException("Can't write learning path XML", e);
        }
    }

    public Object unMarshal(String xml) throws TENCServiceException {
        try {
            return getContext().createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw new TENCServiceException("Can't read learning path XML", e);
        }
    }

    /**
     * Builds the context on first use only; synchronized so concurrent first calls create a single
     * one.
     */
    private synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(ObjectFactory.class);
        }
        return context;
    }
}
