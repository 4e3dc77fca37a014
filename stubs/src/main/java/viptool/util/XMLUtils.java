// Stand-in for the host workbench's API: only the members this project calls.
package viptool.util;

import java.net.URI;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import viptool.base.error.XMLException;

/**
 * Reads XML files.
 */
public class XMLUtils {

	/**
	 * Parses the XML file at the given URI.
	 * 
	 * @throws XMLException
	 *             if the file cannot be read or is no well-formed XML
	 */
	public static Document parseXMLFile(URI uri) throws XMLException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(uri.toString());
		} catch (Exception e) {
			throw new XMLException("Cannot parse " + uri, e);
		}
	}
}
