/*
 * Folds a set of LPO files into one EPC and writes it as an EPML document, either from the command
 * line or from EpcFoldingJob. foldLposToEpc parses each readable input, then loops: it builds and
 * saves the EPC, checks it for a wrong continuation against the parsed LPOs, and asks
 * FindPossibleEdge for an edge that could remove it. The loop ends when no wrong continuation
 * remains or no edge is found, so the output file holds the EPC of the last pass.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.run;

import ch.qos.logback.classic.Level;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.EPC;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.epc.buildingblocks.BuildingBlock;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Activity;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.Lpo;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.exec.WrongContinuation;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.datastructure.lpo.util.ActivityPair;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.io.epml.EPMLDocumentBuilder;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.io.lpo.LpoParser;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.EpcFolding;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.FindPossibleEdge;
import de.ralvanex.viptool.algorithm.folding.epcoflpo.logic.FindWrongContinuation;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FoldLposToEpc {

	private static final Logger LOG = LoggerFactory.getLogger(FoldLposToEpc.class);
	
	

	/**
	 * Both overloads cast the SLF4J root logger to the Logback class, so Logback must be the bound
	 * backend or the cast throws ClassCastException; this one fixes the level at INFO.
	 */
	public static void prepareLogger()
	{
		ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
	    root.setLevel(Level.INFO);
	}
	
	public static void prepareLogger(Level level)
	{
		ch.qos.logback.classic.Logger root = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
	    root.setLevel(level);
	}

	
	
	public static void main(String[] args) {
		// Every argument is read as an input path or file URI, and the result goes to
		// foldedModel.epc in the working directory.
		foldLposToEpc(args, "foldedModel.epc");
	}
	
	public static void foldLposToEpc(String[] input, String output){
		prepareLogger();
		EpcFolding algo = new EpcFolding();
		Vector<Lpo> specification = new Vector<Lpo>();
		LpoParser parser = new LpoParser();
		for (String filePath : input) {
			if(filePath!=null){
				File file = null;
				
				//normally all files begin with file
				if(filePath.startsWith("file:")){
					try {
						// A string like file:/home/u/a.lpo becomes a File through its URI; a
						// malformed URI is printed and that entry is skipped.
						file = new File(new URI(filePath));
					} catch (URISyntaxException e) {
						e.printStackTrace();
						continue;
					}
				}
				else{
					//when filepath is absolute or relative path
					file = new File(filePath);
				}
				//When parser can't read the file and return an exception
				if(file.exists()){
					// Missing files are only warned about and unparsable ones are logged and
					// dropped, so the specification can be smaller than input, or even empty.
					try{
						specification.add(parser.parseLpo(file));
					}
					catch(Exception e){
						LOG.error("Input file "+filePath+" couln't be parsed!");
					}
				}
				else{
					LOG.warn("Input file "+filePath+" doesn't exist!");
				}
			}
			else{
				LOG.warn("Input file was null!");
			}
		}
		algo.addToSpecification(specification);
		
		boolean fixed = false;
		boolean finished = false;

		//as long as a wrong continuation is found
		do{
			//1. build epc
			HashMap<Activity, BuildingBlock> blocks = algo.generateBuildingBlocks(algo.getSpecification());
			EPC epc = algo.mergeBlocks(blocks);
			EPMLDocumentBuilder.saveEpcAsFile(epc, new File(output));
			
			//2. check for new wrong continuations
			prepareLogger(Level.INFO);
			FindWrongContinuation wcAlgo = new FindWrongContinuation();
			// The checker is fed the locally parsed list, while the EPC above is built from
			// algo.getSpecification().
			wcAlgo.addToSpecification(specification);
			WrongContinuation wc = wcAlgo.runAlgo(epc);
			LOG.info("Wrong Continuation: "+wc);
			
			//3. if a wrong continuation was found, try to fix it
			//(add a new edge to a-2-block)
			if(wc != null){
				//add a new edge to a-2-Block
				prepareLogger(Level.INFO);
				FindPossibleEdge findEdgeAlgo = new FindPossibleEdge(algo, wc);
				ActivityPair pair = findEdgeAlgo.runAlgo();

				// With no edge found, fixed stays false and the loop stops, so the output file
				// keeps the EPC that still has this wrong continuation.
				if(pair == null){
					LOG.warn("The wrong continuation "+wc+" couldn't be fixed!");
					fixed = false;
				}
				else{
					fixed = true;
				}
			}
			//no wrong continuation found, so algorithm can finish
			else{
				LOG.info("Algorithm finished. Result written to " + output);
				finished = true;
			}
			
		}while(fixed && !finished);
		
	}
}
