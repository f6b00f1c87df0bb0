/* Stand-in for the Auth0 SDK (a sign-in host that cannot run here): a request started with a callback. */
package com.auth0.android.request;

import com.auth0.android.Auth0Exception;
import com.auth0.android.callback.Callback;

public interface Request<T, U extends Auth0Exception> {

    void start(Callback<T, U> callback);
}
