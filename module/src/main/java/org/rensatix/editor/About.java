/*
 * A small Swing frame: creatForm adds a fixed HTML label and a Close button that disposes the
 * frame, then sizes it, centers it and shows it.
 */
package org.rensatix.editor;

import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The About window of the fleet rating editor.
 */
public class About extends JFrame {

    /**
     * The constructor only sets the title; nothing is shown until creatForm runs.
     */
    public About() {
        super("About");
    }

    public void creatForm() {
        JLabel text = new JLabel("<html><b>Fleet Rating</b><br>Editor and viewer of fleet insurance policies<br>"
                + "rated from the client's rating manual.</html>");
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(close, BorderLayout.SOUTH);
        // pack must run before setLocationRelativeTo so that centering uses the real size; a null
        // argument centers on the screen.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
