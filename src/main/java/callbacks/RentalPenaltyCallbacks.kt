/*
 * Declares two callbacks: confirm a penalty with its data and payment id, or challenge it.
 */
package callbacks

interface RentalPenaltyCallbacks {
    fun onConfirmPenalty(gsonData: String, paymentId: String)
    fun onChallengePenalty()
}
