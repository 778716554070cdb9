/*
 * Chooses how the executors send parameters: GET query string or POST form body.
 */
package com.valvinia.mobile.commonwizards.branch.server;

public enum RequestMethod {
  GET,
  POST
}
