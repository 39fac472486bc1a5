/*
 * Error given to API callbacks: a server code and message, or a wrapped failure with code -1.
 */
package net.ralvito.client.network;

public class ApiException extends Exception {
    private int code;
    private String message;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ApiException(Throwable throwable) {
        super(throwable);
        code = -1;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // For the Throwable constructor this returns null, not the cause's message.
        return message;
    }
}
