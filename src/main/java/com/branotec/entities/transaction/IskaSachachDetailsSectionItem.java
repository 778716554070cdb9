/*
 * Adds nothing to IskaSectionItem and inherits its title and line-item list unchanged.
 */
package com.branotec.entities.transaction;

public class IskaSachachDetailsSectionItem extends IskaSectionItem  {
}
