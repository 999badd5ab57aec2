package oracle.glcm.opatch.common.impl.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.glcm.opatch.common.api.PatchMetadataLoadingException;
import oracle.glcm.opatch.common.api.PatchMetadataWritingException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads XML metadata into a DOM, writes it out, and reads values from it. An absent value is null.
 */
public final class XmlDocument {

  private XmlDocument() {
  }

  /**
   * Reads an XML file.
   *
   * @param file the file
   * @return its document
   * @throws PatchMetadataLoadingException if it cannot be read or is not well-formed
   */
  public static Document read(String file) throws PatchMetadataLoadingException {
    try {
      InputStream in = new FileInputStream(file);
      try {
        return read(in, file);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw new PatchMetadataLoadingException("Cannot read " + file, e);
    }
  }

  /**
   * Reads XML from a stream.
   *
   * @param in the stream
   * @param source what the stream holds, for messages
   * @return its document
   * @throws IOException if the stream cannot be read
   * @throws PatchMetadataLoadingException if it is not well-formed
   */
  public static Document read(InputStream in, String source)
      throws IOException, PatchMetadataLoadingException {
    try {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    } catch (ParserConfigurationException | SAXException e) {
      throw new PatchMetadataLoadingException("Cannot parse " + source, e);
    }
  }

  /**
   * Writes a document to a file, making its directory first.
   *
   * @param doc the document
   * @param file the file
   * @throws PatchMetadataWritingException if it cannot be written
   */
  public static void write(Document doc, String file) throws PatchMetadataWritingException {
    new File(file).getParentFile().mkdirs();
    try {
      TransformerFactory.newInstance().newTransformer()
          .transform(new DOMSource(doc), new StreamResult(new File(file)));
    } catch (TransformerException e) {
      throw new PatchMetadataWritingException("Cannot write " + file, e);
    }
  }

  /**
   * @param parent the element to search under
   * @param tag the element name
   * @return the elements of that name under parent, in document order
   */
  public static List<Element> elements(Element parent, String tag) {
    List<Element> result = new ArrayList<Element>();
    NodeList nodes = parent.getElementsByTagName(tag);
    for (int i = 0; i < nodes.getLength(); i++) {
      result.add((Element) nodes.item(i));
    }
    return result;
  }

  /**
   * @param parent the element to search under
   * @param tag the element name
   * @return the first element of that name under parent, or null
   */
  public static Element first(Element parent, String tag) {
    return (Element) parent.getElementsByTagName(tag).item(0);
  }

  /**
   * @param parent the element to search under
   * @param tag the element name
   * @return the text of the first element of that name, or null
   */
  public static String text(Element parent, String tag) {
    Element e = first(parent, tag);
    return e == null ? null : e.getTextContent();
  }

  /**
   * @param e the element
   * @param name the attribute name
   * @return the attribute value, or null when absent
   */
  public static String attribute(Element e, String name) {
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  /**
   * @param value "true", "false" or null
   * @return the Boolean, or null for null
   */
  public static Boolean bool(String value) {
    return value == null ? null : Boolean.valueOf(value);
  }
}
