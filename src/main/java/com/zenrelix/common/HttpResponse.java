/*
 * Holds an HTTP status code and response body; the body-only constructor sets the code to 0, which
 * is not a real HTTP status.
 */
package com.zenrelix.common;

final public class HttpResponse
{
    public int code;
    public String body;

    public HttpResponse()
    {
    }

    public HttpResponse(int code, String body)
    {
        this.code = code;
        this.body = body;
    }

    public HttpResponse(String body)
    {
        this.body = body;
        this.code = 0;
    }
}
