package whisk.lgparser

import org.slf4j.LoggerFactory

import whisk.lgparser.dict.DictionaryInitializer

case class ParserOutput(parses: List[Record], chart: List[Record])

object LinguisticAnnotator {
  def loadGrammar(url:String, initialNet:String) : Map[String, Network] = {
    val jsonHandler = new JSONHandler(url)
    jsonHandler.loadNetwork(initialNet)
  }
}

/**
 * Class for parsing individual lines and chunks using a LanguageGrid
 *
 * @param grammar the networks of the grammar, by name
 * @param initialNetwork name of the first network to execute
 *
 *@constructor create a new annotator with a grammar and initial network
 *
 */
class LinguisticAnnotator(grammar:Map[String, Network], initialNetwork : String) {

  /**
   * create a new annotator with a grammar and initial network
   *
   * @param defaultURIPath location the grammar is loaded from
   * @param initialNetwork name of the first network to execute

   */
  def this(defaultURIPath: String, initialNetwork: String) = this(LinguisticAnnotator.loadGrammar(defaultURIPath, initialNetwork), initialNetwork)

  val log = LoggerFactory.getLogger(getClass)
  val dictionaries = new Dictionaries
  /**
   * The scheduler gets this same Dictionaries instance, which initDictionary fills later.
   */
  val scheduler = new Scheduler(dictionaries)
        
  /**
   * Initialize a language's dictionary with a dictionaryLoader
   * @param language language the dictionary belongs to
   * @param loader dictionary loader object
   */
  def initDictionary(language : String,  loader:DictionaryInitializer) {
    this.dictionaries.set(language, loader.build)
  }
  

  /**
   * Parse a pre-allocated chart. This method is public for testing purposes
   * 
   * @param network name of the network to run
   * @param chart
   * @param start position to start parsing at
   * @return ParserOutput object 
   */
  def parseChart(network:String, chart: List[Record], start:Int) ={
    val parser = new FunctionalParser(grammar, chart)
    // Scala evaluates arguments left to right, so parser.chart is read after scheduling and
    // includes what the run added.
    ParserOutput(parser.scheduleNetworkAtPosition(network, start), parser.chart)
  }

  /**
   * Run the parser on a single input line and return full parses
   * 
   * @param language language of the input
   * @param line : a sequence of strings representing tokens
   * @return a ParserOutput object 
   */

  def parseFullLine(language: String, line: Seq[String]) = {
    val chart = scheduler.prepareChart(language, line)
    parseFullChart(language, chart)
  }
  
  /**
   * Run the parser on a single input line
   * 
   * @param language language of the input
   * @param line : a sequence of strings representing tokens
   * @return a ParserOutput object 
   */

  def parseLine(language:String, line: Seq[String]) = {
    val chart = scheduler.prepareChart(language, line)
    // This keeps every parse starting at 0, including ones that do not span the whole line.
    parseChart(initialNetwork, chart, 0)
  }
  
  /** Run the parser on a pre-tokenized chart and return full parses 
   * 
   *  @param chart  the input chart
   *  @return all complete parses in the chart
   */
  
   def parseFullChart(language:String, chart:List[Record]) = {
    // The length is taken from the input chart before parsing, so records the parser adds cannot
    // change it.
    val length = chartLength(chart)
    val output = parseChart(initialNetwork, chart,0)
    // A full parse must end at the rightmost position of the input chart. Partial parses that stop
    // early are dropped, but the chart is still returned unfiltered.
    ParserOutput(output.parses.filter(_.end == length), output.chart)
  }
    
  /** Compute the length spanned by a chart
   * 
   *  @param chart  a list of records
   *  @return the input length spanned by the chart
   */
  
  def chartLength(chart:List[Record]) = {
    // The span is the largest record end, not the record count. For ends 2, 5 and 3 it gives 5. An
    // empty chart gives 0.
    chart.foldLeft(0)((seed,item) => seed.max(item.end))
  }

}
