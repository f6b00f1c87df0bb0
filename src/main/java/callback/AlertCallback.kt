/*
 * Declares AlertCallback, an interface with no members at all.
 */
package callback

interface AlertCallback
