/*
 * Builds a chart of Record spans from a token sequence, one position at a time. At each position,
 * punctuation gets fixed Punct and lemma records. Each prefix of the remaining tokens that the
 * dictionary knows adds tag, lemma and token records, and a token with no match falls back to a
 * Number or Unknown tag.
 */
package whisk.lgparser

import org.slf4j.LoggerFactory
import org.apache.commons.lang3.math.NumberUtils.isNumber

class Scheduler(val dicts: Dictionaries) {
    val log = LoggerFactory.getLogger(getClass)

    def this() = this(new Dictionaries())

    def prepareChart(language: String, tokens: Seq[String]): List[Record] = {
        prepareChart(language, tokens, 0, List.empty[Record])
    }

    def prepareChart(language:String, tokens: Seq[String], position: Int, chart: List[Record]): List[Record] = {
        // Recursion ends once every token is consumed. distinct drops duplicate records, and
        // because records are prepended, later positions come first in the chart.
        if (tokens isEmpty) {
            chart distinct
        } else {
            val lemmas = Map(
                "." -> "stop",
                "," -> "comma",
                "+" -> "plus",
                "/" -> "slash",
                ":" -> "colon",
                ";" -> "semicolon",
                "(" -> "openbracket",
                ")" -> "closebracket",
                "%" -> "percent",
                "-" -> "dash")

            val ch = lemmas.get(tokens.head) match {
                case None => chart
                case Some(lemma) => new Record("Punct", PatternType.kPOSTAG, position, position + 1) ::
                                    new Record(lemma, PatternType.kLEMMA, position, position + 1) :: chart
            }

            // These prefixes run from empty up to all remaining tokens; for tokens [a, b] at
            // position 3, a dictionary hit on [a, b] yields records spanning 3 to 5.
            val candidates = (0 to tokens.size) map { i => tokens.slice(0, i) }
            val elegible = (candidates map { t => (t, dicts.dictionaryGet(language, t)) }).filterNot{ case(k,v) => v.isEmpty }
            val source = if (!elegible.isEmpty) {
                elegible
            } else {
                // This is reached only when no prefix matched, so the head token still gets a
                // one-token span.
                val tag = if(isNumber(tokens.head)) "Number" else "Unknown"
                Seq((Seq(tokens.head), Set(tag)))
            }

            // add to chart
            val newChart = source.foldLeft(ch)( (ch, entry) => {
                val (token, tags) = entry
                val posAdded = tags.foldLeft(ch)((c, pos) => new Record(pos, PatternType.kPOSTAG, position, position + (token size)) :: c)
                new Record(token.mkString(" ").toLowerCase(), PatternType.kLEMMA, position, position + (token size)) ::
                new Record(token.mkString(" "), PatternType.kTOKEN, position, position + (token size)) :: posAdded
            })

            prepareChart(language, tokens.tail, position+1, newChart)
        }
    }
}
