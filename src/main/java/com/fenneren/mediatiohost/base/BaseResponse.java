/*
 * Generic serializable envelope for a server reply, holding a numeric code, a message and a
 * payload of type T.
 */
package com.fenneren.mediatiohost.base;

public class BaseResponse<T> extends Sbean {
    public int code;
    public T data;
    public String message;
}
