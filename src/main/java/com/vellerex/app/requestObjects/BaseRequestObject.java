package com.vellerex.app.requestObjects;

/**
 * Interface for objects that can send JSON to server
 */
public interface BaseRequestObject {
    /**
     * Returns this object serialised as a JSON string for a request body.
     */
    String getJSON();
}
