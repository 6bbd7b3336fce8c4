package whisk.lgparser.dict

import scala.collection.Traversable

class DictionaryInitializer(providers: Traversable[DictionaryProvider]) {

    type Dict = Map[String, Set[String]]

    def merge(m1: Dict, m2: Dict): Dict = {
        m2.foldLeft(m1) {
            (m, entry) => entry match {
                case (token, tags) =>
                    val allTags = (m getOrElse (token, Set.empty[String])) ++ tags
                    m + (token -> allTags)
            }
        }
    }

    /**
     * Because of ++, a later provider's tags for the same token sequence replace earlier ones
     * instead of being joined.
     */
    def build = (providers.foldLeft[Map[Seq[String], Set[String]]](Map.empty) {
        (init_map, prov) => init_map ++ prov.fetch
    })
}
