/*
 * Exposes every drawer group as a list, in enum declaration order.
 */
package fr.ixsadex.fragment.base

val menuItems = NavigationMenuGroup.values().toList()
