/* Stand-in for xUtils 3's RequestParams (url + form body parameters), written for this project from its callers. */
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    private final String uri;
    private final StringBuilder body = new StringBuilder();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /** Appended in call order; a null value is sent as "null". */
    public void addBodyParameter(String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(encode(name)).append('=').append(encode(String.valueOf(value)));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** "url?k=v&k2=v2" with the values form-encoded; x.http() posts the part after the last '?'. */
    @Override
    public String toString() {
        return uri + "?" + body;
    }
}
