package auth.callback

import com.auth0.android.Auth0Exception

/**
 * Callback interface for authentication operations.
 * @param T represents the success type
 * @param U represents the error type
 */
interface AuthCallback<T, U : Auth0Exception> {
    /**
     * Triggered on success
     * @param payload T object to use on success
     */
    fun onSuccess(payload: T)

    /**
     * Triggered on failure
     * @param error U object to use on failure
     */
    fun onFailure(error: U)
}
