/*
 * Receives notification settings, change confirmations, messages and status checks from
 * NotificationPresenter.
 */
package app.login

import notification.NotificationSettingsResponse

interface NotificationView {

    fun onNotificationSettings(response: NotificationSettingsResponse)

    fun showMessage(message: String?)

    fun handleStatus(status: String):Int

    fun onNotificationChanged(message: String)

}
