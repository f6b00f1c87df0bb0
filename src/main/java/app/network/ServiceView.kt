/*
 * Callbacks the presenter calls on its screen: loader and dialog toggles, parsed drop-zone, price,
 * finish and login results, forced logout or update, and error text.
 */
package app.network

import model.BookingFinishResponse
import model.ApiResponse

interface ServiceView {
    fun onShowDialog()

    fun onHideDialog()
    fun onAckSuccess(text: String)
    fun onDropZoneLoaded(id: String)
    fun onDataLoaded()
    fun onHideLoader()
    fun onRefreshRequested()
    fun onDetailsLoaded(details: BookingFinishResponse)
    fun handleCommonResponse(details: ApiResponse)
    fun onStatusMismatch(msg: String)
    fun showError(error: String)
    fun showErrorMessage(error: String)
    fun onNoData()
    fun onForceUpdate(model: ApiResponse)
    fun onForceLogout(model: ApiResponse)
    fun onRetry()
}
