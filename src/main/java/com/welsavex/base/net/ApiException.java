/*
 * Unchecked exception pairing a message with a numeric code.
 */
package com.welsavex.base.net;

public class ApiException extends RuntimeException {

	public final int code;

	public ApiException(String message, int code) {
		super(message);
		this.code = code;
	}
}
