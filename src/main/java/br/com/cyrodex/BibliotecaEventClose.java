/*
 * Runs a caller's action when a frame or dialog is closed with the window's close button or with
 * Escape. On the close-button path, disposal is left to the window's own default close operation.
 * The Escape path runs the action and then disposes the window itself.
 */
package br.com.cyrodex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 *
 * Metodo para evento de fechar para JFrame e JDialog
 *
 */
public class BibliotecaEventClose {

    public static void initEventClose(JFrame frame, Runnable action) {
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                action.run();
            }
        });
        JRootPane meurootpane = frame.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        meurootpane.getRootPane().getActionMap().put("ESCAPE", new AbstractAction("ESCAPE") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The action runs before dispose because dispose does not fire windowClosing, so
                // the listener above would not run on this path.
                action.run();
                frame.dispose();
            }
        });
    }

    /**
     * Dialog counterpart with the same order: action first, then dispose.
     */
    public static void initEventClose(JDialog dialog, Runnable action) {
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                action.run();
            }
        });
        JRootPane meurootpane = dialog.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        meurootpane.getRootPane().getActionMap().put("ESCAPE", new AbstractAction("ESCAPE") {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
                dialog.dispose();
            }
        });
    }

}
