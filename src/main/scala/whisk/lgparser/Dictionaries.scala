package whisk.lgparser

import org.slf4j.LoggerFactory

import scala.collection.mutable
import scala.collection.immutable

class Dictionaries {

  // Mapping from language to dictionaries for this language
  // Each dictionary is a map from word or phrase to set of strings
  val dictionaries = mutable.HashMap[String, immutable.Map[Seq[String], immutable.Set[String]]]()

  // Initializing logger
  val log = LoggerFactory.getLogger(this.getClass)


  /**
    * Removes all dictionaries associated with given language
    */
  def dictionaryReset(language: String): Unit = {
    dictionaries.remove(language)
  }

  def get(language: String): immutable.Map[Seq[String], immutable.Set[String]] = {

    // An unknown language yields an empty map without being stored, so it does not appear in
    // languages.
    dictionaries.getOrElse(language, immutable.Map.empty[Seq[String], immutable.Set[String]])

  }

  def set(language: String, dictionary: immutable.Map[Seq[String], immutable.Set[String]]): Unit = {
    dictionaries.put(language, dictionary)
  }

  /**
    * Adds new value to dictionary for given language
    *  (if word or phrase for this key already exists value will be extended, if not new key will be created)
    */
  def dictionaryAdd(language: String, token:Seq[String], tag:String): Boolean = {

    val languageDictionary: immutable.Map[Seq[String], immutable.Set[String]] = get(language)

    val tags:immutable.Set[String] = languageDictionary.getOrElse(token, immutable.Set.empty[String])

    // Maps are immutable, so the extended map replaces the language entry; a missing token starts
    // from an empty tag set.
    dictionaries.put(language, languageDictionary + (token -> (tags + tag)))

    true
  }

  /**
    * Get components of dictionary pattern
    */
  def dictionaryGet(language: String, token:Seq[String]): immutable.Set[String] = {

    get(language).getOrElse(token, immutable.Set.empty[String])

  }

  /**
    * Removes tag from the given word or phrase of the language dictionary, always returns true
    */
  def dictionaryRemove(language: String, token:Seq[String], tag:String): Boolean = {

    val languageDictionary: immutable.Map[Seq[String], immutable.Set[String]] = get(language)

    val tags = languageDictionary.getOrElse(token, immutable.Set.empty[String])

    // Set is immutable there is no side effect dictionaries will not be updated if no changes made
    tags.contains(tag) match {
      // A missing token or tag leaves dictionaries untouched, so no empty entry is stored.
      case false =>
      case true =>
        // Removing the last tag keeps the token mapped to an empty set.
        dictionaries.put(language, languageDictionary + (token -> (tags - tag)))
    }

    true
  }

  def languages: immutable.Set[String] = {
    dictionaries.keys.toSet
  }

}
