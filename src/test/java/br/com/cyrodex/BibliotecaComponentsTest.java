/*
 * Exercises the Swing helpers on real windows and components. tecla runs a key binding straight
 * from the root pane's maps, so no focus is needed; pressionar sends a raw key press on the event
 * thread; esperarFoco polls until focus arrives, because focus moves asynchronously. comDialogo
 * lets a blocking modal call run on the test thread while a second thread finds the dialog and
 * drives it. The tests cover focus moves, ESC and close actions, select-on-click, icons, table
 * sorting, validation, enabling, file choosing, message dialogs and CRUD shortcuts.
 */
package br.com.cyrodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.cyrodex.beans.Keyboard;
import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.Test;

/**
 * Swing helpers on real components; run under Xvfb.
 */
class BibliotecaComponentsTest {

    /** A screen as programs define them: a JFrame subclass implementing Keyboard. */
    static class Tela extends JFrame implements Keyboard {
        /**
         * Records each Keyboard callback in call order, so atalhosDoCrud can tell which shortcut
         * reached which method.
         */
        final List<String> chamadas = new ArrayList<>();

        public void novo() { chamadas.add("novo"); }
        public void alterar() { chamadas.add("alterar"); }
        public void visualizar() { chamadas.add("visualizar"); }
        public void excluir() { chamadas.add("excluir"); }
        public void duplicar() { chamadas.add("duplicar"); }
    }

    /** Runs the action that the component's WHEN_IN_FOCUSED_WINDOW map binds to the key. */
    private static void tecla(JComponent c, KeyStroke ks) {
        // The KeyStroke must match the binding exactly, modifiers included, because input maps
        // look strokes up by equality.
        Object chave = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(ks);
        // Calls the action directly on the calling thread, bypassing key dispatch, so the window
        // needs neither focus nor a real key press.
        c.getActionMap().get(chave).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
    }

    private static void pressionar(Component c, int codigo, int modificadores) throws Exception {
        // invokeAndWait returns only after the handler has run on the event thread; any focus
        // change it requests may still be pending, hence esperarFoco.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), modificadores, codigo, KeyEvent.CHAR_UNDEFINED)));
    }

