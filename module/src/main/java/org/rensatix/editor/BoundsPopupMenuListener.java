/*
 * Reshapes a combo box's popup each time it is about to show. On the next event-loop turn it
 * reaches the popup through the combo's UI, can allow a horizontal scroll bar, sizes the list with
 * Combo.adjustPopupWidth, then keeps the width at least the combo's own width and within an
 * optional cap, and can move the popup above the combo. The four settings are fixed at
 * construction, so one instance can serve several combos, as Combo does.
 */
package org.rensatix.editor;

import java.awt.Dimension;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Widens the popup of a combo box to its longest item when it opens.
 */
public class BoundsPopupMenuListener implements PopupMenuListener {

    private final boolean scrollBarRequired;
    private final boolean popupWider;
    private final int maximumWidth;
    private final boolean popupAbove;

    public BoundsPopupMenuListener(boolean scrollBarRequired, boolean popupWider, int maximumWidth, boolean popupAbove) {
        this.scrollBarRequired = scrollBarRequired;
        this.popupWider = popupWider;
        this.maximumWidth = maximumWidth;
        this.popupAbove = popupAbove;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        JComboBox box = (JComboBox) e.getSource();
        // Deferred to the next event-loop turn, after this opening of the popup has been prepared.
        SwingUtilities.invokeLater(() -> {
            Object child = box.getUI().getAccessibleChild(box, 0);
            if (!(child instanceof JPopupMenu)) {
                return;
            }
            JPopupMenu popup = (JPopupMenu) child;
            JScrollPane scrollPane = (JScrollPane) popup.getComponent(0);
            if (scrollBarRequired) {
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            }
            if (popupWider) {
                Combo.adjustPopupWidth(box, box.getFontMetrics(box.getFont()));
            }
            Dimension size = scrollPane.getPreferredSize();
            size.width = Math.max(size.width, box.getWidth());
            // A maximumWidth of zero or less means no cap; Combo passes -1.
            if (maximumWidth > 0) {
                size.width = Math.min(size.width, maximumWidth);
            }
            scrollPane.setPreferredSize(size);
            scrollPane.setMaximumSize(size);
            popup.setPreferredSize(null); // the height follows the items of this opening, not of the first one
            popup.setPopupSize(size.width, popup.getPreferredSize().height);
            if (popupAbove) {
                // Moves the popup so its bottom edge meets the combo's top edge, using the popup's
                // current height.
                popup.setLocation(box.getLocationOnScreen().x, box.getLocationOnScreen().y - popup.getHeight());
            }
        });
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
