package whisk.lgparser

import PatternType._

/**
 * Data structure to record activity of the parser. It also records the
 * network id as a "pattern" that matches a particular token sequence.
 */
class Record(val pattern: Pattern, val history: List[Record], val start: Int, val end: Int, val label: String) {
  val ntype = pattern.ntype
  val value = pattern.value
  val INVALID = -1

  /**
   * Creates a record with an empty history
   *
   * @param pattern  Pattern that matched
   * @param start    Start token position
   * @param end      End position
   * @param label    Label of the pattern (may be null)
   */
  def this(pattern: Pattern, start: Int, end: Int, label: String) {
    this(pattern, List(), start, end, label)
  }

  def this(pattern: Pattern, start: Int, end: Int) = {
    this(pattern, start, end, null)
  }

  /**
   * Creates an unlabeled record with the given history
   */
  def this(pattern: Pattern, history: List[Record], start: Int, end: Int) = {
    this(pattern, history, start, end, null)
  }

  /**
   * Records a network from a cursor. The record starts where the first
   * recorded item of the cursor starts and ends at the cursor position.
   */
  def this(cursor: Cursor) = {
  	// cursor.record must be non-empty, because last throws on an empty list. The oldest recorded
  	// item is at the end of the list.
  	this(new Pattern(kNETWORK,cursor.network), cursor.record, cursor.record.last.start, cursor.position, null)
  }

  /**
   * Create an arc (for the parse graph).
   */
  def this(value: String, ntype: PatternType.Value, start: Int, end: Int) = {
    this(new Pattern(ntype, value), start, end)
  }

  def isValid = {
    end != INVALID
  }

  /**
   * History is ignored, so records with the same span, pattern and label are equal even if derived
   * differently. hashCode uses the same four fields to stay consistent.
   */
  override def equals(o: Any) = o match {
    case that: Record => pattern == that.pattern &&
      start == that.start &&
      end == that.end &&
      label == that.label
    case _ => false
  }

  override def hashCode() = {
    // Start and end are boxed to pass them as Object varargs.
    java.util.Objects.hash(label, pattern, start.asInstanceOf[Object], end.asInstanceOf[Object])
  }

  override def toString() = {
    "(" + start + " -> " + end + " " + pattern + Option(label).fold("")(" {" + _ + "}") + (if (history.isEmpty) "" else s"($history)") + ")"
  }

  /**
   * Matches this arc against a pattern
   *
   * @param pattern   Pattern to match
   * @return  Boolean
   */
  def matches(pattern: Pattern): Boolean = {
    this.pattern == pattern
  }

  /**
   * Walks the parse tree and collects all explicitly annotated patterns into a map. The values
   * are the raw stream of tokens that are matched.
   *
   * @param chart   The parse chart
   * @return        A map of labels to tokens
   */
  def extractLabels(chart: List[Record]): collection.immutable.Map[String, Seq[String]] = {
    extractLabels2(chart, collection.immutable.Map[String, Seq[String]]())
  }

  def extractLabels2(chart: List[Record], acc: collection.immutable.Map[String, Seq[String]]): collection.immutable.Map[String, Seq[String]] = {
    val newAcc = label match {
      case null => acc
      case "" => acc
      case _ => acc + (label -> getTokens(chart))
    }
    // Each recursive result is merged over newAcc, so when a label occurs more than once, the
    // tokens from the occurrence visited last win.
    history.foldLeft(newAcc)((seed, subtree) => newAcc ++ subtree.extractLabels2(chart, seed))
  }

  /**
   * Walks the tree, finds *all* instances of the labeled pattern and returns the token ranges.
   *
   * @param label Label name
   * @return      A list of ranges (start -> end offsets)
   */
  def tokenRange(label: String): List[(Int, Int)] = {
    val subtree = extractSubtreeByLabel(label)
    subtree.map(r => (r.start, r.end))
  }

  /**
   * Walks the tree, finds *all* instances of the labeled pattern and returns them
   * mapped into tokens.
   *
   * @param label Label name
   * @param chart The parse chart
   * @return      A list of sequences (each sequence is a list of tokens that match the labeled pattern)
   */
  def mapTokens(label: String, chart: List[Record]): List[Seq[String]] = {
    val subtree = extractSubtreeByLabel(label)
    subtree.map { _.getTokens(chart) }
  }

