/*
 * Generates the source of a selection window that subclasses an existing View and keeps a
 * reference to a GUI. When the user picks a row, the generated window loads that record through
 * the GUI's DAO getter, resets the GUI's combo, sets the record into it and closes. Each of the
 * three arguments is used as a name prefix: nomeClasseSelecaoView plus "SelecaoView",
 * nomeClasseExtendView plus "View", and nomeClasseGUI plus "GUI".
 */
package br.com.cyrodex.construtores;

public class BibliotecaSelectedView {
    public static String criarSelecaoView(String nomeClasseExtendView, String nomeClasseGUI, String nomeClasseSelecaoView) {
        StringBuilder code = new StringBuilder();

        // Importações necessárias
        code.append("import br.com.cyrodex.BibliotecaComponents;\n");
        code.append("import br.com.systech.view.gui.Main;\n\n");

        // Declaração da classe
        code.append("public class ").append(nomeClasseSelecaoView).append("SelecaoView extends ").append(nomeClasseExtendView).append("View {\n");
        // The field name is the GUI prefix lowercased plus "GUI"; for example, Pedido gives
        // pedidoGUI, and the constructor parameter uses the same name.
        code.append("    private ").append(nomeClasseGUI).append("GUI ").append(nomeClasseGUI.toLowerCase()).append("GUI;\n\n");

        // Construtor
        code.append("    public ").append(nomeClasseSelecaoView).append("SelecaoView(Main main, ").append(nomeClasseGUI).append("GUI ").append(nomeClasseGUI.toLowerCase()).append("GUI) {\n");
        code.append("        super(main);\n");
        code.append("        this.").append(nomeClasseGUI.toLowerCase()).append("GUI = ").append(nomeClasseGUI.toLowerCase()).append("GUI;\n");
        code.append("    }\n\n");

        // Método selecionar
        code.append("    @Override\n");
        code.append("    public void selecionar() {\n");
        code.append("        if (super.tabela.getSelectedRow() == -1) {\n");
        code.append("            BibliotecaComponents.alert(this, \"Por favor, selecione um registro!\");\n");
        code.append("        } else {\n");
        // The selected view row is converted to a model row before column 0 is read, so the code
        // is still right when the table is sorted or filtered.
        code.append("            String codigo = super.tabela.getModel().getValueAt((super.tabela.convertRowIndexToModel(super.tabela.getSelectedRow())), 0).toString();\n");
        code.append("            ").append(nomeClasseExtendView).append(" ").append(nomeClasseExtendView.toLowerCase()).append(" = this.").append(nomeClasseGUI.toLowerCase()).append("GUI.get").append(nomeClasseExtendView).append("DAO().get(codigo);\n");
        // The combo is reset before the record is set into it, and the window is disposed only
        // after both calls.
        code.append("            this.").append(nomeClasseGUI.toLowerCase()).append("GUI.resetarCombo").append(nomeClasseExtendView).append("();\n");
        code.append("            this.").append(nomeClasseGUI.toLowerCase()).append("GUI.setar").append(nomeClasseExtendView).append("AoCombo(").append(nomeClasseExtendView.toLowerCase()).append(");\n");
        code.append("            this.dispose();\n");
        code.append("        }\n");
        code.append("    }\n");

        // Fim da classe
        code.append("}\n");

        return code.toString();
    }
}
