/*
 * Undecorated window holding a padded "Loading policy ..." label, packed to the label's size and
 * centred on the screen when constructed.
 */
package org.rensatix.editor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Small window shown while a policy loads.
 */
public class Progressc extends JWindow {

    public Progressc() {
        JLabel label = new JLabel("Loading policy ...");
        label.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        getContentPane().add(label);
        pack();
        setLocationRelativeTo(null);
    }
}
