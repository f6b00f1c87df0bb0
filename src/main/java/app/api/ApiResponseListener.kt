package app.api

/**
 * ApiClient passes back the requestCode and tag it was given, so one listener can serve several
 * requests. The reply body arrives in onFailure, where the presenters parse it; onSuccess gets the
 * text to show when a request fails.
 */
interface ApiResponseListener {

    fun onSuccess(message: String, requestCode: Int, tag: String)

    /**
     * errorCode receives the caller's requestCode from ApiClient, not an HTTP status.
     */
    fun onFailure(response: String, errorCode: Int, tag: String)
}
