/*
 * HTTP verbs for ServerCommunication; only POST and PUT carry a body.
 */
package com.vellerex.app.serverCommunication;

/**
 * Request types
 */
public enum RequestType {

    GET,
    POST,
    PUT,
    DELETE

}
