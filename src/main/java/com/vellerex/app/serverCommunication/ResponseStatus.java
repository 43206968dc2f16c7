package com.vellerex.app.serverCommunication;

/**
 * Server response status
 */
public enum ResponseStatus {

    /**
     * Set from the HTTP code: 2xx success, 406 error, anything else unknown.
     */
    SUCCESS,
    ERROR,
    UNKNOWN
}
