package com.branotec.entities.transaction;

/**
 * The collection of banners of a banner configuration. No caller reads a field of it yet.
 */
public class BannerCollection {
}