    private static void esperarFoco(Component c) throws Exception {
        // Polls up to 100 times, 50 ms apart, which is about five seconds, and stops as soon as c
        // owns the focus.
        for (int i = 0; i < 100 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != c; i++) {
            Thread.sleep(50);
        }
        // If time ran out, this fails and reports the component that holds the focus instead.
        assertEquals(c, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    }

    /** Calls chamada, which opens a modal dialog; another thread hands the dialog to acao. */
    private static <T> T comDialogo(Callable<T> chamada, Consumer<JDialog> acao) throws Exception {
        // A second thread is needed because chamada blocks the test thread until the modal dialog
        // closes, while the event thread keeps pumping events.
        Thread fechador = new Thread(() -> {
            try {
                // Waits up to 200 rounds of 50 ms, about ten seconds, for a dialog to show.
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        // isShowing skips dialogs left over from earlier tests that
                        // Window.getWindows still lists after being hidden or disposed.
                        if (w instanceof JDialog && w.isShowing()) {
                            // acao touches Swing components, so it runs on the event thread; only
                            // the first showing dialog is handled.
                            SwingUtilities.invokeAndWait(() -> acao.accept((JDialog) w));
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // The Runnable cannot throw checked exceptions, so they are wrapped unchecked.
                throw new RuntimeException(e);
            }
        });
        fechador.start();
        T resultado = chamada.call();
        // Joining makes sure acao has finished before the caller reads the lists it filled.
        fechador.join();
        return resultado;
    }

    /**
     * Field a gets ENTER-as-TAB alone, while b and c go through enterFromList, which the test
     * expects to also react to the arrows and to Shift+ENTER.
     */
    @Test
    void enterESetasMovemOFocoETabContinua() throws Exception {
        JFrame frame = new JFrame();
        JTextField a = new JTextField(5), b = new JTextField(5), c = new JTextField(5);
        JPanel painel = new JPanel();
        painel.add(a);
        painel.add(b);
        painel.add(c);
        frame.add(painel);
        BibliotecaComponents.considerarEnterComoTab(a);
        BibliotecaComponents.enterFromList(new ArrayList<>(List.of(b, c)));
        // Packing, showing and requesting focus happen on the event thread; requestFocus needs a
        // visible window.
        SwingUtilities.invokeAndWait(() -> {
            frame.pack();
            frame.setVisible(true);
            a.requestFocus();
        });
        esperarFoco(a);
        pressionar(a, KeyEvent.VK_ENTER, 0);
        esperarFoco(b);
        // The down arrow moves from b to c and the up arrow moves back, in list order.
        pressionar(b, KeyEvent.VK_DOWN, 0);
        esperarFoco(c);
        pressionar(c, KeyEvent.VK_UP, 0);
        esperarFoco(b);
        // Shift+ENTER goes backwards, here from b to a.
        pressionar(b, KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK);
        esperarFoco(a);
        // TAB still moves the focus, so the ENTER handling leaves normal traversal intact.
        pressionar(a, KeyEvent.VK_TAB, 0);
        esperarFoco(b);
        frame.dispose();
    }

    @Test
    void escFechaAJanela() {
        JFrame frame = new JFrame();
        JDialog dialog = new JDialog();
        frame.setVisible(true);
        dialog.setVisible(true);
        BibliotecaComponents.setEscComponent(frame);
        BibliotecaComponents.setEscComponent(dialog);
        // ESC on each root pane must dispose its window, and a disposed window is no longer
        // displayable.
        tecla(frame.getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        tecla(dialog.getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        assertFalse(frame.isDisplayable());
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void acaoDeFecharRodaNoXENoEsc() {
        List<String> chamadas = new ArrayList<>();
        JDialog dialog = new JDialog();
        dialog.setVisible(true);
        BibliotecaEventClose.initEventClose(dialog, () -> chamadas.add("fechar"));
        // The title-bar close runs the action exactly once; the dialog stays displayable, because
        // the action and the dialog's own close operation do not dispose it.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        assertEquals(List.of("fechar"), chamadas);
        assertTrue(dialog.isDisplayable());
        JFrame frame = new JFrame();
        frame.setVisible(true);
        BibliotecaEventClose.initEventClose(frame, () -> chamadas.add("esc"));
        // ESC runs the frame's action and also disposes the frame; the list order proves that each
        // action ran once.
        tecla(frame.getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        assertEquals(List.of("fechar", "esc"), chamadas);
        assertFalse(frame.isDisplayable());
        dialog.dispose();
    }

    @Test
    void cliqueSelecionaOTexto() {
        JTextField campo = new JTextField("Maria");
        JPanel painel = new JPanel();
        painel.add(campo);
        // The panel is passed, not the field, and the field inside it still gets the click
        // handling.
        new BibliotecaComponents().setSelectAllComponents(List.of(painel));
        // A single MOUSE_CLICKED dispatched straight to the field must select its whole text, even
        // though the field is never shown.
        campo.dispatchEvent(new MouseEvent(campo, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        assertEquals("Maria", campo.getSelectedText());
    }

    @Test
    void iconeDaJanela() {
        Tela tela = new Tela();
        BibliotecaComponents.setIcon(tela);
        assertNotNull(tela.getIconImage());
    }

    @Test
    void ordenacaoDaTabelaERenderizadorAEsquerda() {
        DefaultTableModel modelo = new DefaultTableModel(new Object[][]{{"Carlos"}, {"Ana"}, {"Bruno"}}, new Object[]{"Nome"});
        JTable tabela = new JTable(modelo);
        // Installs a row sorter on the table; toggling column 0 sorts it ascending.
        BibliotecaComponents.shorterTable(modelo, tabela);
        tabela.getRowSorter().toggleSortOrder(0);
        // The model rows are Carlos 0, Ana 1, Bruno 2; sorted they become Ana, Bruno, Carlos, so
        // view row 0 maps to model row 1.
        assertEquals(1, tabela.convertRowIndexToModel(0));
        assertEquals("Ana", tabela.getValueAt(0, 0));
        assertEquals(SwingConstants.LEFT, BibliotecaComponents.retornCellRendere().getHorizontalAlignment());
    }

    @Test
    void validaFormMarcaCadaCampoVazio() {
        // Only spaces count as empty, so the text is treated as trimmed.
        JTextField vazio = new JTextField("  ");
        JTextField cheio = new JTextField("Ana");
        JComboBox<String> combo = new JComboBox<>();
        JPanel painel = new JPanel();
        painel.add(vazio);
        painel.add(cheio);
        painel.add(combo);
        assertTrue(BibliotecaComponents.validaForm(List.of(painel)));
        // Each empty field gets a LineBorder in red 200,0,0; a combo with no items also counts as
        // empty.
        assertEquals(new Color(200, 0, 0), ((LineBorder) vazio.getBorder()).getLineColor());
        assertTrue(combo.getBorder() instanceof LineBorder);
        // The filled field keeps its look-and-feel border and is not marked.
        assertFalse(cheio.getBorder() instanceof LineBorder);
    }

    @Test
    void validaComponentsPulaCamposDesabilitados() {
        JFormattedTextField data = new JFormattedTextField();
        data.setEnabled(false);
        JTextField codigo = new JTextField();
        codigo.setEnabled(false);
        JComboBox<String> combo = new JComboBox<>(new String[]{"Ativo"});
        // Disabled fields are skipped even when empty, and a combo holding an item is filled, so
        // nothing is flagged and the result is false.
        assertFalse(BibliotecaComponents.validaComponents(List.of(data, codigo, combo, new JTextField("Ana"))));
        assertFalse(data.getBorder() instanceof LineBorder);
        data.setEnabled(true);
        // Once enabled, the same empty formatted field is flagged and the result turns true.
        assertTrue(BibliotecaComponents.validaComponents(List.of(data)));
    }

    @Test
    void habilitaEDesabilitaComponentes() {
        JTextField codigo = new JTextField();
        codigo.setName("codigo");
        JTextField nome = new JTextField();
        JPanel painel = new JPanel();
        painel.add(codigo);
        painel.add(nome);
        // Accepts a single container or a list of containers and sets the enabled state of the
        // components inside.
        BibliotecaComponents.enableComponents(painel, false);
        assertFalse(codigo.isEnabled() || nome.isEnabled());
        BibliotecaComponents.enableComponents(List.of(painel), true);
        assertTrue(codigo.isEnabled() && nome.isEnabled());
        BibliotecaComponents.enableComponents(painel, false);
        // Enables everything except the components named in the list; nome has no name, so it is
        // enabled, while codigo is left disabled.
        BibliotecaComponents.enableSomeComponents(painel, true, "codigo");
        assertFalse(codigo.isEnabled());
        assertTrue(nome.isEnabled());
    }

    @Test
    void seletorDeArquivoDevolveOCaminhoOuVazio() throws Exception {
        // A fresh temporary folder gives the chooser a starting directory that exists; notas.txt
        // is only named and never created.
        File pasta = Files.createTempDirectory("seletor").toFile();
        File arquivo = new File(pasta, "notas.txt");
        List<Boolean> todosOsArquivos = new ArrayList<>();
        String escolhido = comDialogo(() -> BibliotecaComponents.getPathByFileChooser(null, pasta.getPath(), "Texto", "txt"), d -> {
            // The chooser dialog holds the JFileChooser as the first child of its content pane.
            JFileChooser seletor = (JFileChooser) d.getContentPane().getComponent(0);
            todosOsArquivos.add(seletor.isAcceptAllFileFilterUsed());
            seletor.setSelectedFile(arquivo);
            seletor.approveSelection();
        });
        assertEquals(arquivo.getAbsolutePath(), escolhido);
        // The chooser must have the accept-all filter turned off, so that only the given extension
        // is offered.
        assertEquals(List.of(false), todosOsArquivos);
        // Cancelling returns the empty string, and empty description and extension still open the
        // dialog.
        assertEquals("", comDialogo(() -> BibliotecaComponents.getPathByFileChooser(null, pasta.getPath(), "", ""),
                d -> ((JFileChooser) d.getContentPane().getComponent(0)).cancelSelection()));
    }

    @Test
    void dialogosDeMensagem() throws Exception {
        List<String> vistos = new ArrayList<>();
        Consumer<JDialog> ler = d -> {
            // JOptionPane dialogs hold the option pane as the first child of their content pane;
            // dispose closes the modal dialog and lets the call return.
            JOptionPane painel = (JOptionPane) d.getContentPane().getComponent(0);
            vistos.add(d.getTitle() + "|" + painel.getMessageType() + "|" + painel.getMessage());
            d.dispose();
        };
        comDialogo(() -> { BibliotecaComponents.info(null, BibliotecaMessages.INFO_INCLUSAO_SUCESSO); return null; }, ler);
        comDialogo(() -> { BibliotecaComponents.alert(null, BibliotecaMessages.WARNING_PREENCHER_CAMPOS); return null; }, ler);
        // A JPanel that is in no window is accepted as the parent, just like null.
        comDialogo(() -> { BibliotecaComponents.error(new JPanel(), BibliotecaMessages.ERROR_DELETE); return null; }, ler);
        // Only the message type and text are checked for info; its title is not fixed by this
        // test.
        assertTrue(vistos.get(0).endsWith("|" + JOptionPane.INFORMATION_MESSAGE + "|Cadastro efetuado com sucesso!"));
        assertEquals("Alerta|" + JOptionPane.WARNING_MESSAGE + "|Por favor preencha todos os campos!", vistos.get(1));
        assertEquals("Erro|" + JOptionPane.ERROR_MESSAGE + "|Erro ao excluir", vistos.get(2));
    }

    @Test
    void atalhosDoCrud() {
        List<String> custom = new ArrayList<>();
        // A custom shortcut registered before apply is bound along with the CRUD ones.
        BibliotecaKeyboardManager.addCustomShortcut("ctrl S", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                custom.add("salvar");
            }
        });
        Tela tela = new Tela();
        BibliotecaKeyboardManager.apply(tela);
        JComponent raiz = tela.getRootPane();
        // Ctrl+N, Ctrl+Shift+A, Ctrl+Shift+V, Ctrl+E and Ctrl+D map in that order to novo,
        // alterar, visualizar, excluir and duplicar.
        tecla(raiz, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK));
        tecla(raiz, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        tecla(raiz, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        tecla(raiz, KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK));
        tecla(raiz, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK));
        // KeyStroke.getKeyStroke parses "ctrl S" into S with the control modifier, the same stroke
        // the custom shortcut was registered with.
        tecla(raiz, KeyStroke.getKeyStroke("ctrl S"));
        assertEquals(List.of("novo", "alterar", "visualizar", "excluir", "duplicar"), tela.chamadas);
        assertEquals(List.of("salvar"), custom);
    }

    @Test
    void telaSemKeyboardERecusada() {
        // apply rejects frames and dialogs alike when they do not implement Keyboard.
        assertThrows(IllegalArgumentException.class, () -> BibliotecaKeyboardManager.apply(new JFrame()));
        assertThrows(IllegalArgumentException.class, () -> BibliotecaKeyboardManager.apply(new JDialog()));
    }
}
