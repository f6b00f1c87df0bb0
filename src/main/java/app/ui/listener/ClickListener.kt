package app.ui.listener

interface ClickListener {

    /**
     * A click event with no view or payload passed along.
     */
    fun onClick2()
}
