/*
 * Builds one map from token sequences to tag sets by fetching each provider's map in iteration
 * order and merging it into the map built so far.
 */
package whisk.lgparser.dict

import scala.collection.Traversable

class DictionaryInitializer(providers: Traversable[DictionaryProvider]) {

    type Dict = Map[Seq[String], Set[String]]

    def merge(m1: Dict, m2: Dict): Dict = {
        m2.foldLeft(m1) {
            (m, entry) => entry match {
                case (token, tags) =>
                    // A token missing from m starts with an empty set, so tags from both maps are
                    // unioned: merging Map(a -> {x}) with Map(a -> {y}) yields a -> {x, y}.
                    val allTags = (m getOrElse (token, Set.empty[String])) ++ tags
                    m + (token -> allTags)
            }
        }
    }

    /**
     * Tags that several providers give for the same token sequence are joined.
     */
    def build = (providers.foldLeft[Map[Seq[String], Set[String]]](Map.empty) {
        (init_map, prov) => merge(init_map, prov.fetch)
    })
}
