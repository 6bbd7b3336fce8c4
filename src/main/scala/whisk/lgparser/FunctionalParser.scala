package whisk.lgparser

import scala.annotation.tailrec
import scala.collection.mutable

/**
 * Parser that walks each network's nodes with Cursors over the chart.
 *
 * @param grammar the networks of the grammar, by name
 * @param input the chart to parse
 */
class FunctionalParser(grammar: Map[String, Network], input: List[Record]) extends Parser {

  // Records found per network and start position, in the order the runs began. A run in progress
  // is stored as empty, so a network calling itself at the same position gets nothing and ends.
  private val scheduled = mutable.LinkedHashMap[(String, Int), List[Record]]()

  /**
   * The input chart plus the network records found so far.
   */
  def chart: List[Record] = input ++ scheduled.values.flatten

  /**
   * One kNETWORK record per way the network matches the chart from the position, computed once.
   */
  def scheduleNetworkAtPosition(network: String, position: Int): List[Record] = {
    scheduled.getOrElse((network, position), {
      scheduled((network, position)) = Nil
      val records = walk(grammar(network), List(new Cursor(network, position)), Nil)
      scheduled((network, position)) = records
      records
    })
  }

  /**
   * Records matching a pattern at a position: the empty pattern without consuming input, a
   * network through scheduling, anything else from the chart records starting there.
   */
  private def matchAt(pattern: Pattern, position: Int): List[Record] = pattern.ntype match {
    case PatternType.kEMPTY => List(new Record(pattern, position, position))
    case PatternType.kNETWORK => scheduleNetworkAtPosition(pattern.value, position)
    case _ => input.filter(r => r.startsAt(position) && r.matches(pattern))
  }

  /**
   * Advances the cursors depth first; each one that reaches END with captured records gives a
   * network record.
   */
  @tailrec
  private def walk(network: Network, cursors: List[Cursor], found: List[Record]): List[Record] = cursors match {
    case Nil => found.reverse
    case cursor :: rest =>
      val node = network.node(cursor.node).get
      if (node.isTerminal)
        walk(network, rest, if (cursor.record.isEmpty) found else new Record(cursor) :: found)
      else {
        val next = for {
          pattern <- node.patterns.toList
          record <- matchAt(pattern, cursor.position)
          link <- node.links
        } yield cursor.advance(link, new Record(record.pattern, record.history, record.start, record.end, node.label))
        walk(network, next ++ rest, found)
      }
  }
}
