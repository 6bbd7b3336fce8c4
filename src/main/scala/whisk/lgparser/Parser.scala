package whisk.lgparser

/**
 * Implementations provide the whole chart and the records scheduled per network and token
 * position.
 */
trait Parser {
    
    /**
     * Fetch the chart resulting from parsing.
     */
    def chart: Seq[Record]
    
    /**
     * Fetch the records 'scheduled' by the network tag during parsing
     * at a given position (token index).
     */
    def scheduleNetworkAtPosition(network: String, position: Int): Seq[Record]
    
}
