/*
 * Carries a failure of the HTTP request layer as a checked exception, tagged with an ErrorType and
 * optionally with the CNetworkResponse that caused it.
 */
package com.qihoo.around.fanbu.http;

public class CError extends Exception {

    private static final String DEFUALT_ERROR_MSG = "defualt_error_msg";
    private static final long serialVersionUID = 1;

    /**
     * Stays null unless setNetworkResponse is called; none of the constructors fill it.
     */
    private CNetworkResponse networkResponse = null;

    private ErrorType errorType = null;

    /**
     * Both this constructor and the next wrap a fresh Exception holding the same message as the
     * cause, so getCause() on them is never null.
     */
    public CError(ErrorType type) {
        super(DEFUALT_ERROR_MSG, new Exception(DEFUALT_ERROR_MSG));
        errorType = type;
    }

    public CError(ErrorType type, final String detailMessage) {
        super(detailMessage, new Exception(detailMessage));
        this.errorType = type;
    }

    public CError(ErrorType type, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorType = type;
    }

    public CNetworkResponse getNetworkResponse() {
        return networkResponse;
    }

    public void setNetworkResponse(CNetworkResponse networkResponse) {
        this.networkResponse = networkResponse;
    }

    /**
     * Lazily replaces a null type, whether passed to a constructor or to the setter, with
     * UNKNOWN_ERROR, so callers never get null back.
     */
    public ErrorType getErrorType() {
        if (errorType == null) {
            errorType = ErrorType.UNKNOWN_ERROR;
        }
        return errorType;
    }

    /**
     * Prints the raw errorType field, so it can show null where getErrorType would report
     * UNKNOWN_ERROR.
     */
    @Override
    public String toString() {
        return "CError{" +
                "networkResponse=" + networkResponse +
                ", errorType=" + errorType +
                '}' + super.toString();
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public static enum ErrorType {
        URL_IS_NULL,
        NETWORK_IS_UNVALID,
        IO_EXCEPTION,
        DATA_FORMAT_ERROR,
        SERVER_ERROR_4XX,
        SERVER_ERROR_5XX,
        SERVER_ERROR_OTHER,
        UNKNOWN_ERROR
    }
}
