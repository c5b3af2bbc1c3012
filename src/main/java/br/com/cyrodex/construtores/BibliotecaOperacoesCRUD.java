/*
 * Builds the Java source text of a list window's action methods (novo, alterar, excluir, duplicar,
 * visualizar) and table-loading helpers from a class's simple name, and returns it as one string.
 * The emitted code is not compiled or checked here, so it only works inside a class that declares
 * the members it refers to. Those are a tabela field, a getTableValue helper, a personalizados
 * field, fields named from the lowercased class name plus "DAO" and "TableModel", and a GUI class
 * whose name is the simple name plus "GUI". The five overridden methods have the same names as
 * those declared by Keyboard.
 */
package br.com.cyrodex.construtores;

public class BibliotecaOperacoesCRUD {

    public static <T> String criarOperacoesBasicasCRUD(Class<T> clazz) {
        StringBuilder code = new StringBuilder();
        String className = clazz.getSimpleName();
        // The whole simple name is lowercased rather than camel-cased, so for ContaBancaria the
        // generated code expects fields named contabancariaDAO and contabancariaTableModel.
        String instanceName = className.toLowerCase();

        // Método novo()
        code.append("@Override\n");
        code.append("public void novo() {\n");
        // Passing null as the record opens the GUI with no loaded record, while alterar and
        // duplicar call the same constructor with a record fetched from the DAO.
        code.append("    new ").append(className).append("GUI(this, null, true).setVisible(true);\n");
        code.append("}\n\n");

        // Método alterar()
        code.append("@Override\n");
        code.append("public void alterar() {\n");
        // Each selection-based action first tests for -1, Swing's value for no selected row, so
        // getTableValue is never called with -1 and the user gets an alert instead.
        code.append("    if (tabela.getSelectedRow() != -1) {\n");
        // Column 0 of the selected row is read as the record code and passed to the DAO's get.
        code.append("        String codigo = getTableValue(tabela.getSelectedRow(), 0);\n");
        code.append("        ").append(className).append(" ").append(instanceName).append(" = ").append(instanceName).append("DAO.get(codigo);\n");
        code.append("        new ").append(className).append("GUI(this, ").append(instanceName).append(", true).setVisible(true);\n");
        code.append("    } else {\n");
        code.append("        BibliotecaComponents.alert(this, \"Por favor selecione um registro!\");\n");
        code.append("    }\n");
        code.append("}\n\n");

        // Método excluir()
        code.append("@Override\n");
        code.append("public void excluir() {\n");
        code.append("    if (tabela.getSelectedRow() != -1) {\n");
        code.append("        int resposta = JOptionPane.showConfirmDialog(null, \"Deseja realmente excluir esse registro?\", \"Alerta\", JOptionPane.YES_NO_OPTION);\n");
        code.append("        if (resposta == JOptionPane.YES_OPTION) {\n");
        code.append("            String codigo = getTableValue(tabela.getSelectedRow(), 0);\n");
        code.append("            if (").append(instanceName).append("DAO.excluir(codigo)) {\n");
        code.append("                JOptionPane.showMessageDialog(this, \"Exclusão efetuada com sucesso!\");\n");
        // After a successful delete the table is reloaded, and the return keeps the error message
        // below for the case where excluir returned false.
        code.append("                carregarDados();\n");
        code.append("                return;\n");
        code.append("            }\n");
        code.append("            BibliotecaComponents.error(this, \"Erro ao efetuar exclusão!\");\n");
        code.append("        }\n");
        code.append("    } else {\n");
        code.append("        BibliotecaComponents.alert(this, \"Por favor selecione um registro!\");\n");
        code.append("    }\n");
        code.append("}\n\n");

        // Método duplicar()
        code.append("@Override\n");
        code.append("public void duplicar() {\n");
        code.append("    if (tabela.getSelectedRow() != -1) {\n");
        code.append("        String codigo = getTableValue(tabela.getSelectedRow(), 0);\n");
        code.append("        int resposta = JOptionPane.showConfirmDialog(null, \"Deseja realmente duplicar o registro \" + codigo + \" ?\", \"Duplicar\", JOptionPane.YES_NO_OPTION);\n");
        code.append("        if (resposta == JOptionPane.YES_OPTION) {\n");
        code.append("            if (").append(instanceName).append("DAO.duplicar(codigo)) {\n");
        code.append("                JOptionPane.showMessageDialog(this, \"Registro duplicado!\");\n");
        // The new copy is reloaded using the code from getUltimoCodigo, converted to a String for
        // get, and then opened in the GUI. If duplicar returns false, no message is shown.
        code.append("                ").append(className).append(" ").append(instanceName).append(" = ").append(instanceName).append("DAO.get(String.valueOf(").append(instanceName).append("DAO.getUltimoCodigo()));\n");
        code.append("                new ").append(className).append("GUI(this, ").append(instanceName).append(", true).setVisible(true);\n");
        code.append("            }\n");
        code.append("        }\n");
        code.append("    } else {\n");
        code.append("        BibliotecaComponents.alert(this, \"Por favor selecione um registro!\");\n");
        code.append("    }\n");
        code.append("}\n\n");

        // Método visualizar()
        code.append("@Override\n");
        code.append("public void visualizar() {\n");
        code.append("    BibliotecaComponents.alert(this, \"Visualização não suportada ainda.\");\n");
        code.append("}\n\n");

        // Método carregarDadosFiltroPersonalizado(List<Param> filtros)
        code.append("private void carregarDadosFiltroPersonalizado(List<Param> filtros) {\n");
        // Each loader replaces the model's whole list through addList rather than appending to it,
        // so a reload never duplicates rows.
        code.append("    ").append(instanceName).append("TableModel.addList(").append(instanceName).append("DAO.listarFiltroPersonalizado(filtros, personalizados));\n");
        code.append("}\n\n");

        // Método carregarDadosFiltro(String filtro)
        code.append("private void carregarDadosFiltro(String filtro) {\n");
        code.append("    ").append(instanceName).append("TableModel.addList(").append(instanceName).append("DAO.listarFiltro(filtro));\n");
        code.append("}\n\n");

        // Método carregarDados()
        code.append("public void carregarDados() {\n");
        code.append("    ").append(instanceName).append("TableModel.addList(").append(instanceName).append("DAO.listar());\n");
        code.append("}\n\n");

        // Método carregarModeloTabela()
        code.append("private void carregarModeloTabela() {\n");
        // The model is set on the table before column preferences are applied, because
        // carregarPreferenciasColunas reaches the column through tabela's column model.
        code.append("    this.tabela.setModel(").append(instanceName).append("TableModel);\n");
        code.append("    carregarGerenciamentoModeloTabela();\n");
        code.append("    carregarPreferenciasColunas();\n");
        code.append("}\n\n");

        // Método carregarGerenciamentoModeloTabela()
        code.append("private void carregarGerenciamentoModeloTabela() {\n");
        code.append("    String[] chartColumnNames = {\"\", \"\"};\n");
        // The TableManager receives the table, its model, the chart column names, the model's
        // field-to-label map and the entity's class literal.
        code.append("    TableManager manager = new TableManager(\n");
        code.append("            tabela,\n");
        code.append("            ").append(instanceName).append("TableModel,\n");
        code.append("            chartColumnNames,\n");
        code.append("            ").append(instanceName).append("TableModel.getColunaParaDescricao(),\n");
        code.append("            ").append(className).append(".class);\n");

        code.append("}\n\n");

        // Método carregarPreferenciasColunas()
        code.append("public void carregarPreferenciasColunas() {\n");
        // The preferred width of 200 pixels goes to the column index that the generated model's
        // getColumnIndex returns for the given field name.
        code.append("    this.tabela.getColumnModel().getColumn(").append(instanceName).append("TableModel.getColumnIndex(\"\")).setPreferredWidth(200);\n");
        code.append("}\n\n");

        // Every emitted method ends with a blank line, so the returned text can be pasted as a
        // block into a class body.
        return code.toString();
    }
}
