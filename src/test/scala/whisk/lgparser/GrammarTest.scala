/*
 * Tests grammar loading: the classpath ingredient grammar loads together with the quantity network
 * it calls. JSONHandler must reject a set of bad inputs, each with the exception type shown,
 * whether the grammar is read from a file, from a URL or from a JSON string.
 */
package whisk.lgparser

import java.io.FileNotFoundException
import java.nio.file.{Files, Paths}

import org.junit.Assert._
import org.junit.Test

class GrammarTest {

  /**
   * Node template: the first %s is the node name, the second its single link, and it always
   * matches "x".
   */
  val node = """{"name": "%s", "matches": ["x"], "links": ["%s"]}"""

  /**
   * Every network built here starts with a START node linked to "n", so each test network must
   * define a node named n.
   */
  def network(name: String, nodes: String*): String =
    s"""{"name": "$name", "nodes": [{"name": "START", "links": ["n"]}, ${nodes.mkString(", ")}]}"""

  @Test def loadsNetworkWithTheNetworksItCalls(): Unit = {
    val grammar = LinguisticAnnotator.loadGrammar("classpath:/grammar", "ingredient")
    assertEquals(Set("ingredient", "quantity"), grammar.keySet)
    // dependencies lists the networks that ingredient calls.
    assertEquals(List("quantity"), grammar("ingredient").dependencies)
    assertEquals(Seq(new Pattern("<Number>"), new Pattern("<Fraction>")), grammar("quantity").node("n").get.patterns)
  }

  @Test def rejectsBadGrammars(): Unit = {
    val dir = Files.createDirectories(Paths.get("target", "grammar"))
    // The file is other.json but the network inside is named "pair", and loading it as "other"
    // must fail.
    Files.write(dir.resolve("other.json"), network("pair", node.format("n", "END"), """{"name": "END"}""").getBytes("utf-8"))
    val handler = new JSONHandler(dir.toUri.toString)
    assertThrows(classOf[IllegalArgumentException], () => handler.loadNetwork("other"))
    assertThrows(classOf[FileNotFoundException], () => new JSONHandler("classpath:/grammar").loadNetwork("missing"))
    // The ftp scheme is refused with IllegalArgumentException, not a file error.
    assertThrows(classOf[IllegalArgumentException], () => new JSONHandler("ftp://localhost/grammar").loadNetwork("ingredient"))
    // Truncated JSON may fail with any exception type.
    assertThrows(classOf[Exception], () => handler.parseJSON("{"))
    // A network with no name is rejected.
    assertThrows(classOf[IllegalArgumentException], () => handler.parseJSON("""{"nodes": []}"""))
    // Here n links back to START and no END node exists.
    assertThrows(classOf[IllegalArgumentException], () => handler.parseJSON(network("noend", node.format("n", "START"))))
    // The link points to "x", a node that is never defined.
    assertThrows(classOf[IllegalArgumentException], () => handler.parseJSON(network("link", node.format("n", "x"), """{"name": "END"}""")))
    // Node n is defined twice.
    assertThrows(classOf[IllegalArgumentException], () => handler.parseJSON(network("twice", node.format("n", "END"), node.format("n", "END"), """{"name": "END"}""")))
  }
}
