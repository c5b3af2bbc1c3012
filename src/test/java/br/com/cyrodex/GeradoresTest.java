/*
 * Runs each code generator on small nested classes and checks fragments of the emitted text rather
 * than the whole of it; contem reports the missing fragment together with the full output. Cliente
 * covers the field kinds: an int key, String, BigDecimal, LocalDateTime, boolean, an enum, a
 * reference to another entity, and a static field that must yield no column. Fornecedor and Pessoa
 * check inheritance with two keys. Some tests generate for another class first, to show that
 * earlier output does not carry into the next call.
 */
package br.com.cyrodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The generators, checked by the lines their text must hold for a small entity.
 */
class GeradoresTest {

    enum Status { ATIVO, BLOQUEADO }

    /**
     * Referenced by Cliente.cidade, which the generated DAO stores as its codigo and loads back
     * through a cidadeDAO.
     */
    static class Cidade {
        int codigo;
        String nome;
    }

    static class Cliente {
        /**
         * Static, so the generators make no column of it; COLUNAS has no entry for it.
         */
        static final long serialVersionUID = 1L;
        int codigo;
        String nome;
        BigDecimal limite;
        LocalDateTime dataCadastro;
        boolean ativo;
        Status status;
        Cidade cidade;
    }

    static class Pessoa {
        int codigo;
        String nome;
    }

    /**
     * Its inherited codigo and nome reach the generators only when Pessoa.class is passed as an
     * extra argument.
     */
    static class Fornecedor extends Pessoa {
        int empresa;
        String cnpj;
    }

    /**
     * The non-key columns in declaration order; the INSERT lists these and leaves out CODIGO.
     */
    private static final String COLUNAS = "NOME, LIMITE, DATACADASTRO, ATIVO, STATUS, CIDADE";

    /**
     * Each fragment is checked on its own, so order between fragments is not checked; the failure
     * message is built only when an assertion fails.
     */
    private static void contem(String texto, String... linhas) {
        for (String linha : linhas) {
            assertTrue(texto.contains(linha), () -> "falta: " + linha + "\nem:\n" + texto);
        }
    }

    private static int ocorrencias(String texto, String trecho) {
        // Pattern.quote makes trecho literal, and limit -1 keeps trailing empty pieces, so "x
        // package y package " splits into 3 pieces and counts 2.
        return texto.split(java.util.regex.Pattern.quote(trecho), -1).length - 1;
    }

    @Test
    void createTableFirebird() {
        // CODIGO_CIDADE is passed as the foreign-key column and yields FK_CLIENTE_CIDADE
        // referencing CIDADE (CODIGO).
        String ddl = BibliotecaDatabase.generateCreateTable(Cliente.class, List.of("CODIGO"), List.of("CODIGO_CIDADE"));
        // startsWith pins the order and spacing of the first columns: int key as INTEGER NOT NULL,
        // String VARCHAR(255), BigDecimal NUMERIC(9,2), LocalDateTime TIMESTAMP, boolean CHAR(1)
        // DEFAULT 'S'.
        assertTrue(ddl.startsWith("CREATE TABLE CLIENTE (\n    CODIGO INTEGER NOT NULL,\n    NOME VARCHAR(255) ,\n"
                + "    LIMITE NUMERIC(9,2) ,\n    DATACADASTRO TIMESTAMP ,\n    ATIVO CHAR(1) DEFAULT 'S' ,\n"), ddl);
        contem(ddl, "\n);\nALTER TABLE CLIENTE ADD CONSTRAINT PK_CLIENTE PRIMARY KEY (CODIGO);\n",
                "ALTER TABLE CLIENTE ADD CONSTRAINT FK_CLIENTE_CIDADE FOREIGN KEY (CODIGO_CIDADE) REFERENCES CIDADE (CODIGO);\n",
                "CREATE GENERATOR GEN_CLIENTE_ID;",
                "CREATE OR ALTER TRIGGER CLIENTE_BI FOR CLIENTE\nACTIVE BEFORE INSERT POSITION 0",
                "NEW.CODIGO = GEN_ID(GEN_CLIENTE_ID, 1);");
    }

