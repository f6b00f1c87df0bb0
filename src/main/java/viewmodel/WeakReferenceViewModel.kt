package viewmodel

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/**
 * Holds the referent only weakly, so this ViewModel never keeps it alive.
 */
abstract class WeakReferenceViewModel<N> : ViewModel() {
    private var reference: WeakReference<N>? = null

    fun getReference(): N? {
        // Throws if setReference was never called; returns null once the referent is collected.
        return reference!!.get()
    }

    fun setReference(o: N) {
        this.reference = WeakReference(o)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
