package com.welsavex.base.net;

/**
 * The envelope every server answer comes in: a status code, a message and the payload.
 */
public class HttpResult<T> {

	/**
	 * The code of a successful answer.
	 */
	public static final int SUCCESS_CODE = 200;

	public int code;

	public String message;

	public T data;

	public boolean isSuccess() {
		return code == SUCCESS_CODE;
	}
}
