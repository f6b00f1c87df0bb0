/*
 * Callbacks for a list's refresh, its search text, and the start and end of loading.
 */
package app.ui.listener

interface ListListener {

    fun onRefresh()

    fun onSearch(searchText: String)

    fun onLoadStarted()

    fun onLoadFinished()
}
