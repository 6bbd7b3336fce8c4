package whisk.lgparser

/**
 * Class for Networks of Nodes
 * 
 * @param name the name of the Network
 * @param nodes all the Nodes in the Network
 * 
 * @throws IllegalArgumentException if network does not contain START or END nodes 
 *         or if there is an undefined or duplicate node
 */

case class Network(name:String, nodes:List[Node]) {

	val nodestore = nodes.map(n => n.name -> n).toMap
  
	// This must stay below nodestore. Vals initialize in order, and node() would otherwise see a
	// null map.
	sanityCheck()
  
	/**
	 * Locate a Node by name
	 * 	
	 * @param key the name of the node
	 * @return the node if found, otherwise None
	 */

	def node(key:String):Option[Node] = nodestore.get(key)
	
	/**
	 * return string representation of the the Network
	 * 
	 * @return String representation of the Network
	 */

	override def toString() = name + " [" + nodes + "]"

	/**
	 * return initial node in a network.  This is the node named START; 
	 * if it is missing, an empty START node is returned.
	 */
	
	def initialNode = node("START").getOrElse(Node("START", List(), null, List()))
			

	/**
	 * Check network consistency.
	 * 
	 * Verifies that START and END exist, that all transition nodes point to defined nodes,
	 * and that all nodes have unique names.
	 */

	def sanityCheck() {
		if (node("START") == None) {
			throw new IllegalArgumentException("Missing START node in network " + name)
		}
		if (node("END") == None) {
			throw new IllegalArgumentException("Missing END node in network " + name)
		}
		nodes.foreach(n => {
			// Every link must name a node of this network. Links to other networks are not
			// allowed.
			n.links.foreach(l => {
				if (node(l) == None) {
					throw new IllegalArgumentException("Undefined node in network " + name + ": " + l)
				}
			})
			})
			// toMap keeps only the last node for a repeated name, so duplicates are detected here,
			// not through nodestore.
			nodes.foldLeft(Set[String]())((store, n) => {
				if (store contains n.name) {
					throw new IllegalArgumentException("Duplicate node " + n.name + " in " + name)
				}
				store + n.name
			})
	}
	

	/**
	 * return the set of network names that this network refers to
	 * 
	 * @return list of names of networks called by this network
	 */
	
	def dependencies = for {
		n <- nodes
		m <- n.matches
		// The result is a List, so a network called by several matches appears once per match.
		if m.ntype == PatternType.kNETWORK
	} yield {
	  m.value
	}
	
	/**
	 * return a GraphViz representation of this Network
	 * 
	 * @return string representing Network in GraphViz format
	 */

	def toDot = {
		val nodeText = for (n <- nodes) yield {
			n.toDot
		}
		List("digraph chart {\n",
				"rankdir=LR\n",
				nodeText.mkString,
				"}").mkString
	}

}
