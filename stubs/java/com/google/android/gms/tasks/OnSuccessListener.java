/*
 * Stand-in for Google Play services' task listener of the same name (a host that cannot run here).
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
