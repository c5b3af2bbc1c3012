/*
 * Generates the Java source text of six list-screen methods (novo, alterar, excluir, duplicar,
 * carregarTabelaFiltro and carregarTabela) for the given entity class, using reflection only for
 * the class's simple name. The generated text relies on names it does not declare, which the host
 * class must supply: tabela, getTableValue, a GUI class named after the entity, and DAO and table
 * model fields prefixed with the lower-cased name. Nothing is compiled or checked here; the caller
 * receives plain text.
 */
package br.com.cyrodex;

public class BibliotecaOperacoesCRUD {

    public static <T> String criarOperacoesBasicasCRUD(Class<T> clazz) {
        StringBuilder code = new StringBuilder();
        String className = clazz.getSimpleName();
        // The whole name is lower-cased, not just its first letter, so for a class ProdutoItem the
        // generated code refers to produtoitemDAO and produtoitemTableModel, and the host fields
        // must use exactly that spelling.
        String instanceName = className.toLowerCase();

        // Método novo()
        code.append("private void novo() {\n");
        // A new record opens the GUI with a null entity, while alterar and duplicar pass an entity
        // loaded through the DAO.
        code.append("    new ").append(className).append("GUI(this, null, true).setVisible(true);\n");
        code.append("}\n\n");

        // Método alterar()
        code.append("private void alterar() {\n");
        // getSelectedRow returns -1 when no row is selected, so each generated action that needs a
        // row checks this first and otherwise shows the alert.
        code.append("    if (tabela.getSelectedRow() != -1) {\n");
        // The record code is read from column 0, so the screen's table must keep the key in its
        // first column.
        code.append("        String codigo = getTableValue(tabela.getSelectedRow(), 0);\n");
        code.append("        ").append(className).append(" ").append(instanceName).append(" = ").append(instanceName).append("DAO.get(codigo);\n");
        code.append("        new ").append(className).append("GUI(this, ").append(instanceName).append(", true).setVisible(true);\n");
        code.append("    } else {\n");
        code.append("        BibliotecaComponents.alert(this, \"Por favor selecione um registro!\");\n");
        code.append("    }\n");
        code.append("}\n\n");

        // Método excluir()
        code.append("private void excluir() {\n");
        code.append("    if (tabela.getSelectedRow() != -1) {\n");
        // If the user answers NO or closes the confirmation dialog, nothing is deleted and no
        // message is shown.
        code.append("        int resposta = JOptionPane.showConfirmDialog(null, \"Deseja realmente excluir esse registro?\", \"Alerta\", JOptionPane.YES_NO_OPTION);\n");
        code.append("        if (resposta == JOptionPane.YES_OPTION) {\n");
        code.append("            String codigo = getTableValue(tabela.getSelectedRow(), 0);\n");
        code.append("            if (").append(instanceName).append("DAO.excluir(codigo)) {\n");
        code.append("                JOptionPane.showMessageDialog(this, \"Exclusão efetuada com sucesso!\");\n");
        code.append("                carregarTabela();\n");
        // The return after reloading keeps the error message below from appearing; when
        // DAO.excluir returns false, control falls through to that error.
        code.append("                return;\n");
        code.append("            }\n");
        code.append("            BibliotecaComponents.error(this, \"Erro ao efetuar exclusão!\");\n");
        code.append("        }\n");
        code.append("    } else {\n");
        code.append("        BibliotecaComponents.alert(this, \"Por favor selecione um registro!\");\n");
        code.append("    }\n");
        code.append("}\n\n");

        // Método duplicar()
        code.append("private void duplicar() {\n");
        code.append("    if (tabela.getSelectedRow() != -1) {\n");
        code.append("        String codigo = getTableValue(tabela.getSelectedRow(), 0);\n");
        code.append("        int resposta = JOptionPane.showConfirmDialog(null, \"Deseja realmente duplicar o registro \" + codigo + \" ?\", \"Duplicar\", JOptionPane.YES_NO_OPTION);\n");
        code.append("        if (resposta == JOptionPane.YES_OPTION) {\n");
        code.append("            if (").append(instanceName).append("DAO.duplicar(codigo)) {\n");
        code.append("                JOptionPane.showMessageDialog(this, \"Registro duplicado!\");\n");
        // After a successful duplicate, the copy is loaded by the DAO's last code, turned into
        // text with String.valueOf to match get's String parameter, and opened for editing; a
        // failed duplicate shows no message.
        code.append("                ").append(className).append(" ").append(instanceName).append(" = ").append(instanceName).append("DAO.get(String.valueOf(").append(instanceName).append("DAO.getUltimoCodigo()));\n");
        code.append("                new ").append(className).append("GUI(this, ").append(instanceName).append(", true).setVisible(true);\n");
        code.append("            }\n");
        code.append("        }\n");
        code.append("    } else {\n");
        code.append("        BibliotecaComponents.alert(this, \"Por favor selecione um registro!\");\n");
        code.append("    }\n");
        code.append("}\n\n");

        // Método carregarTabelaFiltro()
        code.append("private void carregarTabelaFiltro(String filtro) {\n");
        // With the generated table model, addList replaces the whole row list and fires a data
        // change, so each load shows only the new result rather than adding to the old rows.
        code.append("    ").append(instanceName).append("TableModel.addList(").append(instanceName).append("DAO.listarFiltro(filtro));\n");
        code.append("    this.tabela.setModel(").append(instanceName).append("TableModel);\n");
        code.append("}\n\n");

        // Método carregarTabela()
        code.append("public void carregarTabela() {\n");
        code.append("    ").append(instanceName).append("TableModel.addList(").append(instanceName).append("DAO.listar());\n");
        code.append("    this.tabela.setModel(").append(instanceName).append("TableModel);\n");
        code.append("}\n\n");

        return code.toString();
    }
}
