package com.branotec.entities.core;

import java.io.Serializable;

/**
 * Interface for connector data types that support place holders.
 */
public interface ConnectorDataType extends Serializable {

    /**
     * Gets the place holder.
     *
     * @return the place holder
     */
    public String getPlaceHolder();

    /**
     * Sets the place holder.
     *
     * @param placeHolder
     *            the new place holder
     */
    public void setPlaceHolder(String placeHolder);
}
