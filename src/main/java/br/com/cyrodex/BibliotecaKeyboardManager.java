/*
 * Binds CRUD shortcuts on a window's root pane to methods of the Keyboard interface that the
 * window itself implements, then adds any custom shortcuts registered beforehand. The custom
 * shortcuts live in one static map shared by every window, so a shortcut registered after apply
 * does not reach windows that are already configured.
 */
package br.com.cyrodex;

import br.com.cyrodex.beans.Keyboard;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class BibliotecaKeyboardManager {

    /**
     * Keyed by the keystroke text. The same action instance is installed into every window
     * configured after it is registered, and registering the same text again replaces the earlier
     * action.
     */
    private static final Map<String, AbstractAction> CUSTOM_ACTIONS = new HashMap<>();

    public static void configureKeyboardShortcuts(JComponent component, Keyboard keyboard) {
        InputMap inputMap = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = component.getActionMap();

        configureDefaultActions(inputMap, actionMap, keyboard);

        // Custom entries are applied after the defaults, so a custom "ctrl N" maps that keystroke
        // to itself in the input map and takes it away from "novo".
        for (Map.Entry<String, AbstractAction> entry : CUSTOM_ACTIONS.entrySet()) {
            inputMap.put(KeyStroke.getKeyStroke(entry.getKey()), entry.getKey());
            actionMap.put(entry.getKey(), entry.getValue());
        }
    }

    private static void configureDefaultActions(InputMap inputMap, ActionMap actionMap, Keyboard keyboard) {
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK), "novo");
        actionMap.put("novo", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                keyboard.novo();
            }
        });

        // Because the bindings use WHEN_IN_FOCUSED_WINDOW, a focused text field handles its own
        // Ctrl+A and Ctrl+V first. The Shift variants keep these shortcuts apart from those keys.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), "alterar");
        actionMap.put("alterar", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                keyboard.alterar();
            }
        });

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), "visualizar");
        actionMap.put("visualizar", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                keyboard.visualizar();
            }
        });

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_DOWN_MASK), "excluir");
        actionMap.put("excluir", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                keyboard.excluir();
            }
        });

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK), "duplicar");
        actionMap.put("duplicar", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                keyboard.duplicar();
            }
        });
    }

    public static void addCustomShortcut(String keyStroke, AbstractAction action) {
        CUSTOM_ACTIONS.put(keyStroke, action);
    }

    public static void apply(JFrame frame) {
        // Rejects the window before any binding is made, because every default action calls back
        // into the window through Keyboard.
        if (!(frame instanceof Keyboard)) {
            throw new IllegalArgumentException("O tela não implementou 'Keyboard interface'");
        }
        configureKeyboardShortcuts(frame.getRootPane(), (Keyboard) frame);        
    }

    public static void apply(JDialog dialog) {
        if (!(dialog instanceof Keyboard)) {
            throw new IllegalArgumentException("O tela não implementou 'Keyboard interface'");
        }
        configureKeyboardShortcuts(dialog.getRootPane(), (Keyboard) dialog);        
    }
}
