/*
 * Tests parsing with the ingredient grammar and the built dictionary, and with small networks
 * written inline. Covers dictionary building, partial and full-line parses, parses over fixed
 * charts, a network that calls itself, reading labelled parts, and the DOT and text output. Each
 * annotator takes a grammar and a top network name, then parses a language and tokens or a given
 * chart.
 */
package whisk.lgparser

import org.junit.Assert._
import org.junit.Test

import whisk.lgparser.dict.{DictionaryInitializer, DictionaryProvider, FileTypedDictionaryProvider, SpecialCharactersDictProvider}

class ParserTest {

  /**
   * JUnit builds a new test instance per test method, so this annotator and its dictionary are set
   * up again for each test.
   */
  val annotator = new LinguisticAnnotator("classpath:/grammar", "ingredient")
  // Entries from the file are split on spaces into multi-token keys, and special characters come
  // from a second provider.
  annotator.initDictionary("en", new DictionaryInitializer(List(
    new FileTypedDictionaryProvider("/dict/en.txt", _.split(" ")), new SpecialCharactersDictProvider)))

  /**
   * Parses one network from JSON and keys it by its own name, the grammar shape
   * LinguisticAnnotator takes.
   */
  def grammarOf(json: String): Map[String, Network] = {
    val network = new JSONHandler("classpath:/grammar").parseJSON(json)
    Map(network.name -> network)
  }

  @Test def installsBuiltDictionary(): Unit = {
    val dicts = annotator.scheduler.dicts
    assertEquals(Set("Food"), dicts.dictionaryGet("en", Seq("olive", "oil")))
    assertEquals(Set("Food", "Verb"), dicts.dictionaryGet("en", Seq("salt")))
    assertEquals(Set("Fraction"), dicts.dictionaryGet("en", Seq("½")))
    assertEquals(Set("Fraction"), dicts.dictionaryGet("en", Seq("⅓")))
    // Both providers give "½" a tag, and build must keep the union, not just one set.
    val both = new DictionaryInitializer(List(new SpecialCharactersDictProvider, new DictionaryProvider {
      def fetch = Map(Seq("½") -> Set("Number"))
    })).build
    assertEquals(Set("Fraction", "Number"), both(Seq("½")))
  }

  @Test def parsesLineFromStartOrWhole(): Unit = {
    val line = Seq("2", "cups", "of", "sugar")
    // parseLine keeps parses that start at 0 but may end early, here after three or four tokens.
    assertEquals(List(3, 4), annotator.parseLine("en", line).parses.map(_.end).sorted)
    // parseFullLine keeps only parses that cover the whole line.
    val full = annotator.parseFullLine("en", line)
    assertEquals(List((0, 4)), full.parses.map(p => (p.start, p.end)))
    assertEquals(Map("quantity" -> Seq("2"), "unit" -> Seq("cups"), "food" -> Seq("sugar")), full.parses.head.extractLabels(full.chart))
  }

  @Test def parsesGivenChart(): Unit = {
    // Network pair: START, then a matching "1", then b matching "G", then END.
    val pair = new LinguisticAnnotator(grammarOf("""{"name": "pair", "nodes": [{"name": "START", "links": ["a"]},
      {"name": "a", "matches": ["1"], "links": ["b"]}, {"name": "b", "matches": ["G"], "links": ["END"]}, {"name": "END"}]}"""), "pair")
    val pass = pair.parseChart("pair", ChartProvider.simpleChartPass, 0)
    assertEquals(List((0, 2)), pass.parses.map(p => (p.start, p.end)))
    assertEquals(Seq("1", "G"), pass.parses.head.getTokens(pass.chart))
    // The chart returned is the input chart with the parse records appended after it.
    assertEquals(ChartProvider.simpleChartPass ++ pass.parses, pass.chart)
    assertEquals(pass.parses, pair.parseFullChart("en", ChartProvider.simpleChartPass).parses)
    assertEquals(Nil, pair.parseChart("pair", ChartProvider.simpleChartFail, 0).parses)
    assertEquals(2, pair.chartLength(ChartProvider.simpleChartFail))
  }

  @Test def networkCallingItselfAtSamePositionEnds(): Unit = {
    // START can reach x directly or through l, which calls list again at the same position. That
    // inner run finds nothing and ends, so the only parse is 1 via x, from 0 to 1.
    val list = new LinguisticAnnotator(grammarOf("""{"name": "list", "nodes": [{"name": "START", "links": ["l", "x"]},
      {"name": "l", "matches": [":list"], "links": ["x"]}, {"name": "x", "matches": ["1"], "links": ["END"]}, {"name": "END"}]}"""), "list")
    assertEquals(List((0, 1)), list.parseChart("list", ChartProvider.simpleChartPass, 0).parses.map(p => (p.start, p.end)))
  }

  @Test def readsLabelledParts(): Unit = {
    val out = annotator.parseFullLine("en", Seq("2", "½", "cups", "of", "olive", "oil"))
    val parse = out.parses.head
    assertEquals(1, out.parses.size)
    // The two-token food "olive oil" comes back as one string, while quantity keeps its two
    // tokens.
    assertEquals(Map("quantity" -> Seq("2", "½"), "unit" -> Seq("cups"), "food" -> Seq("olive oil")), parse.extractLabels(out.chart))
    // tokenRange gives the start and end positions in the chart, so olive oil covers 4 to 6.
    assertEquals(List((4, 6)), parse.tokenRange("food"))
    assertEquals(List(Seq("2", "½")), parse.mapTokens("quantity", out.chart))
  }

  @Test def showsNetworksParsesAndCharts(): Unit = {
    val grammar = LinguisticAnnotator.loadGrammar("classpath:/grammar", "ingredient")
    val out = annotator.parseFullLine("en", Seq("2", "cups", "flour"))
    val parse = out.parses.head
    assertTrue(grammar("ingredient").toDot.contains("u [label=\"<Unit>\"]\nu [shape=box]\n"))
    assertTrue(grammar("ingredient").toDot.contains("q -> u\nq -> o\nq -> f\n"))
    assertTrue(parse.parseToDot.contains("0 -> 1 [label=\"<NET quantity> [quantity]\"]\n"))
    assertTrue(parse.parseToDot.endsWith("2 -> 3 [label=\"<TAG Food> [food]\"]\n0 -> 3 [label=\"<NET ingredient>\"]\n\n}"))
    assertTrue(Record.chartToDot(out.chart).contains("1 -> 2 [label=\"<TAG Unit>\"]\n"))
    // prettyPrint opens each nested record on a new line, four spaces deeper per level, with its
    // label in braces.
    assertTrue(parse.prettyPrint(0).startsWith("\n(0 -> 3 <NET ingredient>\n    (0 -> 1 <NET quantity> {quantity}"))
    assertTrue(parse.prettyPrint(0).contains("\n        (0 -> 1 <TAG Number>\n        )\n    )"))
    assertTrue(parse.toString.startsWith("(0 -> 3 <NET ingredient>(List((2 -> 3 <TAG Food> {food})"))
  }
}
