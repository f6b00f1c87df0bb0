/*
 * Part of the small working replacement of the skeleton loader (not served): a shown placeholder.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    /** Takes the placeholder away and puts back what it stood for. */
    void hide();
}
