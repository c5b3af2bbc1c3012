/*
 * Prints four texts that the generators build from the Cliente class: table DDL, sync trigger, DAO
 * and table model. It then opens a small Swing form on the event thread. TelaCliente lays out
 * label/field pairs, makes ENTER move the focus, and registers itself with the keyboard manager,
 * which calls its Keyboard methods on shortcuts. novo validates the panel and answers with a
 * warning or a success message.
 */
import br.com.cyrodex.BibliotecaComponents;
import br.com.cyrodex.BibliotecaDAO;
import br.com.cyrodex.BibliotecaDatabase;
import br.com.cyrodex.BibliotecaEventClose;
import br.com.cyrodex.BibliotecaKeyboardManager;
import br.com.cyrodex.BibliotecaMessages;
import br.com.cyrodex.beans.Keyboard;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Prints what the generators emit for a small entity, then opens a form: ENTER moves between the
 * fields, Ctrl+N validates them, ESC closes.
 */
public class Exemplo {

    enum Situacao { ATIVO, BLOQUEADO }

    /**
     * Entity handed to the generators by its Class; its non-static fields become the columns, with
     * codigo as the key that main names.
     */
    static class Cliente {
        int codigo;
        String nome;
        BigDecimal limite;
        LocalDateTime dataCadastro;
        boolean ativo;
        Situacao situacao;
    }

    static class TelaCliente extends JFrame implements Keyboard {
        private final JPanel painel = new JPanel(new GridLayout(0, 2));

        TelaCliente() {
            super("Cliente (Ctrl+N valida, ESC fecha)");
            JTextField codigo = new JTextField("1");
            // Disabled, so the validation skips it and only Nome and Cadastro can be flagged as
            // empty.
            codigo.setEnabled(false);
            painel.add(new JLabel("Código"));
            painel.add(codigo);
            painel.add(new JLabel("Nome"));
            painel.add(new JTextField(20));
            painel.add(new JLabel("Cadastro"));
            painel.add(new JFormattedTextField());
            add(painel);
            for (java.awt.Component campo : painel.getComponents()) {
                BibliotecaComponents.considerarEnterComoTab(campo);
            }
            BibliotecaComponents.setIcon(this);
            BibliotecaEventClose.initEventClose(this, () -> System.out.println("Tela fechada"));
            // Requires this window to implement Keyboard, otherwise it throws
            // IllegalArgumentException; binds Ctrl+N to novo and other shortcuts to the methods
            // below.
            BibliotecaKeyboardManager.apply(this);
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            pack();
        }

        public void novo() {
            // validaForm returns true when some enabled field is blank, so the true branch is the
            // missing-data warning.
            if (BibliotecaComponents.validaForm(List.of(painel))) {
                BibliotecaComponents.alert(this, BibliotecaMessages.WARNING_PREENCHER_CAMPOS);
            } else {
                BibliotecaComponents.info(this, BibliotecaMessages.INFO_INCLUSAO_SUCESSO);
            }
        }

        public void alterar() { System.out.println("alterar"); }
        public void visualizar() { System.out.println("visualizar"); }
        public void excluir() { System.out.println("excluir"); }
        public void duplicar() { System.out.println("duplicar"); }
    }

    public static void main(String[] args) {
        System.out.println(BibliotecaDatabase.generateCreateTable(Cliente.class, List.of("CODIGO"), List.of()));
        System.out.println(BibliotecaDatabase.createSyncTrigger(Cliente.class, true, true, true, 1));
        System.out.println(BibliotecaDAO.createDAO(true, List.of("CODIGO"), List.of("codigo"), Cliente.class));
        System.out.println(br.com.cyrodex.construtores.BibliotecaTableModel.generateTableModel(Cliente.class));
        // Builds and shows the frame on the event thread, where Swing components are meant to be
        // created.
        SwingUtilities.invokeLater(() -> new TelaCliente().setVisible(true));
    }
}
