package app.ui.listener

interface ClickListener {

    /**
     * The user said yes to the secondary account login; no view or payload is passed along.
     */
    fun onConfirmSecondaryLogin()
}
