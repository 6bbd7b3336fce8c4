/*
 * Supplies a fixed dictionary that tags single characters as Fraction: three literal entries plus
 * each code point from 8528 to 8542.
 */
package whisk.lgparser.dict

class SpecialCharactersDictProvider extends DictionaryProvider {

    override val fetch: Map[Seq[String], Set[String]] = {
        (8528 to 8542).foldLeft(
            Map[Seq[String], Set[String]](
                Seq("¼") -> Set("Fraction"), Seq("½") -> Set("Fraction"), Seq("¾") -> Set("Fraction")
            )
        ){
            (dict, unicode) => {
                dict + (Seq(unicode.toChar.toString) -> Set("Fraction"))
            }
        }
    }
}
