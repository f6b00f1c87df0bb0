package auth.callback

import com.auth0.android.authentication.AuthenticationException

/**
 * Callback interface for authentication operations that fail with an [AuthenticationException].
 * @param T represents the success type
 */
interface AuthenticationCallback<T> : AuthCallback<T, AuthenticationException>
