/*
 * Marks domains longer than two characters that end in "10", such as "3310", as submersive.
 */
@file:JvmName("CurrentPhenomenonMapperKt")

package fr.ixsadex.mapper

import fr.ixsadex.rest.wsft.model.SubdomainCurrentPhenomenon

internal fun SubdomainCurrentPhenomenon.isSubmersivePhenomenon() = domain.length > 2 && domain.endsWith("10")
