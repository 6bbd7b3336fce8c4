/*
 * Abstraction for a source mapping token sequences to tag sets.
 */
package whisk.lgparser.dict

trait DictionaryProvider {
    def fetch: Map[Seq[String], Set[String]]
}