  /**
   * Walks the parse tree and extracts all records that matched a labeled (named entity)
   * pattern.
   *
   * @param aLabel Label name
   * @return All exact matches that have that label
   */
  def extractSubtreeByLabel(aLabel: String): List[Record] = {
    extractSubtreeByLabel2(aLabel, Nil)
  }

  def extractSubtreeByLabel2(aLabel: String, acc: List[Record]): List[Record] = {
    label match {
      // A match is not searched further, so a same-labeled record nested inside it is not
      // returned. Results are prepended, so later siblings come first.
      case `aLabel` => this :: acc
      case _ => history.foldLeft(acc)((seed, subtree) => subtree.extractSubtreeByLabel2(aLabel, seed))
    }
  }

  /**
   * Finds and returns *all* terminal nodes below this arc's history.
   *
   */
  def terminalArcs(tree: List[Record]): List[Record] = {
    // The tree argument is not used. Any ntype other than the five listed throws a MatchError.
    history.foldLeft(List.empty[Record])((seed, r) => r.ntype match {
      case `kNETWORK` => r.terminalArcs(r.history) ++ seed
      case `kEMPTY` => seed
      case `kTOKEN` | `kLEMMA` | `kPOSTAG` => r :: seed
    })
  }

  /**
   * Maps a subtree into a list of tokens. This can be used to
   * reconstruct the actual token sequence that is covered by the
   * subtree.
   *
   * @param chart The parse chart
   * @return      The sequence of tokens covered by the subtree
   */
  def getTokens(chart: List[Record]): Seq[String] = {
    val terminals = ntype match {
      case `kNETWORK` => terminalArcs(history)
      case _ => List(this)
    }
    // Each terminal maps to the chart kTOKEN record with exactly its span, so a lemma or POS-tag
    // arc yields the token it covers. Terminals with no such token are dropped. Sorting by start
    // restores text order, e.g. spans (2,3),(0,1) give the token at 0 first. distinct then removes
    // repeats.
    terminals.foldLeft(List.empty[Record])((acc, r1) => chart.filter(_.ntype == kTOKEN).find(r2 => r1.start == r2.start && r1.end == r2.end) match {
      case Some(r) => r :: acc
      case None => acc
    }).sortBy(_.start).distinct.map(_.value)
  }

  def startsAt(position: Int): Boolean = {
    start == position
  }

  def startsWithin(first: Int, second: Int): Boolean = {
    first <= start && start < second
  }

  /**
   * For debugging. Pretty prints the parse graph
   *
   * @param indent  Indentation (for recursive calls)
   * @return        A printable string representing the parse
   */
  def prettyPrint(indent: Int): String = {
    "\n" + spaces(indent) + "(" + start + " -> " + end + " " + pattern + (if (label == null) "" else (" {" + label + "}")) + history.:\("") {
      (item, seed) => seed + spaces(indent) + item.prettyPrint(indent + 4)
    } + "\n" + spaces(indent) + ")"
  }

  def spaces(howMany: Int) = {
    " " * howMany
  }

  /**
   * Converts the parse output to a dot representation (for graph viz).
   *
   * @return  String Dot output
   */
  def parseToDot(): String = {
    val lines = "digraph chart {\n" :: "rankdir=LR\n" :: toDot2("\n}" :: Nil)
    lines.mkString
  }

  /**
   * Helper method for recursion. Prepends the dot edges of the subtree
   * to the given lines.
   */
  def toDot2(lines: List[String]): List[String] = {
    val graphLabel = label match {
      case "" => pattern // no annotation
      case null => pattern // same
      case _ => pattern + " [" + label + "]"
    }

    // An INVALID end emits no edge for this record, but its history still emits edges.
    val newLines = end match {
      case INVALID => lines
      case _ => (start + " -> " + end + " [label=\"" + graphLabel + "\"]\n") :: lines
    }

    // Subtree edges are placed before this record's own edge.
    history./:(Nil: List[String])((seed, subtree) => subtree.toDot2(seed)) ++ newLines
  }
}

object Record {

  def chartToDot(chart: List[Record]): String = {
    // Every chart record emits its whole subtree, so edges shared by several records appear more
    // than once.
    val lines = "digraph chart {\n" :: "rankdir=LR\n" :: chart.map(r => r.toDot2(Nil).mkString).mkString :: "}" :: Nil
    lines.mkString
  }
}
