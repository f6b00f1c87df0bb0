package viewmodel

import androidx.lifecycle.ViewModel
import java.lang.ref.WeakReference

/**
 * Holds the referent only weakly, so this ViewModel never keeps it alive.
 */
abstract class WeakReferenceViewModel<N> : ViewModel() {
    private var weakReference: WeakReference<N>? = null

    /**
     * The attached view. Throws if setReference was never called; null once the view is collected.
     */
    protected val reference: N?
        get() = weakReference!!.get()

    fun setReference(o: N) {
        this.weakReference = WeakReference(o)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
