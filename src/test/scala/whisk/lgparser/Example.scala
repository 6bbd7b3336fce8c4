package whisk.lgparser

import whisk.lgparser.dict.{DictionaryInitializer, FileTypedDictionaryProvider, SpecialCharactersDictProvider}

/**
 * The README's example: parses the ingredient line given as arguments with the test grammar and
 * dictionary, and prints each full parse and its labelled parts.
 */
object Example {

  def main(args: Array[String]): Unit = {
    val annotator = new LinguisticAnnotator("classpath:/grammar", "ingredient")
    annotator.initDictionary("en", new DictionaryInitializer(List(
      new FileTypedDictionaryProvider("/dict/en.txt", _.split(" ")), new SpecialCharactersDictProvider)))
    val output = annotator.parseFullLine("en", args)
    if (output.parses.isEmpty) println("No full parse of: " + args.mkString(" "))
    for (parse <- output.parses) {
      println(parse.prettyPrint(0))
      println(parse.extractLabels(output.chart))
    }
  }
}
