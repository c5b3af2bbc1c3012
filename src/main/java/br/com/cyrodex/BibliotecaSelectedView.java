/*
 * Generates the source of a selection dialog class: when a row is chosen, the dialog fetches that
 * record through the owning GUI's DAO, puts it into the GUI's combo box and closes.
 * nomeClasseExtendView names both the base View class and the entity type, nomeClasseGUI names the
 * GUI that receives the pick, and nomeClasseSelecaoView prefixes the new class name.
 */
package br.com.cyrodex;

public class BibliotecaSelectedView {
    public static String criarSelecaoView(String nomeClasseExtendView, String nomeClasseGUI, String nomeClasseSelecaoView) {
        StringBuilder code = new StringBuilder();

        // Imports
        code.append("import br.com.cyrodex.BibliotecaComponents;\n");
        code.append("import br.com.systech.view.gui.Main;\n\n");

        // Class declaration
        code.append("public class ").append(nomeClasseSelecaoView).append("SelecaoView extends ").append(nomeClasseExtendView).append("View {\n");

        // Field
        code.append("    private ").append(nomeClasseGUI).append("GUI ").append(nomeClasseGUI.toLowerCase()).append("GUI;\n\n");

        // Constructor
        code.append("    public ").append(nomeClasseSelecaoView).append("SelecaoView(Main main, ").append(nomeClasseGUI).append("GUI ").append(nomeClasseGUI.toLowerCase()).append("GUI) {\n");
        code.append("        super(main);\n");
        code.append("        this.").append(nomeClasseGUI.toLowerCase()).append("GUI = ").append(nomeClasseGUI.toLowerCase()).append("GUI;\n");
        code.append("    }\n\n");

        // selecionar() method
        code.append("    @Override\n");
        code.append("    public void selecionar() {\n");
        code.append("        if (super.tabela.getSelectedRow() == -1) {\n");
        code.append("            BibliotecaComponents.alert(this, \"Por favor, selecione um registro!\");\n");
        code.append("        } else {\n");
        // convertRowIndexToModel maps the selected view row to its model row, so the right record
        // is read even when the table is sorted or filtered; column 0 holds the code.
        code.append("            String codigo = super.tabela.getModel().getValueAt((super.tabela.convertRowIndexToModel(super.tabela.getSelectedRow())), 0).toString();\n");
        code.append("            ").append(nomeClasseExtendView).append(" ").append(nomeClasseExtendView.toLowerCase()).append(" = this.").append(nomeClasseGUI.toLowerCase()).append("GUI.get").append(nomeClasseExtendView).append("DAO().get(codigo);\n");
        // The combo is reset before the chosen entity is set, and the dialog is disposed only
        // after a row has actually been picked.
        code.append("            this.").append(nomeClasseGUI.toLowerCase()).append("GUI.resetarCombo").append(nomeClasseExtendView).append("();\n");
        code.append("            this.").append(nomeClasseGUI.toLowerCase()).append("GUI.setar").append(nomeClasseExtendView).append("AoCombo(").append(nomeClasseExtendView.toLowerCase()).append(");\n");
        code.append("            this.dispose();\n");
        code.append("        }\n");
        code.append("    }\n");

        code.append("}\n");

        return code.toString();
    }
}
