/*
 * Two XML helpers over the JDK's DOM and XPath APIs. One parses a document from a URI and lets the
 * caller's entity resolver supply external entities. The other returns the first element that an
 * XPath expression selects relative to a given element. Both wrap any failure in a
 * RuntimeException that names the URI or the expression.
 */
package org.brarevan.util;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;

public class VLGFunction {

    public static Document getXMLDocument(String uri, EntityResolver entityResolver) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setEntityResolver(entityResolver);
            return builder.parse(uri);
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + uri, e);
        }
    }

    /**
     * The first element that the XPath finds from the given element, or null
     */
    public static Element findElement(String xpath, Element from) {
        try {
            return (Element) XPathFactory.newInstance().newXPath().evaluate(xpath, from, XPathConstants.NODE);
        } catch (Exception e) {
            throw new RuntimeException("bad XPath " + xpath, e);
        }
    }
}
