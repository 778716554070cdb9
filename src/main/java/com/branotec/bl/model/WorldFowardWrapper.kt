/*
 * Mutable holder of world navigation settings; every Int field starts at -1 and buildTheWorld at
 * false.
 */
package com.branotec.bl.model

data class WorldFowardWrapper (var goToInnerWorld : Int = -1, var whatWorldGoTo : Int = -1, var buildTheWorld : Boolean = false,
                               var resultCode : Int = -1, var requestCode : Int = -1)
