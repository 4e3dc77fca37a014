/*
 * Writes an Lpo to a pnml XML file. saveLpoAsFile creates a private instance, whose constructor
 * builds the Document with a pnml root. It then adds one lpo element, one event per vertex, and
 * finally the arcs. The lpo element must come first because events and arcs are appended to it.
 * One IdAssigner numbers vertices and arcs with a single shared counter. storeXMLFile then writes
 * the Document out as indented UTF-8.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.io.lpo;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.LpoEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.io.epml.IdAssigner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Dient als Helfer-Klasse für das Abspeichern des LPO als Datei.
 */
public class PNMLDocumentBuilder {
	
	/**
	 * Erzeugt ein Document als Vorlage für die XML-Datei und speichert den LPO als XML-Datei.
	 */
	public static void saveLpoAsFile(Lpo lpo, File file) {
		PNMLDocumentBuilder docbuilder = new PNMLDocumentBuilder();
		docbuilder.addElement(lpo);
		for (Vertex vertex : lpo.getAllVertices()){
			docbuilder.addElement(vertex);
		}
		// Arcs are added in a second pass, so vertex ids come first in getAllVertices order. For
		// example, with vertices A and B and an edge A->B, A gets 1, B gets 2 and the arc gets 3.
		for(Vertex vertex : lpo.getAllVertices()){
			docbuilder.addOutgoingArcs(vertex);
		}
		storeXMLFile(file, docbuilder.toDocument());
	}
	
	/**
	 * Serializes the Document with four-space indentation and UTF-8 encoding. The
	 * try-with-resources closes the writer even when transform throws.
	 */
	private static void storeXMLFile(File file, Document document) {
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			// Failures here, including an unsupported attribute, are logged and passed on to the
			// caller.
			factory.setAttribute("indent-number", new Integer(4));
			Transformer transformer = factory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(file),
					Charset.forName("utf-8").newEncoder())) {
				transformer.transform(new DOMSource(document), new StreamResult(
						writer));
			}
		} catch (Exception exception) {
			LOG.error("File save error (" + exception.getClass().getCanonicalName() + "): "
					+ exception.getMessage());
			throw new IllegalStateException("The file " + file + " couldn't be saved!", exception);
		}
	}
	
	private static final Logger LOG = LoggerFactory.getLogger(PNMLDocumentBuilder.class);
	
	/**
	 * Shared by events and arcs, so an id is unique across both kinds within one document.
	 */
	private IdAssigner idAssigner;
	private Document document ;
	private Element pnmlElement ;
	/**
	 * Set by addElement(Lpo). addElement(Vertex) and addArc append to it, so it must be set before
	 * they are called.
	 */
	private Element currentLPOElement ;

	/**
	 * Private, so instances come only from saveLpoAsFile. If the parser configuration fails, the
	 * error is logged and document stays unassigned while pnmlElement stays null.
	 */
	private PNMLDocumentBuilder(){
		idAssigner = new IdAssigner();
		pnmlElement = null;
		currentLPOElement = null;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = factory.newDocumentBuilder();
			document = docBuilder.newDocument();
			document.setXmlVersion("1.0");
			document.setXmlStandalone(false);
			pnmlElement = document.createElement("pnml");
			document.appendChild(pnmlElement);
		} catch (ParserConfigurationException e) {
			LOG.error("Document builder factory couldn't be created! " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Gibt das aktuelle {@link Document} zurück.
	 */
	public Document toDocument() {
		return document;
	}
	
	/**
	 * Creates the lpo element with id "<name>.lpo" and a name/value child holding the name. It
	 * replaces currentLPOElement, so later events and arcs go under the most recently added lpo.
	 */
	public void addElement(Lpo lpo){
		currentLPOElement = document.createElement("lpo");
		currentLPOElement.setAttribute("id", lpo.getName()+".lpo");
		currentLPOElement.setAttribute("type", "VIPSchema.xsd");
		Element nameElement = document.createElement("name");
		Element valueElement = document.createElement("value");
		valueElement.setTextContent(lpo.getName());
		nameElement.appendChild(valueElement);
		currentLPOElement.appendChild(nameElement);
		pnmlElement.appendChild(currentLPOElement);
	}

	/**
	 * Writes an event whose id is the vertex's IdAssigner id and whose name/value is its
	 * activity's label. addArc looks up the same vertex and gets the same id for source or target.
	 */
	public void addElement(Vertex node){
		Element nodeElement = document.createElement("event");
		nodeElement.setAttribute("id", String.valueOf(idAssigner.lookup(node)));
		nodeElement.setAttribute("provider", "lpo.provider.event");
		Element nameElement = document.createElement("name");
		Element valueElement = document.createElement("value");
		valueElement.setTextContent(node.getActivity().getLabel());
		nameElement.appendChild(valueElement);
		nodeElement.appendChild(nameElement);
		currentLPOElement.appendChild(nodeElement);
	}

	/**
	 * Adds one lpoArc per postset edge, each running from this vertex to the edge's end vertex.
	 */
	public void addOutgoingArcs(Vertex node){
		for(LpoEdge edge : node.getPostset()){
			addArc(node,edge.getEnd());
		}
	}
	
	private void addArc(Vertex fromNode, Vertex toNode){
		Element arcElement = document.createElement("lpoArc");
		// The id is looked up for the new arc element itself, which is registered here for the
		// first time. It therefore takes the next number after those already handed out.
		arcElement.setAttribute("id", String.valueOf(idAssigner.lookup(arcElement)));
		arcElement.setAttribute("provider","lpo.provider.edge");
		arcElement.setAttribute("source",String.valueOf(idAssigner.lookup(fromNode)));
		arcElement.setAttribute("target",String.valueOf(idAssigner.lookup(toNode)));
		currentLPOElement.appendChild(arcElement);
	}
	
}
