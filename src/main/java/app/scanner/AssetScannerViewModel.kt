package app.scanner

import viewmodel.WeakReferenceViewModel

/**
 * Receives the two button clicks of activity_asset_scanner (ScanAssetBinding): the primary one
 * sends the typed code as the scan, the secondary one, for a code the camera cannot read, opens
 * the field to type it.
 */
class AssetScannerViewModel : WeakReferenceViewModel<AssetScannerViewModel.ScanView>() {

    /** The scanner screen. */
    interface ScanView {
        fun submitTypedCode()
        fun showCodeEntry()
    }

    fun onSubmitCodeClick() {
        reference?.submitTypedCode()
    }

    fun onTypeCodeClick() {
        reference?.showCodeEntry()
    }
}