    @Test
    void triggerDeSincronizacaoNaMesmaTabela() {
        // The number 7 tags the log rows as '7', '7.1' and '7.2'; the '7.2' row reads OLD.CODIGO.
        String trigger = BibliotecaDatabase.createSyncTrigger(Cliente.class, true, true, true, 7);
        contem(trigger, "CREATE OR ALTER TRIGGER SYNC_CLIENTE FOR CLIENTE\nACTIVE AFTER INSERT OR UPDATE OR DELETE POSITION 0\n",
                "VALUES (current_timestamp, '7', NEW.CODIGO, 'P');",
                "VALUES (current_timestamp, '7.1', NEW.CODIGO, 'P');",
                "VALUES (current_timestamp, '7.2', OLD.CODIGO, 'P');");
        contem(BibliotecaDatabase.createSyncTrigger(Cidade.class, false, true, false, 3),
                "FOR CIDADE\nACTIVE AFTER UPDATE POSITION 0\n");
        // With only the second flag set, the trigger fires after update alone and emits no
        // INSERTING branch.
        assertFalse(BibliotecaDatabase.createSyncTrigger(Cidade.class, false, true, false, 3).contains("INSERTING"));
    }

    @Test
    void daoComSeuSql() {
        // The UPDATE sets all six non-key columns and binds the key last; the DELETE uses the
        // lower-case key field name from the third argument.
        String dao = BibliotecaDAO.createDAO(true, List.of("CODIGO"), List.of("codigo"), Cliente.class);
        contem(dao, "public class ClienteDAO implements DAO<Cliente>{",
                "String sql = \"INSERT INTO CLIENTE (" + COLUNAS + ") VALUES (\"+BibliotecaDAO.createQuestionParams(6)+\");\";",
                "String sql = \"UPDATE CLIENTE SET NOME = ?, LIMITE = ?, DATACADASTRO = ?, ATIVO = ?, STATUS = ?, CIDADE = ? WHERE CODIGO = ?;\";",
                "this.statment.setString(index++, cliente.getCidade() != null ? String.valueOf(cliente.getCidade().getCodigo()) : null);this.statment.setInt(index++, cliente.getCodigo());",
                "String sql = \"DELETE FROM CLIENTE WHERE codigo = ?;\";",
                "String sql = \"SELECT * FROM CLIENTE WHERE CODIGO = ?\";",
                "cliente.setStatus(Status.valueOf(rs.getString(\"STATUS\")));cliente.setCidade(cidadeDAO.get(rs.getString(\"CIDADE\")));",
                "String sql = \"INSERT INTO CLIENTE (" + COLUNAS + ") SELECT " + COLUNAS + " FROM CLIENTE WHERE CODIGO = ?;\";",
                "String sql = \"SELECT MAX(CODIGO) FROM CLIENTE;\";");
    }

    @Test
    void segundaChamadaTrazSoASuaClasse() {
        // Generating for Cidade first must leave no trace in Cliente's output: exactly one package
        // line and no CidadeDAO class.
        BibliotecaDAO.createDAO(true, List.of("CODIGO"), List.of("codigo"), Cidade.class);
        String dao = BibliotecaDAO.createDAO(true, List.of("CODIGO"), List.of("codigo"), Cliente.class);
        assertEquals(1, ocorrencias(dao, "package "));
        assertFalse(dao.contains("CidadeDAO implements"));
        BibliotecaPDVDAO.createDAO(false, List.of("codigo"), List.of("codigo"), Cidade.class);
        // The PDV output starts directly with the class declaration.
        assertTrue(BibliotecaPDVDAO.createDAO(false, List.of("codigo"), List.of("codigo"), Cliente.class).startsWith("public class ClienteDAO"));
    }

    @Test
    void filtroPersonalizadoNaoLigaValorDoLike() {
        String dao = BibliotecaDAO.createDAO(false, List.of("CODIGO"), List.of("codigo"), Cliente.class);
        // Cuts the text between method names; "listarFiltro(String" cannot match
        // listarFiltroPersonalizado, whose name continues with "P". The cut assumes the methods
        // come out in this order.
        String filtro = dao.substring(dao.indexOf("listarFiltro(String"), dao.indexOf("listarFiltroPersonalizado("));
        String personalizado = dao.substring(dao.indexOf("listarFiltroPersonalizado("), dao.indexOf("private int processarParametros"));
        // The plain filter binds each key wrapped in % for LIKE.
        contem(filtro, "WHERE CODIGO LIKE ?", "this.statment.setString(index++, \"%\" +codigo+ \"%\");");
        // The custom filter starts from WHERE 0=0 with one commented "--FILTRO_" line per column,
        // dates taking BETWEEN ? AND ?.
        contem(personalizado, "WHERE 0=0\"\n+ \"--FILTRO_CODIGO AND CLIENTE.CODIGO = ? \\n\"",
                "+ \"--FILTRO_DATACADASTRO AND CLIENTE.DATACADASTRO BETWEEN ? AND ? \\n\"",
                "index = processarParametros(parametro, index);");
        // Its values go through processarParametros, never bound directly.
        assertFalse(personalizado.contains("this.statment.setString(index++"));
    }

