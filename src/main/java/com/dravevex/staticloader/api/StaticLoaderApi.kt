/*
 * Declares an empty interface that implementers have no calls to provide.
 */
package com.dravevex.staticloader.api

interface StaticLoaderApi {

}
