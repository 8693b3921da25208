/*
 * An HTTP DELETE request for Apache HttpClient that can carry a request body, because it extends
 * the entity-enclosing base class.
 */
package com.smart.sdk.android.http.net;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

class DeleteRequest extends HttpEntityEnclosingRequestBase{

	@Override
	public String getMethod() {
		return "DELETE";
	}
	
	public DeleteRequest(final String uri) {
        super();
        // URI.create throws IllegalArgumentException for a malformed uri string.
        setURI(URI.create(uri));
    }

    public DeleteRequest() {
        super();
    }

}