    @Test
    void importsCobremOQueOCodigoUsa() {
        contem(BibliotecaDAO.createDAO(true, List.of("CODIGO"), List.of("codigo"), Cliente.class),
                "import java.util.stream.Collectors;\n");
        // The PDV DAO needs six static imports of error messages and BibliotecaDatas.
        String pdv = BibliotecaPDVDAO.createDAO(true, List.of("codigo"), List.of("codigo"), Cliente.class);
        for (String mensagem : List.of("ALTERAR", "CONEXAO", "EXCLUIR", "INSERIR", "LISTAR", "OBTER")) {
            contem(pdv, "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_" + mensagem + "_MESSAGE;\n");
        }
        contem(pdv, "import br.com.cyrodex.BibliotecaDatas;\n");
    }

    @Test
    void subclasseComSuperclasseEDuasChaves() {
        // Two keys, with Pessoa.class supplying the inherited fields.
        String dao = BibliotecaDAO.createDAO(false, List.of("CODIGO", "EMPRESA"), List.of("codigo", "empresa"), Fornecedor.class, Pessoa.class);
        // Non-key fields are bound first, then the keys in key order.
        contem(dao, "this.statment.setString(index++, fornecedor.getNome());this.statment.setInt(index++, fornecedor.getCodigo());"
                        + "this.statment.setInt(index++, fornecedor.getEmpresa());\nthis.statment.executeUpdate();",
                "public List<Fornecedor> listarFiltro(String codigo, String empresa){",
                "\"CNPJ\",\n\"CODIGO\",\n", "+ \"--FILTRO_CODIGO AND FORNECEDOR.CODIGO = ? \\n\"",
                "public boolean duplicar(String codigo, String empresa) {",
                "this.statment.setString(1, codigo);\n            this.statment.setString(2, empresa);\n");
        String pdv = BibliotecaPDVDAO.createDAO(false, List.of("codigo", "empresa"), List.of("codigo", "empresa"), Fornecedor.class, Pessoa.class);
        // The PDV variant binds at fixed positions instead of index++, with nome at 2 and the keys
        // at 3 and 4.
        contem(pdv, "this.statment.setString(2, fornecedor.getNome());this.statment.setInt(3, fornecedor.getCodigo());"
                        + "this.statment.setInt(4, fornecedor.getEmpresa());\nthis.statment.executeUpdate();",
                "public List<Fornecedor> listarFiltro(String codigo, String empresa){");
    }

    @Test
    void scriptRecreateTable() {
        // Generating for another class first shows the script depends only on its argument.
        BibliotecaDAO.createDAO(true, List.of("CODIGO"), List.of("codigo"), Cidade.class);
        // Enum and reference columns both become INTEGER here, and boolean is CHAR(1) with no
        // default.
        assertEquals("RECREATE TABLE CLIENTE(\n\tCODIGO\t INTEGER,\tNOME\t VARCHAR(255),\tLIMITE\t NUMERIC(9,2),"
                + "\tDATACADASTRO\t TIMESTAMP,\tATIVO\t CHAR(1),\tSTATUS\t INTEGER,\tCIDADE\t INTEGER\n);",
                BibliotecaDAO.getFieldsClassToDatabase(Cliente.class));
        BibliotecaPDVDAO.createDAO(true, List.of("codigo"), List.of("codigo"), Cliente.class);
        assertEquals("RECREATE TABLE CIDADE(\n\tCODIGO\t INTEGER,\tNOME\t VARCHAR(255)\n);",
                BibliotecaPDVDAO.getFieldsClassToDatabase(Cidade.class));
    }

    @Test
    void daoDoPdvComSeuSql() {
        String dao = BibliotecaPDVDAO.createDAO(true, List.of("codigo"), List.of("codigo"), Cliente.class);
        contem(dao, "public class ClienteDAO implements DAO<Cliente>{",
                "String sql = \"INSERT INTO CLIENTE (" + COLUNAS + ") VALUES (?, ?, ?, ?, ?, ?);\";",
                "this.statment.setString(3, BibliotecaDatas.format(cliente.getDataCadastro(), \"yyyy-MM-dd HH:mm:ss\"));",
                "String sql = \"UPDATE CLIENTE SET NOME = ?, LIMITE = ?, DATACADASTRO = ?, ATIVO = ?, STATUS = ?, CIDADE = ? WHERE CODIGO = ?;\";",
                "this.statment.setInt(7, cliente.getCodigo());",
                "String sql = \"DELETE FROM CLIENTE WHERE codigo = ?;\";",
                "String sql = \"SELECT * FROM CLIENTE WHERE CODIGO = ?\";",
                "BibliotecaDatas.parse(rs.getString(\"DATACADASTRO\").substring(0, 19), \"yyyy-MM-dd HH:mm:ss\")",
                "public List<Cliente> listarFiltro(String codigo){");
    }

