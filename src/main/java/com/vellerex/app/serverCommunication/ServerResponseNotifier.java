package com.vellerex.app.serverCommunication;

/**
 * Interface for communication between classes
 */
public interface ServerResponseNotifier {

    /**
     * Called on the UI thread after every request, whether it succeeded or not.
     */
    void onServerRequestFinished(ServerResponse serverResponse);

}
