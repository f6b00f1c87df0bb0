/*
 * Stand-in for Google Play services' task listener of the same name (a host that cannot run here).
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
