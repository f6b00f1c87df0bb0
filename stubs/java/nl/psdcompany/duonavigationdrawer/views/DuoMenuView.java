/*
 * Part of the small working replacement of the duo navigation drawer (not served): the menu panel
 * that the drawer shows behind its content.
 */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DuoMenuView extends FrameLayout {

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
