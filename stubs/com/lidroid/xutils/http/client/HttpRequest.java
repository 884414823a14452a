// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest: only its nested HttpMethod enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only GET and POST here; xUtils 2 also lists PUT, DELETE and other verbs.
     */
    public enum HttpMethod {
        GET, POST
    }
}
