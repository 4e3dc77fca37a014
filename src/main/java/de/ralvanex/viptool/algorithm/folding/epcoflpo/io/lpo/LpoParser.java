package de.ralvanex.viptool.algorithm.folding.epcoflpo.io.lpo;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Vertex;

import java.io.File;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import viptool.base.error.XMLException;
import viptool.util.XMLUtils;

/**
 * Liest eine LPO-Datei (XML) ein und erzeugt daraus ein {@link Lpo}.
 */
public class LpoParser {

	public static void main(String[] args) {
		LpoParser parser = new LpoParser();
		parser.parseLpo(new File("lpoUV.lpo"));
	}
	
	private Lpo currentLpo;
	private HashMap<String,Vertex> events;
	
	public LpoParser() {
		currentLpo = null;
		events = null;
	}
	
	public Lpo parseLpo(File file) {
		// Events and the Lpo are reset on every call, so ids resolve only within one file.
		currentLpo = new Lpo(file.getName());
		events = new HashMap<String,Vertex>();
		
		Document doc;
		try {
			doc = XMLUtils.parseXMLFile(file.toURI());
			
			/*
			 * Das erste lpo-Element der XML-Datei einlesen
			 */
			NodeList nl = doc.getElementsByTagName("lpo");
			// Only the first lpo element is read. With none, an empty Lpo is still finished and
			// returned.
			if (nl.getLength() >= 1) {

				Element lpo = (Element) nl.item(0);
				this.load(lpo);

			}
		} catch (XMLException e) {
			e.printStackTrace();
		}  
		// Also runs after an XMLException, so the caller always gets an Lpo, possibly without
		// vertices.
		currentLpo.finishConstruction();
		return currentLpo;
	}

	/**
	 * Liest das lpo-Element iterativ ein und lädt den Inhalt in eine LPO, welche das Dokument repräsentiert.
	 * @param lpoElement Element des gegebenen LPO-Dokuments
	 */
	private void load(Element lpoElement) {
		/*
		 * Datei, welche geladen werden soll, muss ein LPO-File sein.
		 */
		if (!lpoElement.getNodeName().equals("lpo")) {
			System.err.println("File to load is no lpo file!");
			return;
		}
		/*
		 * Erzeuge für alle Events entsprechende Vertices
		 */
		NodeList childNodes = lpoElement.getChildNodes();
		// Only direct children are scanned. All events are registered before any arc, so arcs can
		// reference events that appear later in the file.
		for(int i = 0; i < childNodes.getLength(); i++){
			if(childNodes.item(i).getNodeName().equals("event")){
				addNode((Element)childNodes.item(i));
			}
		}

		/*
		 * Für die Kanten in dem LPO
		 */		
		for(int i = 0;i < childNodes.getLength(); i++){
			if (childNodes.item(i).getNodeName().equals("lpoArc")) {
				addArc((Element) childNodes.item(i));
			}
		}				
	}

	private void addNode(Element node) {
		String id = node.getAttribute("id");
		NodeList nl = node.getElementsByTagName("name");
		// Only the first name and its first value are used as the label.
		Element name = (Element) nl.item(0);
		nl = name.getElementsByTagName("value");
		String label = nl.item(0).getTextContent();
		Vertex v = currentLpo.addVertex(label);
		events.put(id,v);
	}

	private void addArc(Element arc) {
			String source = arc.getAttribute("source");
			String target = arc.getAttribute("target");
			// Arcs refer to events by their id attribute, which addNode mapped to a vertex.
			Vertex sv = events.get(source);
			Vertex tv = events.get(target);
			currentLpo.connectVertices(sv, tv);
	}
}
