/*
 * Two string keys naming the side-menu hamburger click events.
 */
package com.branotec.bl.features.sideMenu.marketing

val SIDE_HAMBURGER_CLICK = "menu_hamburger_click"

val SIDE_MENU_INIT = "menu_hamburger_all_activities_click"
