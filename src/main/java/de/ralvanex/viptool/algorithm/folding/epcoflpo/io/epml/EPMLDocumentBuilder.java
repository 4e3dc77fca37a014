package de.ralvanex.viptool.algorithm.folding.epcoflpo.io.epml;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCAndConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCFunction;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCNode;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPCXorConnector;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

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
 * Erzeugt ein {@link Document} aus den Komponenten einer EPC.
 * Dient als Helfer-Klasse für das Abspeichern der EPC als Datei.
 */
public class EPMLDocumentBuilder {
	private static final Logger LOG = LoggerFactory.getLogger(EPMLDocumentBuilder.class);

	private IdAssigner idAssigner;
	private Document document;
	private Element epmlElement;
	private Element currentEPCElement;
	private Map<Class<? extends EPCNode>, String> classMappings;

	/**
	 * Only these exact classes are mapped. A subclass of one of them has no entry, because the
	 * lookup uses getClass().
	 */
	public EPMLDocumentBuilder() {
		classMappings = new HashMap<Class<? extends EPCNode>, String>();
		classMappings.put(EPCFunction.class, "function");
		classMappings.put(EPCXorConnector.class, "xor");
		classMappings.put(EPCAndConnector.class, "and");
		
		idAssigner = new IdAssigner();
		document = null;
		epmlElement = null;
		currentEPCElement = null;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			LOG.error("Document couldn't be created! " + e.getMessage());
			e.printStackTrace();
			// On failure, document and epmlElement stay null and every later call depends on them.
			return;
		}
		document = docBuilder.newDocument();
		document.setXmlVersion("1.0");
		document.setXmlStandalone(true);
		epmlElement = buildEPMLElement();
		document.appendChild(epmlElement);
	}

	/**
	 * Gibt das aktuelle {@link Document} zurück
	 * @return das aktuelle {@link Document}
	 */
	public Document toDocument() {
		return document;
	}

	/**
	 * Erzeugt das EpmlElement.
	 * @return das EpmlElement
	 */
	private Element buildEPMLElement() {
		Element epmlElement = document.createElementNS(
				"http://www.epml.de", "epml:epml");
		epmlElement.setAttribute("xmlns:xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		epmlElement.setAttribute("xsi:schemaLocation",
				"epml_1_draft.xsd");
		return epmlElement;
	}

	/**
	 * Erzeugt ein <i>epc</i>-Element
	 * @param epc ist die epc, welche als Element als Kind zum epml-Element hinzugefügt wird
	 */
	public void addElement(EPC epc) {
		// Must run before any node or edge is added, because those are appended to the element set
		// here.
		currentEPCElement = document.createElement("epc");
		currentEPCElement.setAttribute("EpcId",
				String.valueOf(idAssigner.lookup(epc)));
		epmlElement.appendChild(currentEPCElement);
	}

	/**
	 * Erzeugt ein EpcNode-Element (start, final, function, and, xor)
	 * @param node der {@link EPCNode}, welcher als Element zur EPC hinzugefügt wird
	 */
	public void addElement(EPCNode node) {
		// A node labelled "ST" or "FI" becomes start or final whatever its class. Only other
		// labels use the class mapping.
		if (node.getLabel().equals(Lpo.START_LABEL))
			addElementWithNameChildElement("start", idAssigner.lookup(node),
					node.getLabel());
		else if (node.getLabel().equals(Lpo.FINAL_LABEL)) {
			addElementWithNameChildElement("final",
					idAssigner.lookup(node), node.getLabel());
		} 
		else
			addElementWithNameChildElement(classMappings.get(node.getClass()),
					idAssigner.lookup(node), node.getLabel());
	}

	/**
	 * Erzeugt ein EpcEdge-Element (arc)
	 * @param edge ist der {@link EPCEdge}, welcher als Element zur EPC hinzugefügt wird
	 */
	public void addElement(EPCEdge edge) {
		Element arcElement = document.createElement("arc");
		arcElement
				.setAttribute("id", String.valueOf(idAssigner.lookup(edge)));
		Element flowElement = document.createElement("flow");
		flowElement.setAttribute("source",
				String.valueOf(idAssigner.lookup(edge.getStart())));
		flowElement.setAttribute("target",
				String.valueOf(idAssigner.lookup(edge.getEnd())));
		arcElement.appendChild(flowElement);
		currentEPCElement.appendChild(arcElement);
	}

	
	/**
	 * Erzeugt ein Element, in dem auch ein NameElement hinzugefügt wird.
	 * @param elementName der Name des Elements - start, final, function, and, xor
	 * @param elementId die Id, welches das Element haben soll
	 * @param nameContent der Namen, welches das Element haben soll
	 */
	private void addElementWithNameChildElement(String elementName,
			int elementId, String nameContent) {
		Element element = document.createElement(elementName);
		element.setAttribute("id", String.valueOf(elementId));
		Element nameElement = document.createElement("name");
		nameElement.setTextContent(nameContent);
		element.appendChild(nameElement);
		currentEPCElement.appendChild(element);
	}

	/**
	 * Erzeugt ein {@link Document} aus den Komponenten einer EPC und speichert es.
	 * @param epc ist die {@link EPC}, welche eingelesen wird
	 * @param file ist das {@link File}, in welches gespeichert wird
	 */
	public static void saveEpcAsFile(EPC epc, File file) {
		EPMLDocumentBuilder docbuilder = new EPMLDocumentBuilder();
		// The EPC is looked up first and gets id 1, so the first function gets id 2.
		docbuilder.addElement(epc);
		for (EPCNode node : epc.getFunctions()) {
			docbuilder.addElement(node);
		}
		for (EPCNode node : epc.getAndConnectors()) {
			docbuilder.addElement(node);
		}
		for (EPCNode node : epc.getXorConnectors()) {
			docbuilder.addElement(node);
		}
		// Edges come after all nodes, so most node ids are already fixed when edges refer to them.
		for (EPCEdge edge : epc.getAllEdges()) {
			docbuilder.addElement(edge);
		}

		storeXMLFile(file, docbuilder.toDocument());
	}

	/**
	 * Speichert die EPC in epml als Datei.
	 */
	private static void storeXMLFile(File file, Document document) {
		TransformerFactory factory = TransformerFactory.newInstance();
		// Any exception, including an unsupported "indent-number" attribute, is logged and passed
		// on to the caller.
		try {
			factory.setAttribute("indent-number", new Integer(4));
			Transformer transformer = factory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			// The declared ENCODING and the writer's charset are both utf-8, so the XML header
			// matches the bytes written.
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

}
