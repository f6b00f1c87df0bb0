package app.api

interface AuthListener {

    /**
     * Success gives both a token and an id; failure gives text meant for display.
     */
    fun onAuthSuccess(idToken: String, authId: String)

    fun onAuthFailure(errorTitle: String, errorMessage: String)
}
