package app.scanner

import androidx.lifecycle.ViewModel

/**
 * Receives the two button clicks of activity_asset_scanner (ScanAssetBinding). What they do comes
 * with the scanner screen; until then a click does nothing.
 */
class AssetScannerViewModel : ViewModel() {
    fun onScanSuccess() {}
    fun onScanFailed() {}
}
