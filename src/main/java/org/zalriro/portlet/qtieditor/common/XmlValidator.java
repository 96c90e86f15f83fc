package org.zalriro.portlet.qtieditor.common;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class XmlValidator {

    private XmlValidator() {
    }

    /**
     * The schema is fetched from this remote location on first use, so validation needs network
     * access to it.
     */
    private static final String QTI_SCHEMA = "http://www.imsglobal.org/question/qtiv2p1pd2/xsd/imsqti_v2p1.xsd";
    /**
     * Cached after the first successful load; a failed load leaves it null, and the next call
     * retries. The field is not synchronized, so concurrent first calls may each build a schema.
     */
    private static Schema schema = null;

    /*
     * Validates the Xml code against the corresponding schema.
     *
     * @param xmlData The XML code to validate
     * @return A String containing a status message
     * */
    public static String validateXmlData(String xmlData) {

        String result = "The XML Code is valid.";
        try {
            // A failure to load the schema throws SAXException and is reported through the catch
            // clauses below, not thrown to the caller.
            Validator validator = getSchema().newValidator();
            try {
                // Keep the validated document from loading external DTDs and entities
                validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            } catch (SAXException ignored) {
                // older JAXP implementations do not know these properties
            }
            StringReader reader = new StringReader(xmlData);
            validator.validate(new StreamSource(reader));
        } catch (SAXNotRecognizedException notRecognizedException) {
            result = "The XML Schema cannot be recognized:\n" + notRecognizedException.getMessage();
        } catch (SAXNotSupportedException e) {
            result = "The XML Schema is not supported.";
        } catch (SAXException saxException) {
            result = "Error while validating the XML Code:\n" + saxException.getMessage();
        } catch (IOException ioException) {
            result = "Error while validating the XML Code:\n" + ioException.getMessage();
        }

        return result;
    }

   /*
    *Retrieve the QTI 2.1 schema as a javax.xml.validation.Schema object.
    *
    *@return The QTI 2.1 schema as a javax.xml.validation.Schema object.
    * */
    private static Schema getSchema() throws SAXException {
        if (schema == null) {
            SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            StreamSource schemaSource = new StreamSource(QTI_SCHEMA);
            schema = factory.newSchema(schemaSource);
        }
        return schema;
    }
}
