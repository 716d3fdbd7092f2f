package fr.ixsadex.util

import java.math.BigDecimal

/* Description: Converts a Double value to a value with 2 decimals*/

fun Double.roundTo2Decimal(): Double {
    // Built from the decimal string, so 2.675 becomes 2.68, not 2.67.
    return BigDecimal(java.lang.Double.toString(this)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
}
