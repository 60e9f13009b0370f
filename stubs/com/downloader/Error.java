// Stand-in for PRDownloader, written for this project.
package com.downloader;

/**
 * Why a download failed: either the server answered with an error status, or the connection or
 * the file could not be used.
 */
public class Error {

    private final boolean serverError;
    private final int responseCode;
    private final String serverErrorMessage;
    private final Exception connectionException;

    private Error(boolean serverError, int responseCode, String serverErrorMessage, Exception connectionException) {
        this.serverError = serverError;
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
        this.connectionException = connectionException;
    }

    public static Error server(int responseCode, String message) {
        return new Error(true, responseCode, message, null);
    }

    public static Error connection(Exception e) {
        return new Error(false, 0, null, e);
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return !serverError;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public Exception getConnectionException() {
        return connectionException;
    }

    @Override
    public String toString() {
        return serverError ? "Error{server " + responseCode + ": " + serverErrorMessage + "}"
                : "Error{connection: " + connectionException + "}";
    }
}
