package whisk.lgparser

/**
 * An enumeration for the types of patterns supported by our particular version and dialect
 * of LG.
 */
object PatternType extends Enumeration {
    /**
     * These names are what each value's toString returns; ids follow declaration order.
     */
    val  kEMPTY   = Value("empty")
    val  kTOKEN   = Value("token")
    val  kLEMMA   = Value("lemma")
    val  kPOSTAG  = Value("postag")
    val  kNETWORK = Value("network")
}
