/*
 * Part of the small working replacement of Fast Android Networking (not served): the order in
 * which queued requests are dispatched.
 */
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
