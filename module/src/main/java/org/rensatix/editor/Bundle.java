/*
 * Static accessors for localized texts: each method asks NbBundle for one fixed key, resolved
 * against the resource bundle that belongs to this class's package, so callers use methods instead
 * of raw key strings.
 */
package org.rensatix.editor;

import org.openide.util.NbBundle;

/**
 * Accessors for the localized messages of this package.
 */
class Bundle {

    static String CTL_AboutActionListener() {
        return NbBundle.getMessage(Bundle.class, "CTL_AboutActionListener");
    }

    static String CTL_CustomerDeleteActionListener() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerDeleteActionListener");
    }

    static String CTL_CustomerEditorAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerEditorAction");
    }

    static String CTL_CustomerEditorTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerEditorTopComponent");
    }

    static String CTL_CustomerPopulateActionListener() {
        return NbBundle.getMessage(Bundle.class, "CTL_CustomerPopulateActionListener");
    }

    static String CTL_UsermanualActioinListener() {
        return NbBundle.getMessage(Bundle.class, "CTL_UsermanualActioinListener");
    }

    static String HINT_CustomerEditorTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_CustomerEditorTopComponent");
    }

    /**
     * The private constructor keeps the class a holder of static methods only, with no instances.
     */
    private Bundle() {
    }
}
