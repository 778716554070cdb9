/*
 * Defines an immutable world record pairing a numeric id and worldId with a display title.
 */
package com.branotec.bl.model

data class World(val id : Int, val title : String, val worldId : Int)
