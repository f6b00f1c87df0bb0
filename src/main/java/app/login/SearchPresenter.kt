/*
 * Posts a keyword and type to the FAQ URL and passes the parsed SearchResponse straight to the
 * view, with no status or success checks; a failed request shows the raw error text.
 */
package app.login

import app.api.ApiClient
import app.api.ApiResponseListener
import app.api.ApiTags
import app.api.ApiUrls
import json.JsonParser
import search.SearchResponse
import viewmodel.WeakReferenceViewModel
import java.util.HashMap

class SearchPresenter : WeakReferenceViewModel<SearchView>(), ApiResponseListener {


    override fun onError(response: String, code: Int, tag: String) {
        reference!!.showMessage(response)
    }

    override fun onResponse(response: String, code: Int, tag: String) {
        // Only FAQ-tagged replies are handled, and any other tag is ignored.
        if (tag == ApiTags.faqTag) {
            val responseData = JsonParser().fromJson(response, SearchResponse::class.java)
            reference!!.onSearchResults(responseData)
        }
    }

    fun searchKeyword(keyword: String, type: String){
        val requestParams = HashMap<String, Any>()
        requestParams["keyword"] = keyword
        requestParams["type"] = type
        ApiClient.post(ApiUrls.faqUrl,requestParams,ApiTags.faqCode,ApiTags.faqTag,this)
    }

}
