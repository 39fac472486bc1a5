package net.ralvito.client.util;

public class ErrorReporter {
    /**
     * Does nothing with the error it is given.
     */
    public static void report(final Throwable error) {
        // Errors are currently not reported anywhere.
    }
}
