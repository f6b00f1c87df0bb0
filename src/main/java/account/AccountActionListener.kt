/*
 * One-method callback that receives the confirmed action as a String.
 */
package account

interface AccountActionListener {
    fun onAccountActionConfirmed(deleteORDeactivate: String)
}
