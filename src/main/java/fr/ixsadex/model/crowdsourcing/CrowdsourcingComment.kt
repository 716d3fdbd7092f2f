/*
 * Keeps one app-wide comment text, which reset() empties and toString() returns as is.
 */
package fr.ixsadex.model.crowdsourcing

object CrowdsourcingComment {

  var text = ""
    set

  fun reset() {
    text = ""
  }

  override fun toString(): String {
    return text
  }
}
