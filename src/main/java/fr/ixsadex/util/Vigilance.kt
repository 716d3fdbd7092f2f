/*
 * Alert levels, each carrying a one-letter label: red, orange and predict.
 */
package fr.ixsadex.util

enum class Vigilance(val label : String) {
    ROUGE("R"),
    ORANGE("O"),
    PREDICT("P"),
}
