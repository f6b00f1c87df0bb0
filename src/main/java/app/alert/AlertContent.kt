/*
 * Holds the title and message text for an alert, both initially empty.
 */
package app.alert

class AlertContent {
    var title: String = ""
    var message: String = ""
}
