/*
 * Unchecked exception for HTTP failures; its four constructors pass the message and cause straight
 * to RuntimeException, so callers need not declare it.
 */
package com.smart.sdk.android.http.exception;

public class HttpException extends RuntimeException {

	private static final long serialVersionUID = 475022994858770424L;

	public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
    
}
