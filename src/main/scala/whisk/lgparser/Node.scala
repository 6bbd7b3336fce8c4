package whisk.lgparser

/* An NFA has a single start state and
 * one or more 'accept' states. 
 * We use two special 'nodes' to mark the start (identified by 'START')
 * and end (identifed by 'END')
 */
case class Node(val name: String, val matchlist: Seq[String], val label: String, val linklist: Seq[String]) {

    /**
     * START and nodes with an empty matchlist get one empty pattern; END gets no patterns at all.
     */
    val patterns: Seq[Pattern] = {
        if (name == "START") Seq(Pattern(PatternType.kEMPTY, ""))
        else if (name == "END") Seq.empty
        else if (matchlist.isEmpty) Seq(Pattern(PatternType.kEMPTY, ""))
        else matchlist.map(new Pattern(_))
    } 
    /**
     * END never has outgoing links, whatever its linklist holds.
     */
    val links: Seq[String] = if (name == "END") Seq.empty else linklist
    
    /* Print the contents of this node in dot format
     */
    def toDot(): String = {  
        // Entries are prepended, so the edges come first and the shape last
        var out = List.empty[String]
        if (name == "START") out = (name + " [shape=point]\n") :: out
        else if (name == "END") out = (name + " [shape=circle]\n") :: out
        else out = (name + " [shape=box]\n") :: out

        out = (name + " [label=\"" + matches.map(x => x.toDot).mkString("\n") + "\"]\n") :: out
        
        // Edges are read from linklist rather than links, so any END entries still appear here.
        out = linklist.map(x => name + " -> " + x + "\n").mkString :: out
        return out.mkString
    }
    
    def matches: Seq[Pattern] = patterns
    def matches(m: Pattern): Seq[Pattern] =  
        // Result is empty when no pattern matches m in both type and value.
        patterns.filter(x => x.ntype == m.ntype && x.value == m.value)
        
    def isTerminal: Boolean = (name == "END")
}
