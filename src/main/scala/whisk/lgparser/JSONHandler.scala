package whisk.lgparser

import scala.util.{ Try, Success, Failure }
import scala.io._
import java.io._
import java.net.URI
import play.api.libs.json._
import play.api.libs.functional.syntax._

case class NetworkCase(name: String, nodes: List[NodeCase])
case class NodeCase(name: String, label: Option[String], matches: Option[List[String]], links: Option[List[String]])

/** Handles JSON file/IO operations */
class JSONHandler (defaultUri: String) {
  /**
   * Only name is required; label, matches and links may be absent.
   */
  implicit val nodeCaseFmt: OFormat[NodeCase] = (
    (JsPath \ "name").format[String] and
    (JsPath \ "label").formatNullable[String] and
    (JsPath \ "matches").formatNullable[List[String]] and
    (JsPath \ "links").formatNullable[List[String]]
  )(NodeCase.apply _, unlift(NodeCase.unapply))

  implicit val networkCaseFmt: OFormat[NetworkCase] = (
    (JsPath \ "name").format[String] and
    (JsPath \ "nodes").format[List[NodeCase]]
  )(NetworkCase.apply _, unlift(NetworkCase.unapply))

  var DEBUG = false

  /** Load and parse the network with given name
    * Name should be equal to filename and also to the name of a network in the file. 
    */
  def loadNetwork(name: String): Map[String, Network] = {
    loadNetwork(name, Map[String, Network]())
  }

  /** Read a source whole and close it */
  private def read(source: Source): String = try source.mkString finally source.close()

  /** Load JSON file */
  def loadJSON(name: String): String = {
    // Adds a separator only when needed, e.g. "classpath:/nets" with "foo" gives
    // "classpath:/nets/foo.json".
    val slash = if (defaultUri.endsWith("/")) "" else "/"
    val uri = new URI(defaultUri + slash + name + ".json")

    uri.getScheme() match {
      case "http"  => read(Source.fromURL(uri.toURL(), "utf-8"))
      case "https" => read(Source.fromURL(uri.toURL(), "utf-8"))
      case "file"  => read(Source.fromURI(uri))
      case "classpath" => {
        val netStream = getClass().getResource(uri.getPath())
        // getResource returns null for a missing resource, so turn that into an exception here.
        if (netStream == null)
          throw new FileNotFoundException("Network file: " + uri.getPath())
        read(Source.fromURL(netStream, "utf-8"))
      }
      // Any other scheme, or a URI with no scheme, is rejected.
      case _ => throw new IllegalArgumentException("Illegal URI: " + defaultUri)
    }
  }

  /** Load the network with given name and recursively load dependencies
    * Name should be equal to filename and also to the name of a network in the file. 
    */
  def loadNetwork(name: String, storage: Map[String, Network]): Map[String, Network] = {
    val netstr = loadJSON(name)
    val network = parseJSON(netstr)
    // Storage is keyed by file name and dependencies are looked up by that name, so the network's
    // own name must match it.
    if (name != network.name) {
      throw new IllegalArgumentException("Network name: '" + network.name + "' does not match filename '" + name + "'")
    } else {
      val newStorage = storage + (name -> network)

      // Names already in storage, including this network itself, are skipped, so a dependency
      // cycle back to an ancestor ends instead of recursing forever.
      network.dependencies
        .filter(net => newStorage.get(net) == None)
        .foldLeft(newStorage)((storage, net) => {
          loadNetwork(net, storage)
        })
    }
  }

  /** Parse the network JSON formatted string */
  def parseJSON(jsonStr: String): Network = {
    val json = Try(Json.parse(jsonStr)) match {
      case Success(json) => json
      case Failure(t)    => throw t
    }

    Json.fromJson[NetworkCase](json) match {
      case s: JsSuccess[NetworkCase] => {
        val networkCase = s.get
        // Missing matches and links become empty lists, and a missing label becomes null.
        new Network(networkCase.name, networkCase.nodes.map(nodeCase => 
          Node(nodeCase.name,
               nodeCase.matches.getOrElse(List()),
               nodeCase.label.orNull, // TODO: Node class must be changed to use Option instead of null
               nodeCase.links.getOrElse(List()))))
      }
      case e: JsError => throw new IllegalArgumentException("error while parsing the network " + e.errors)
    }
  }
}
