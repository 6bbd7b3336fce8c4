/*
 * Tests two things: editing entries in Dictionaries by hand, and Scheduler.prepareChart turning
 * tokens into TOK, LEM and TAG records over token positions.
 */
package whisk.lgparser

import org.junit.Assert._
import org.junit.Test

class DictionaryTest {

  @Test def editsDictionariesByHand(): Unit = {
    val dicts = new Dictionaries
    dicts.dictionaryAdd("en", Seq("cups"), "Unit")
    dicts.dictionaryAdd("en", Seq("cups"), "Noun")
    dicts.dictionaryRemove("en", Seq("cups"), "Noun")
    // Removing from a language that was never added ("fr") must not register it, so languages
    // stays just "en" below.
    dicts.dictionaryRemove("fr", Seq("tasse"), "Unit")
    assertEquals(Set("Unit"), dicts.dictionaryGet("en", Seq("cups")))
    assertEquals(Set("en"), dicts.languages)
    // Resetting drops the language and all its entries.
    dicts.dictionaryReset("en")
    assertEquals(Set(), dicts.languages)
    assertEquals(Set(), dicts.dictionaryGet("en", Seq("cups")))
  }

  @Test def preparesChartFromDictionary(): Unit = {
    val dicts = new Dictionaries
    dicts.dictionaryAdd("en", Seq("cups"), "Unit")
    dicts.dictionaryAdd("en", Seq("olive", "oil"), "Food")
    // Per the expected set, "Cups" gets lemma "cups" but tag Unknown, "olive oil" spans 3 to 5
    // with no separate record at 3 to 4, and "," also gets the lemma comma with tag Punct.
    val chart = new Scheduler(dicts).prepareChart("en", Seq("2", "Cups", "cups", "olive", "oil", ","))
    assertEquals(Set(
      "(0 -> 1 <TOK 2>)", "(0 -> 1 <LEM 2>)", "(0 -> 1 <TAG Number>)",
      "(1 -> 2 <TOK Cups>)", "(1 -> 2 <LEM cups>)", "(1 -> 2 <TAG Unknown>)",
      "(2 -> 3 <TOK cups>)", "(2 -> 3 <LEM cups>)", "(2 -> 3 <TAG Unit>)",
      "(3 -> 5 <TOK olive oil>)", "(3 -> 5 <LEM olive oil>)", "(3 -> 5 <TAG Food>)",
      "(4 -> 5 <TOK oil>)", "(4 -> 5 <LEM oil>)", "(4 -> 5 <TAG Unknown>)",
      "(5 -> 6 <TOK ,>)", "(5 -> 6 <LEM ,>)", "(5 -> 6 <TAG Unknown>)", "(5 -> 6 <LEM comma>)", "(5 -> 6 <TAG Punct>)"
    ), chart.map(_.toString).toSet)
    // The chart must hold no duplicate records.
    assertEquals(chart.size, chart.distinct.size)
  }
}
