package fr.ixsadex.fragment

// Interface for detecting the experience when we swipe left or right.
interface SwipedTo{
    fun fromLeft():Boolean
    fun fromRight():Boolean
}
