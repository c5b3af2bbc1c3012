/*
 * Static Swing helpers for screens: focus movement with Enter and the arrow keys, closing on
 * Escape, window icons, table sorting, cell alignment, required-field checks, enabling groups of
 * fields, picking a file and showing message dialogs. Helpers that take panels act only on each
 * panel's direct children, so components inside nested containers are left untouched. The
 * validation methods pass one flag through the private validar helpers. Those helpers can set the
 * flag to true but never back to false, so the result is true when any field is unfilled, and
 * every unfilled field gets a red border, not just the first.
 */
package br.com.cyrodex;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class BibliotecaComponents {

    /**
     * Applies the same key setup as considerarEnterComoTab to each component in the list. The
     * existing keys are copied into a new HashSet first, so Tab and any keys already set keep
     * working and ENTER is added alongside them instead of replacing them.
     */
    public static void enterFromList(ArrayList<Component> list) {
        list.forEach((comp) -> {
            // Obter conjuntos de teclas de foco existentes
            Set<AWTKeyStroke> newKeystrokes = new HashSet<>(
                    comp.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
            // Adicionar ENTER e as setas para baixo como teclas para mover o foco para frente (FORWARD)
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0)); //ENTER
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0)); //DOWN
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_KP_DOWN, 0)); //KP_DOWN
            // Aplicar as novas chaves de foco
            comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newKeystrokes);
            // Obter conjuntos de teclas de foco reverso existentes
            newKeystrokes = new HashSet<>(
                    comp.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
            // Adicionar SHIFT + ENTER e as setas para cima como atalhos para mover o foco para trás (BACKWARD)
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK)); //SHIFT + ENTER
            // SHIFT+ENTER is a distinct keystroke from plain ENTER, so it can sit in the backward
            // set; setFocusTraversalKeys rejects a keystroke that is already bound to another
            // traversal direction.
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0)); //UP
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_KP_UP, 0)); //KP_UP
            // Aplicar as novas chaves de foco reverso
            comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newKeystrokes);
        });
    }

    /**
     * AWT consumes focus traversal keys before the component sees them, so once UP and DOWN are
     * added here they no longer reach the component itself, for example to move through a combo
     * box list.
     */
    public static void considerarEnterComoTab(Component comp) {
            // Obter conjuntos de teclas de foco existentes
            Set<AWTKeyStroke> newKeystrokes = new HashSet<>(
                    comp.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
            // Adicionar ENTER e as setas para baixo como teclas para mover o foco para frente (FORWARD)
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, 0)); //ENTER
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0)); //DOWN
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_KP_DOWN, 0)); //KP_DOWN
            // Aplicar as novas chaves de foco
            comp.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newKeystrokes);
            // Obter conjuntos de teclas de foco reverso existentes
            newKeystrokes = new HashSet<>(
                    comp.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
            // Adicionar SHIFT + ENTER e as setas para cima como atalhos para mover o foco para trás (BACKWARD)
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK)); //SHIFT + ENTER
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0)); //UP
            newKeystrokes.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_KP_UP, 0)); //KP_UP
            // Aplicar as novas chaves de foco reverso
            comp.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newKeystrokes);
    }

    /**
     * Binds Escape with WHEN_IN_FOCUSED_WINDOW, so it fires whichever child has focus. dispose()
     * closes the frame without firing windowClosing, so closing logic tied to that event does not
     * run when Escape is used.
     */
    public static void setEscComponent(JFrame j) {
        JRootPane meurootpane = j.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        // getRootPane() on a JRootPane returns the pane itself. The "ESCAPE" key links the input
        // map entry to this action, and a later binding under the same key replaces it.
        meurootpane.getRootPane().getActionMap().put("ESCAPE", new AbstractAction("ESCAPE") {
            @Override
            public void actionPerformed(ActionEvent e) {
                j.dispose();
            }
        });

    }

    /**
     * Dialog version of the frame overload above, with the same Escape binding and dispose
     * behaviour.
     */
    public static void setEscComponent(JDialog d) {
        JRootPane meurootpane = d.getRootPane();
        meurootpane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        meurootpane.getRootPane().getActionMap().put("ESCAPE", new AbstractAction("ESCAPE") {
            @Override
            public void actionPerformed(ActionEvent e) {
                d.dispose();
            }
        });

    }

    /**
     * Unlike the other helpers, this is an instance method. It adds a new listener on every call,
     * so calling it again on the same panel stacks listeners. mouseClicked fires only when press
     * and release happen without the mouse moving.
     */
    public void setSelectAllComponents(List<JPanel> list) {
        list.forEach((jPanel) -> {
            for (Component component : jPanel.getComponents()) {
                component.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent me) {
                        super.mouseClicked(me);
                        // A JFormattedTextField is also a JTextField, so both branches run for it,
                        // and the second selectAll gives the same selection.
                        if (component instanceof JFormattedTextField) {
                            ((JFormattedTextField) component).selectAll();
                        }
                        if (component instanceof JTextField) {
                            ((JTextField) component).selectAll();
                        }
                    }

                });
            }
        });
    }

    /**
     * The leading slash resolves the icon from the classpath root. If the resource is absent,
     * getResource returns null and the ImageIcon constructor fails.
     */
    public static void setIcon(JFrame j) {
        ImageIcon img = new ImageIcon(j.getClass().getResource("/icons/icon_principal.png"));
        j.setIconImage(img.getImage());
    }

    public static void setIcon(JDialog j) {
        ImageIcon img = new ImageIcon(j.getClass().getResource("/icons/icon_principal.png"));
        j.setIconImage(img.getImage());
    }

    /**
     * The sorter lets header clicks reorder rows. The model given should be the table's own, or
     * view and sorter indices will not match.
     */
    public static void shorterTable(TableModel model, JTable table) {
        table.setRowSorter(new TableRowSorter<>(model));
    }

    /**
     * Each call returns a new renderer, so tables or columns that use it do not share one
     * instance.
     */
    public static DefaultTableCellRenderer retornCellRendere() {
        DefaultTableCellRenderer esquerda = new DefaultTableCellRenderer();
        esquerda.setHorizontalAlignment(SwingConstants.LEFT);
        return esquerda;
    }

    /**
     * Returns true when at least one field is unfilled. Red borders set here are not reset by this
     * class, so callers must restore them before validating again.
     */
    public static boolean validaForm(List<JPanel> panels) {
        boolean control = false;
        for (JPanel jPanel : panels) {
            for (Component c : jPanel.getComponents()) {
                if (c instanceof JTextField) {
                    control = validarJTextField(c, control);
                }
                // Also true for formatted fields already matched as JTextField above. They are
                // checked twice with the same outcome.
                if (c instanceof JFormattedTextField) {
                    control = validarJFormattedTextField(c, control);
                }
                if (c instanceof JComboBox) {
                    control = validarJComboBox(c, control);
                }
            }
        }
        return control;
    }

    /**
     * Same check as validaForm, but over an explicit list, so fields inside nested containers can
     * be included.
     */
    public static boolean validaComponents(List<Component> components) {

        boolean isInvalidFill = false;

        for (Component component : components) {

            if (component instanceof JTextField) {
                isInvalidFill = validarJTextField(component, isInvalidFill);
            }

            if (component instanceof JFormattedTextField) {
                isInvalidFill = validarJFormattedTextField(component, isInvalidFill);
            }

            if (component instanceof JComboBox) {
                isInvalidFill = validarJComboBox(component, isInvalidFill);
            }

        }

        return isInvalidFill;
    }

    /**
     * Disabled fields are skipped. A field counts as filled when Biblioteca.verifica returns a
     * present Optional for its text. The incoming flag is returned unchanged when the field is
     * filled.
     */
    private static boolean validarJTextField(Component component, boolean isInvalidFill) {

        JTextField jTextField = (JTextField) component;

        if (jTextField.isEnabled()) {
            if (!Biblioteca.verifica(jTextField.getText()).isPresent()) {
                isInvalidFill = true;
                jTextField.setBorder(new LineBorder(new Color(200, 0, 0)));
            }
        }

        return isInvalidFill;
    }

    /**
     * Disabled formatted fields are skipped, as in validarJTextField.
     */
    private static boolean validarJFormattedTextField(Component component, boolean isInvalidFill) {

        JFormattedTextField jFormattedTextField = (JFormattedTextField) component;

        if (jFormattedTextField.isEnabled() && !Biblioteca.verifica(jFormattedTextField.getText()).isPresent()) {
            isInvalidFill = true;
            jFormattedTextField.setBorder(new LineBorder(new Color(200, 0, 0)));
        }
        return isInvalidFill;
    }

    /**
     * Unlike the text validators, this one does not look at isEnabled, so a disabled combo with no
     * selected item still makes the result true.
     */
    private static boolean validarJComboBox(Component component, boolean isInvalidFill) {

        JComboBox jComboBox = (JComboBox) component;

        if (!Biblioteca.verifica(jComboBox.getSelectedItem()).isPresent()) {
            isInvalidFill = true;
            jComboBox.setBorder(new LineBorder(new Color(200, 0, 0)));

        }

        return isInvalidFill;
    }

    /**
     * setEnabled on a Swing container does not propagate, so children of nested panels keep their
     * state.
     */
    public static void enableComponents(JPanel jPanel, boolean enable) {
        for (Component component : jPanel.getComponents()) {
            component.setEnabled(enable);
        }
    }

    public static void enableComponents(List<JPanel> panels, boolean enable) {
        panels.forEach((panel) -> {
            for (Component component : panel.getComponents()) {
                component.setEnabled(enable);
            }
        });
    }

    /**
     * Every child first receives enable, then the child whose name equals notEnable is forced off.
     * For example, with enable true and notEnable "codigo", all children are enabled except the
     * one named "codigo". Unnamed children are skipped by the verifica check.
     */
    public static void enableSomeComponents(JPanel jPanel, boolean enable, String notEnable) {
        for (Component component : jPanel.getComponents()) {
            component.setEnabled(enable);
            if (Biblioteca.verifica(component.getName()).isPresent()
                    && notEnable.equals(component.getName())) {
                component.setEnabled(false);
            }
        }
    }

    /**
     * Returns the absolute path of the chosen file, or "" when the dialog is cancelled or closed.
     * An empty descricao offers all files. Otherwise only the single extension filter is offered,
     * for example descricao "Planilhas" with extensao "xlsx".
     */
    public static String getPathByFileChooser(Component cmpnt, String path, String descricao, String extensao) {
        JFileChooser arquivo = new JFileChooser();
        arquivo.setCurrentDirectory(new File(path));

        if (!descricao.isEmpty()) {
            FileNameExtensionFilter filtro = new FileNameExtensionFilter(descricao, extensao);
            arquivo.addChoosableFileFilter(filtro);
            arquivo.setAcceptAllFileFilterUsed(false);
        }
        // showOpenDialog is modal and blocks until the user picks or cancels.
        if (arquivo.showOpenDialog(cmpnt) == JFileChooser.APPROVE_OPTION) {
            return arquivo.getSelectedFile().getAbsolutePath();
        }
        return "";
    }

    public static void info(Component cmpnt, String text) {
        JOptionPane.showMessageDialog(cmpnt, text);
    }

    public static void alert(Component cmpnt, String text) {
        JOptionPane.showMessageDialog(cmpnt, text, "Alerta", JOptionPane.WARNING_MESSAGE);
    }

    public static void error(Component cmpnt, String text) {
        JOptionPane.showMessageDialog(null, text, "Erro", JOptionPane.ERROR_MESSAGE);
    }

}