    @Test
    void tableModels() {
        String raiz = BibliotecaTableModel.generateTableModel(Cliente.class);
        // Headers are capitalized field names, with the key header blank; "dataCadastro" shows as
        // "Datacadastro".
        contem(raiz, "public class ClienteTableModel extends AbstractTableModel {",
                "private String[] colunas = {\"\", \"Nome\", \"Limite\", \"Datacadastro\", \"Ativo\", \"Status\", \"Cidade\"};",
                "Class[] types = new Class[]{Integer.class, String.class, String.class, String.class, Boolean.class, String.class, String.class};",
                "case 2:\n                return BibliotecaBigDecimal.bigDecimalToString(cliente.getLimite());",
                "case 3:\n                return BibliotecaDatas.format(cliente.getDataCadastro(), \"dd/MM/yyyy\");",
                "case 4:\n                return cliente.isAtivo();",
                "case 5:\n                return cliente.getStatus().name();");
        String construtor = br.com.cyrodex.construtores.BibliotecaTableModel.generateTableModel(Cliente.class);
        // This variant reads cells by reflection through the field names in colunas.
        contem(construtor, "import br.com.cyrodex.BibliotecaBigDecimal;\n",
                "private final String[] descricaoColunas = {\"\", \"Nome\", \"Limite\", \"Datacadastro\", \"Ativo\", \"Status\", \"Cidade\"};",
                "private final String[] colunas = {\"codigo\", \"nome\", \"limite\", \"dataCadastro\", \"ativo\", \"status\", \"cidade\"};",
                "Field field = Cliente.class.getDeclaredField(colunas[coluna]);",
                "return BibliotecaBigDecimal.bigDecimalToStringOrZero((BigDecimal) field.get(cliente));",
                "Class[] types = new Class[]{Integer.class, String.class, String.class, String.class, Boolean.class, String.class, String.class};",
                "return Biblioteca.verifica(field.get(cliente)).orElse(types[coluna] == String.class ? \"\" : null);");
    }

    @Test
    void operacoesCrud() {
        // The first generator emits private handlers that open the GUI, fetch the entity by
        // codigo, delete it, reload the last code and filter.
        contem(BibliotecaOperacoesCRUD.criarOperacoesBasicasCRUD(Cliente.class),
                "private void novo() {\n    new ClienteGUI(this, null, true).setVisible(true);",
                "Cliente cliente = clienteDAO.get(codigo);",
                "if (clienteDAO.excluir(codigo)) {",
                "clienteDAO.get(String.valueOf(clienteDAO.getUltimoCodigo()));",
                "clienteTableModel.addList(clienteDAO.listarFiltro(filtro));");
        // The construtores variant emits public @Override handlers, duplicates through the DAO and
        // filters with custom parameters.
        contem(br.com.cyrodex.construtores.BibliotecaOperacoesCRUD.criarOperacoesBasicasCRUD(Cliente.class),
                "@Override\npublic void novo() {", "@Override\npublic void visualizar() {",
                "if (clienteDAO.duplicar(codigo)) {",
                "clienteTableModel.addList(clienteDAO.listarFiltroPersonalizado(filtros, personalizados));",
                "Cliente.class);");
    }

    @Test
    void visoesDeSelecao() {
        for (String visao : List.of(BibliotecaSelectedView.criarSelecaoView("Cidade", "Cliente", "Cidade"),
                br.com.cyrodex.construtores.BibliotecaSelectedView.criarSelecaoView("Cidade", "Cliente", "Cidade"))) {
            // Both generators must emit the same selection view: a Cidade view subclass that holds
            // the ClienteGUI, loads the chosen cidade by codigo, resets the combo and then sets
            // it.
            contem(visao, "public class CidadeSelecaoView extends CidadeView {",
                    "private ClienteGUI clienteGUI;",
                    "public CidadeSelecaoView(Main main, ClienteGUI clienteGUI) {",
                    "Cidade cidade = this.clienteGUI.getCidadeDAO().get(codigo);",
                    "this.clienteGUI.resetarComboCidade();\n            this.clienteGUI.setarCidadeAoCombo(cidade);");
        }
    }
}
