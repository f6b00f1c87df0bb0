/*
 * Holds no view fields or variables; the constructor only clears the root tag, registers the root
 * and invalidates.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityCaptureHubImageBinding extends StaticBinding {

    public ActivityCaptureHubImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
