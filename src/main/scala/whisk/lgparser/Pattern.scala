package whisk.lgparser

/**
 * Static methods and values for Pattern below.
 */
object Pattern {
    
    /**
     * The string must be non-empty, and a '<' form needs at least two characters since the second
     * is checked. For example "<NN>" is a POS tag and "<run>" a lemma.
     */
    def arcType(string: String) = string match {
        case "<E>" => PatternType.kEMPTY
        case _ => string.head match  {
            case ':' => PatternType.kNETWORK
            case '<' => 
                if (Character.isUpperCase(string.charAt(1))) PatternType.kPOSTAG 
                else PatternType.kLEMMA
            case _ => PatternType.kTOKEN
        }
    }
    
    def arcValue(string: String) = string match {
        case "<E>" => ""
        case _ => string.head match  {
            case ':' => string.tail
            // Strips the first and last characters, so "<NN>" yields "NN"; the closing '>' is
            // assumed, not checked.
            case '<' => string.substring(1, string.length - 1)
            case _ => string
        }
    }
}

/* A pattern is a token/lemma/etc and associated type (string, lemma, etc). 
 * These are represented in the LG network definitions in a variety of ways which is why we need
 * a separate representation here: 
 *    token: word,
 *    lemma: <word>
 *    part-of-speech: <POS>
 *    network: :LGname
 *    empty
 */

case class Pattern(val ntype: PatternType.Value, val value: String) { 
    
    def this(string: String) = this(Pattern.arcType(string), Pattern.arcValue(string))
          
    def toDot(): String = ntype match {
        case PatternType.kEMPTY => "<E>"
        case PatternType.kNETWORK => ":" + value
        case PatternType.kPOSTAG => "<" + value + ">"
        // Lemmas and POS tags render alike in dot output; only toString tells them apart.
        case PatternType.kLEMMA => "<" + value + ">"
        case PatternType.kTOKEN => "" + value 
    }
    override def toString(): String = ntype match {
        case PatternType.kEMPTY => "<E>"
        case PatternType.kNETWORK => "<NET " + value + ">"
        case PatternType.kPOSTAG => "<TAG " + value + ">"
        case PatternType.kLEMMA => "<LEM " + value + ">"
        case PatternType.kTOKEN => "<TOK " + value + ">"
    }
    
}
