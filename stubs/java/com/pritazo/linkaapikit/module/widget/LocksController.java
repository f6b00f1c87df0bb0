// Stand-in for the lock kit's lock registry (Bluetooth locks are devices): it holds the one link that pairing controllers use.
package com.pritazo.linkaapikit.module.widget;

public class LocksController {

    private static final LocksController INSTANCE = new LocksController();

    /** The Bluetooth link to the locks; the stand-in locks need nothing of it. */
    public final Object lockBLEServiceProxy = new Object();

    public static LocksController getInstance() {
        return INSTANCE;
    }
}
