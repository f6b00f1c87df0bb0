package app.api

interface AuthListener {

    /**
     * WebServiceClient passes back the requestCode it was given as the tag. Success gives the
     * reply body; failure gives text meant for display.
     */
    fun onAuthSuccess(response: String, tag: String)

    fun onAuthFailure(message: String, tag: String)
}
