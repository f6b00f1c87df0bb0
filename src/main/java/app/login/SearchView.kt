/*
 * Receives FAQ search results and error text from SearchPresenter.
 */
package app.login

import search.SearchResponse

interface SearchView {

    fun onSearchResults(response: SearchResponse)

    fun showMessage(message: String)

}
