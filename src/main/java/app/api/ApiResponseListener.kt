package app.api

/**
 * ApiClient passes back the requestCode and tag it was given, so one listener can serve several
 * requests.
 */
interface ApiResponseListener {

    fun onSuccess(response: String, requestCode: Int, tag: String)

    /**
     * errorCode receives the caller's requestCode from ApiClient, not an HTTP status.
     */
    fun onFailure(fallbackMessage: String, errorCode: Int, tag: String)
}
