package app.api

/**
 * ApiClient passes back the requestCode and tag it was given, so one listener can serve several
 * requests. The reply body arrives in onResponse, where the presenters parse it; onError gets the
 * text to show when a request fails.
 */
interface ApiResponseListener {

    fun onError(message: String, requestCode: Int, tag: String)

    /**
     * errorCode receives the caller's requestCode from ApiClient, not an HTTP status.
     */
    fun onResponse(response: String, errorCode: Int, tag: String)
}
