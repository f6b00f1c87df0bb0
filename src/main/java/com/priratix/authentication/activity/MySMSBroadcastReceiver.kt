/*
 * Receives SMS Retriever broadcasts and passes either a code cut from the message text or a
 * timeout to the single listener set through setListener. Only the retrieved-SMS action is
 * handled. Its status picks the callback, and any other status is ignored.
 */
package com.priratix.authentication.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.Objects

class MySMSBroadcastReceiver : BroadcastReceiver() {

    private var listener: SmsListener? = null

    fun setListener(listener: SmsListener) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {

        if (Objects.equals(
                intent.action,
                SmsRetriever.SMS_RETRIEVED_ACTION
            )
        ) {
            val extra = intent.extras

            when ((extra!![SmsRetriever.EXTRA_STATUS] as Status).statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    try {
                        val message = extra.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String

                        if (listener != null) {
                            // The code is the four characters at indices 4 to 7, so "ABC 1234 is
                            // your code" gives "1234". A message shorter than eight characters
                            // throws, and the empty catch drops it with no callback.
                            val splitMessage =
                                message.substring(4, 8)
                            listener?.onCodeReceived(splitMessage)
                        }
                    }catch (e:Exception){

                    }

                }
                CommonStatusCodes.TIMEOUT -> try {
                    // With no listener set, the forced access throws and the exception is only
                    // printed.
                    listener!!.onTimeout()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    interface SmsListener {
        fun onCodeReceived(code: String)
        fun onTimeout()
    }
}
