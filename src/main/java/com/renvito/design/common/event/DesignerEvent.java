/*
 * Carries a DesignerModel in a package-private field; with no getter, only code in the same
 * package can read it.
 */
package com.renvito.design.common.event;

import com.renvito.design.features.designer.model.DesignerModel;

public class DesignerEvent {

    DesignerModel designer;

    public DesignerEvent(DesignerModel designer) {
        this.designer = designer;
    }
}
