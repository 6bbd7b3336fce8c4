/*
 * Loads a tag dictionary from a classpath resource in which each line is a phrase followed by its
 * tags, separated by pipe characters.
 */
package whisk.lgparser.dict

class FileTypedDictionaryProvider(path: String, tokenise: ((String) => Seq[String])) extends DictionaryProvider {

    override def fetch: Map[Seq[String], Set[String]] = {
        val source = scala.io.Source.fromURL(getClass.getResource(path), "utf-8")
        try source.getLines()
            .foldLeft( Map.empty[Seq[String], Set[String]] ) {
                (dict, line) => {
                    val splitline = line.split("\\|")
                    val token = tokenise(splitline.head)
                    // A repeated phrase merges its tags into the existing set instead of replacing
                    // it.
                    dict + (token -> (dict.getOrElse(token, Set.empty) ++ splitline.tail.toSet))
                }
            }
        finally source.close()
    }
}
