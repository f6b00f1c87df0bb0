/*
 * Carries no view fields or variables; it clears the root tag, registers the root and invalidates.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityGeofenceBinding extends StaticBinding {

    public ActivityGeofenceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
