/*
 * Generates Java source for JDBC data-access classes, plus INSERT, UPDATE and table-creation SQL,
 * by reflecting over entity classes. classes[0] supplies the entity and table name, and the
 * classes passed supply columns from their declared fields. Each field is routed by the text of
 * its type: enum, String, int, BigDecimal, LocalDateTime, boolean, or anything else, which is
 * treated as a reference to another entity with its own DAO. createDAO clears the static content
 * buffer and calls the void emitters in a fixed order; each appends one method there, while the
 * SQL helpers return strings the emitters embed.
 */
package br.com.cyrodex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * All members are static. The void create* emitters write into the shared content buffer and
 * return nothing, so their output is reached through the String that createDAO returns.
 */
public class BibliotecaDAO {

    /**
     * Output buffer shared by every generator method. createDAO and getFieldsClassToDatabase clear
     * it first, so each returns only the text it was asked for.
     */
    private static StringBuilder content = new StringBuilder();

    /**
     * Turns a field or column name into a lower camel-case identifier. Every occurrence of
     * "codigo" is removed, the rest is split on underscores, the first non-empty piece is
     * lower-cased and each later piece gets an upper-case first letter. For example
     * "codigoCliente" becomes "Cliente" and then "cliente", and "tipo_pagamento" becomes
     * "tipoPagamento". The enum branches capitalize this result to name the enum type.
     */
    public static String convertToCamelCase(String input) {

        // Removing "codigo" lets a reference field named after its key yield the entity name:
        // "codigo_produto" becomes "_produto", which splits into "" and "produto".
        input = input.replace("codigo", "");

        // Dividir a string em palavras
        String[] words = input.split("_");

        StringBuilder result = new StringBuilder();

        // Percorrer as palavras e convertê-las para CamelCase
        for (String word : words) {
            // Testing the builder length rather than the loop position means leading empty pieces
            // are passed over and the first real word is still lower-cased. The "" left by a
            // removed leading "codigo_" appends nothing, so "_produto" gives "produto", not
            // "Produto".
            if (result.length() == 0) {
                result.append(word.toLowerCase());
            } else {
                // An empty piece after the first word, as two underscores in a row would produce,
                // makes substring(0, 1) throw StringIndexOutOfBoundsException. Trailing
                // underscores do no harm because split drops trailing empty strings.
                result.append(word.substring(0, 1).toUpperCase())
                        .append(word.substring(1).toLowerCase());
            }
        }

        return result.toString();
    }

    /**
     * Same conversion as convertToCamelCase with "DAO" appended, giving the local variable name
     * for a referenced entity's DAO in generated code. "cliente" becomes "clienteDAO", and the
     * select emitters upper-case its first letter to get the class name ClienteDAO. The
     * declaration line and the setter line both call this method, so they agree on the variable
     * name.
     */
    public static String convertToCamelCaseDAO(String input) {

        input = input.replace("codigo", "");

        // Dividir a string em palavras
        String[] words = input.split("_");

        StringBuilder result = new StringBuilder();

        // Percorrer as palavras e convertê-las para CamelCase
        for (String word : words) {
            if (result.length() == 0) {
                result.append(word.toLowerCase());
            } else {
                result.append(word.substring(0, 1).toUpperCase())
                        .append(word.substring(1).toLowerCase());
            }
        }
        
        // The suffix is appended after the loop, so a name that converts to nothing, such as
        // "codigo" alone, still yields "DAO".
        result.append("DAO");

        return result.toString();
    }

    /**
     * Builds the INSERT text that createDAOInsert wraps in a Java string literal. Every declared
     * field of every class whose upper-cased name is not in primaryKeys becomes a column, in
     * declaration order. The VALUES part is a Java concatenation that calls createQuestionParams
     * at run time. For columns NOME and PRECO of table T the result is INSERT INTO T (NOME, PRECO)
     * VALUES ("+BibliotecaDAO.createQuestionParams(2)+");
     */
    public static String createInsertSQL(List<String> primaryKeys, Class... classes) {

        // classes must hold at least one class. The first one names the table for every column,
        // including columns taken from the other classes.
        Class classe = classes[0];

        String classeName = classe.getSimpleName();

        // Construindo a SQL dinamicamente
        StringBuilder insertSQL = new StringBuilder("INSERT INTO ");
        StringBuilder columns = new StringBuilder("(");
        StringBuilder values = new StringBuilder("VALUES (");
        // Counts the kept columns. The generated code turns this number into that many
        // placeholders, so it must equal the number of binds createDAOInsert emits for the same
        // fields.
        int columnsNumber = 0;

        // Adicionar o nome da tabela
        insertSQL.append(Biblioteca.buildNameTable(classeName)).append(" ");

        // Percorrer os campos para montar as colunas e os placeholders
        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (Field field : declaredFields) {
                String name = field.getName();

                // Adicionar apenas campos que não são chaves primárias
                if (!primaryKeys.contains(name.toUpperCase())) {
                    // Column names are field names in upper case, and the key test compares the
                    // upper-cased name, so entries in primaryKeys must themselves be upper case to
                    // be excluded.
                    columns.append(name.toUpperCase()).append(", ");
                    columnsNumber++;
                }
            }
        }

        // Remover a última vírgula e fechar as colunas
        columns.delete(columns.length() - 2, columns.length());
        // The delete just above removes the trailing ", ". With no non-key column the builder
        // holds only "(" and that removal throws, so at least one non-key field is required.
        columns.append(")");

        // Fechar os placeholders (VALUES)
        values.append("\"+BibliotecaDAO.createQuestionParams(").append(columnsNumber).append(")+\")");

        // Montar a query final
        insertSQL.append(columns).append(" ").append(values).append(";");

        // The escaped quotes close and reopen the literal that createDAOInsert opens with String
        // sql = " and ends with "; so the emitted line calls createQuestionParams in the middle of
        // the SQL text.
        return insertSQL.toString();
    }

    /**
     * Builds UPDATE T SET A = ?, B = ? WHERE K1 = ? AND K2 = ?; where SET covers every non-key
     * field of every class in declaration order and WHERE covers primaryKeys in list order.
     * createDAOUpdate emits binds in exactly these two orders, so a change to either order here
     * must be mirrored there.
     */
    public static String generateUpdateSQL(List<String> primaryKeys, Class... classes) {
        Class classe = classes[0];
        String classeName = classe.getSimpleName();

        // Iniciando a construção da query SQL
        StringBuilder sql = new StringBuilder("UPDATE ");
        StringBuilder setClause = new StringBuilder("SET ");

        // Adicionar o nome da tabela
        sql.append(Biblioteca.buildNameTable(classeName)).append(" ");

        // Percorrer os campos para montar o SET
        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (Field field : declaredFields) {
                String name = field.getName();

                // Adicionar apenas campos que não são chaves primárias
                if (!primaryKeys.contains(name.toUpperCase())) {
                    // SET placeholders come first in the statement, so their binds start at index
                    // 1 in the generated alterar.
                    setClause.append(name.toUpperCase()).append(" = ?, ");
                }
            }
        }

        // Remover a última vírgula e espaço extra no SET
        setClause.delete(setClause.length() - 2, setClause.length());

        // Finalizar a construção do SQL
        sql.append(setClause).append(" WHERE ");

        // Adicionar as condições baseadas nas chaves primárias
        primaryKeys.forEach(primaryKey -> {
            // Each key adds " = ? AND ", and the delete below trims the final " AND ", which is
            // exactly five characters. With an empty primaryKeys list the delete would cut into "
            // WHERE " instead, so at least one key is required.
            sql.append(primaryKey.toUpperCase()).append(" = ? AND ");
        });

        // Remover o último "AND"
        sql.delete(sql.length() - 5, sql.length());

        // Finalizar a query
        sql.append(";");

        return sql.toString();
    }

    /**
     * Builds SQL that copies one row into a new row of the same table. The non-key columns of
     * classes[0] are selected from the row matching every key and inserted back, so the statement
     * supplies no value for the key columns. Only classes[0] is read, unlike createInsertSQL. For
     * fields codigo, nome and preco, key CODIGO and table T, the result is INSERT INTO T (NOME,
     * PRECO) SELECT NOME, PRECO FROM T WHERE CODIGO = ?;
     */
    public static String createInsertDuplicateSQL(List<String> primaryKeys, Class... classes) {        

        String tableName = Biblioteca.buildNameTable(classes[0].getSimpleName());

        List<String> columns = getColumnNames(classes[0]); // Obter todas as colunas da classe base

        // Separar colunas para INSERT e IGNORAR chaves primárias
        List<String> insertColumns = columns.stream()
                .filter(column -> !primaryKeys.contains(column.toUpperCase()))
                .collect(Collectors.toList());

        // Separar colunas para SELECT IGNORANDO chaves primárias
        List<String> selectColumns = columns.stream()
                .filter(column -> !primaryKeys.contains(column.toUpperCase()))
                .collect(Collectors.toList());

        String insertColumnNames = String.join(", ", insertColumns);
        String selectColumnNames = String.join(", ", selectColumns);
        // Keys keep their list order, which is the order createDAODuplicate binds its arguments
        // in. The whole statement is upper-cased at the end, so the case of the field names does
        // not reach the SQL text.
        String condition = primaryKeys.stream()
                .map(key -> key + " = ?")
                .collect(Collectors.joining(" AND "));

        // Construir a query SQL
        return String.format(
                "INSERT INTO %s (%s) SELECT %s FROM %s WHERE %s;",
                tableName, insertColumnNames, selectColumnNames, tableName, condition
        ).toUpperCase();
    }

    // Método auxiliar para obter os nomes das colunas da classe
    private static List<String> getColumnNames(Class<?> clazz) {
        // Names keep the field's own case and declaration order. Callers upper-case them when
        // comparing with primaryKeys.
        return Arrays.stream(Biblioteca.camposDeclarados(clazz))
                .map(Field::getName) // Obtém o nome de cada campo
                .collect(Collectors.toList());
    }

    /**
     * Builds a Java parameter list in which every name is typed String: ["codigo"] gives "String
     * codigo", and ["nome", "cidade"] gives "String nome, String cidade". An empty list still
     * returns "String " with no name, so a generated signature needs at least one entry.
     */
    public static String formatParams(List<String> params) {

        String format = "";

        if (!params.isEmpty()) {

            if (params.size() == 1) {
                format = params.get(0);
            } else {
                format = String.join(", String ", params);
            }

        }

        return "String " + format;
    }

    /**
     * Builds the WHERE equality for the given names, upper-cased: ["codigo"] gives "CODIGO = ?",
     * and ["nome", "cidade"] gives "NOME = ? AND CIDADE = ?". The join supplies every " = ?" but
     * the last, which the final return adds. An empty list yields " = ?" with no column.
     */
    public static String formatParamsSQL(List<String> params) {

        String format = "";

        if (!params.isEmpty()) {

            if (params.size() == 1) {
                return params.get(0).toUpperCase() + " = ?";
            } else {
                format = String.join(" = ? AND ", params);
            }

        }

        return format.toUpperCase() + " = ?";
    }

    /**
     * Same shape as formatParamsSQL but with LIKE: ["nome", "cidade"] gives "NOME LIKE ? AND
     * CIDADE LIKE ?". createDAOSelectAll wraps the values bound to these placeholders in % signs.
     */
    public static String formatParamsSQLConditionLike(List<String> params) {

        String format = "";

        if (!params.isEmpty()) {

            if (params.size() == 1) {
                return params.get(0).toUpperCase()  + " LIKE ?";
            } else {
                format = String.join(" LIKE ? AND ", params);
            }

        }

        return format.toUpperCase() + " LIKE ?";
    }

    /**
     * Emits the whole get method, including its signature and closing brace, unlike the insert,
     * update and list emitters, whose callers write those. Each entry of params is both a String
     * argument name and, upper-cased, a column matched with =, so entries must be valid Java
     * identifiers. The generated method returns the filled entity for the first matching row, and
     * null when no row matches or a caught exception was reported.
     */
    public static void createDAOSelectOne(List params, Class... classes) {

        Class classe = classes[0];

        String classeName = classe.getSimpleName();

        // The lower-cased simple name doubles as the local variable that holds the entity in
        // generated code, such as produto for Produto.
        String classeSimpleName = classe.getSimpleName().toLowerCase();

        content.append("@Override\n")
                .append("public " + classeName + " get(" + formatParams(params) + ") {")
                .append("try{\n")
                .append(classeName + " " + classeSimpleName + " = new " + classeName + "();\n")
                .append("this.conexao = ConexaoBanco.conexao();\n")
                .append("ResultSet rs;\n")
                .append("String sql = \"SELECT * FROM " + Biblioteca.buildNameTable(classe.getSimpleName()) + " WHERE " + formatParamsSQL(params) + "\";\n\n")
                .append("this.statment = conexao.prepareStatement(sql);\n");

        // Argument i is bound to placeholder i + 1, matching the order in which formatParamsSQL
        // wrote the conditions.
        for (int i = 0; i < params.size(); i++) {
            content.append("this.statment.setString(" + (i + 1) + ", " + params.get(i) + ");");
        }

        content.append("\n\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse); // Obtém todos os campos declarados

            for (int i = 1; i <= declaredFields.length; i++) {

                Field field = declaredFields[i - 1];

                // Class.toString() gives "int" or "boolean" for primitives and text such as "class
                // java.lang.String" for classes, and the tests below match substrings of it.
                String type = field.getType().toString();

                // These tests pick exactly the fields that reach the final else branch of the
                // setter loop below. Each referenced entity therefore gets one DAO local before
                // the query runs, and the setter line finds it under the same
                // convertToCamelCaseDAO name.
                if (!type.contains("java.lang.String")
                        && !type.contains("int")
                        && !type.contains("java.math.BigDecimal")
                        && !type.contains("java.time.LocalDateTime")
                        && !type.contains("boolean")
                        && !field.getType().isEnum()) {


                    String nameDAOClass = convertToCamelCaseDAO(field.getName());

                    // For field cliente this builds the line ClienteDAO clienteDAO = new
                    // ClienteDAO();, so the referenced entity's DAO class must follow the
                    // entity-name-plus-DAO naming and offer a no-argument constructor.
                    String objDAOClass = Character.toUpperCase(nameDAOClass.charAt(0)) + nameDAOClass.substring(1);

                    String instanceDAOClass =  objDAOClass + " " + nameDAOClass + " = new " + objDAOClass + "();";

                    content.append(instanceDAOClass).append("\n");

                }

            }
        }

        // executeQuery is emitted only after every DAO local is declared, because the setter lines
        // inside the if use those locals.
        content.append("\n")
                .append("rs = this.statment.executeQuery();\n")
                .append("if (rs.next()) {\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse); // Obtém todos os campos declarados

            for (int i = 1; i <= declaredFields.length; i++) {

                Field field = declaredFields[i - 1];

                String nameCapitalized = Biblioteca.capitalize(field.getName());
                String type = field.getType().toString();

                // An enum column holds the constant name, which createDAOInsert writes with
                // name(), and is read back with valueOf on a type named after the field. Field
                // status becomes Status.valueOf(rs.getString("STATUS")), so the enum's simple name
                // must equal the capitalized field name with "codigo" removed.
                if (field.getType().isEnum()) {

                    String nameDAOClass = Biblioteca.capitalize(convertToCamelCase(field.getName()));
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(").append(nameDAOClass).
                            append(".valueOf(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\")));");

                } else if (type.contains("java.lang.String")) {
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\"));");
                } else if (type.contains("int")) {
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(rs.getInt(\"").
                            append(field.getName().toUpperCase()).append("\"));");
                } else if (type.contains("java.math.BigDecimal")) {
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(rs.getBigDecimal(\"").
                            append(field.getName().toUpperCase()).append("\"));");
                } else if (type.contains("java.time.LocalDateTime")) {
                    // The column is read as text and cut to its first 19 characters, the length of
                    // yyyy-MM-dd HH:mm:ss, so fractional seconds are dropped before parsing. A
                    // null column leaves the property null, and a non-null value shorter than 19
                    // characters would make substring throw.
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\") != null ? (BibliotecaDatas.parseWithTime(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\").substring(0, 19), \"yyyy-MM-dd HH:mm:ss\")) : null);");

                } else if (type.contains("boolean")) {
                    // Booleans are stored as "S" or "N". Any other value, including null, reads as
                    // false.
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).
                            append("(\"S\".equals(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\")));");
                } else {

                    // A reference column holds the other entity's code as text, and the referenced
                    // DAO's get is called with that string. This adds one lookup for each
                    // reference field of the row.
                    String nameDAOClass = convertToCamelCaseDAO(field.getName());
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(").append(nameDAOClass).
                            append(".get(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\")));");

                }

            }
        }

        // The return sits inside if (rs.next()). Reaching the code after finally means no row
        // matched or an exception was reported, and the method then returns null.
        content.append("\n")
                .append("return " + classeSimpleName + ";\n")
                .append("}\n")
                .append("} catch (ClassNotFoundException | SQLException ex) {\n")
                .append("ErrorController.getViewError(ex, ERRO_OBTER.toString(), ERRO_OBTER_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("} finally {\n")
                .append("try {\n")
                .append("this.conexao.close();\n")
                .append("this.statment.close();\n")
                .append("} catch (SQLException ex) {\n")
                .append("ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("}\n\n")
                .append("}\n")
                .append("return null;\n\n")
                .append("}");
    }

    /**
     * Builds the dynamic-filter tail of listarFiltroPersonalizado. Every field gets a condition
     * line that starts as an SQL comment, --FILTRO_NAME AND T.NAME = ?, so the base query WHERE
     * 0=0 ignores it. At run time, each received parameter whose name is in the known list has its
     * marker removed, turning that line into a live AND condition. LocalDateTime fields use
     * BETWEEN ? AND ?, matching the two values processarParametros binds for DATE parameters.
     */
    public static String buildCustomFilter(Class... classes) {

        StringBuilder filters = new StringBuilder();
        // This emitted code runs after validation. It collects the name of each remaining
        // parameter into nomesParametros, which is later used to pick custom filters, and
        // activates that parameter's condition line.
        StringBuilder params = new StringBuilder(
                "List<String> nomesParametros = new ArrayList<>();\n\n"
                + "for (Param parametro : parametros) {"
                + "nomesParametros.add(parametro.getName());\n"
                + "if (Arrays.asList("
        );
        
        for (Class subclasse : classes) {
            
            // Every class's columns live in the first class's table, the one the SELECT reads.
            String tableName = Biblioteca.buildNameTable(classes[0].getSimpleName());

            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse); // Obtém todos os campos declarados

            for (int i = 1; i <= declaredFields.length; i++) {

                Field field = declaredFields[i - 1];
                String type = field.getType().toString();
                // The upper-cased field name serves as both the marker suffix and the parameter
                // name a caller must send to enable the condition.
                String filter = field.getName().toUpperCase();

                // Builds the list of known field names that a received parameter name is checked
                // against. Only the last field of the last class is written without a comma.
                params.append("\"").append(filter).append("\"").append(i == declaredFields.length && subclasse == classes[classes.length - 1] ? "\n" : ",\n");

                // Emits one concatenated literal line per field, such as + "--FILTRO_NOME AND
                // T.NOME = ? \n". The doubled backslash becomes a \n escape in the generated
                // source, and that newline ends the SQL comment so the next condition starts on a
                // fresh line.
                filters.append("+ \"").append("--FILTRO_").append(filter).append(" AND ")
                        .append(tableName).append(".").append(field.getName().toUpperCase())
                        .append(type.contains("java.time.LocalDateTime") ? " BETWEEN ? AND ? \\n" : " = ? \\n").append("\"").append("\n");

            }
        }
        // The marker is removed together with its trailing space, so parameter NOME matches
        // --FILTRO_NOME AND but not --FILTRO_NOMECOMPLETO AND. replaceFirst reads its first
        // argument as a regular expression, so regex metacharacters in a field name would change
        // what it matches.
        params.append(").contains(parametro.getName())) { sql = sql.replaceFirst(\"--FILTRO_\" + parametro.getName() + \" \", \"\");}}");
        // When Biblioteca.verifica reports personalizados present, reduce appends "\n AND " plus
        // the expression of each active custom filter whose name was among the received parameters
        // to the end of sql.
        params.append("if(Biblioteca.verifica(personalizados).isPresent()) { sql = personalizados.stream().filter((personalizado) -> personalizado.isAtivo() && nomesParametros.contains(personalizado.getNome())).map((personalizado) -> \"\\n AND \" + personalizado.getExpressao()).reduce(sql, String::concat); }");

        // The output order is the filter lines closed by ;, then the parameter validation, then
        // the activation loop, so rejected parameters are dropped before their conditions can be
        // activated. Values are later bound in the order of parametros while placeholders follow
        // field order, so callers must list parameters in field order for each value to reach its
        // own condition.
        return filters.append(";").append("\n\n").append(buildFilterParamValidated()).append("\n\n").append(params).toString();
    }
    
    /**
     * Emits the loop that binds each remaining parameter through processarParametros, which
     * returns the next free placeholder index. It relies on the int index = 1 that
     * createDAOSelectAll declares when params is non-empty.
     */
    public static String buildIteratorParamFilter(){
        return "for (Param parametro : parametros) {\n     index = processarParametros(parametro, index);\n}";
    }

    /**
     * Emits three helpers into the DAO. processarParametros binds one parameter according to its
     * ParamType and returns the next index. verificarParametro decides which parameters survive
     * the validation filter, and verificarParametroData checks a date-range value through
     * Biblioteca.verifica. A DATE parameter takes two placeholders and each other handled type
     * takes one. A type that matches no branch binds nothing and returns index unchanged.
     */
    public static String buildProccessParameters() {
        StringBuilder proccessParameters = new StringBuilder();
        
        // The DATE branch widens the range to whole days, with the start at 00:00:00 and the end
        // at 23:59:59, so a one-day range covers that full day. The 999 nanoseconds on the end
        // never reach the string, because the pattern has no fraction. LIST binds the item's code,
        // falling back to the item's text, then to an empty string. verificarParametro drops null
        // values and any parameter whose name contains CODIGO and whose value equals Integer 0.
        proccessParameters.append("    private int processarParametros(Param parametro, int index) throws SQLException {\n")
                          .append("        if (ParamType.STRING == parametro.getType()) {\n")
                          .append("            this.statment.setString(index++, (String) parametro.getValue());\n")
                          .append("            return index;\n")
                          .append("        }\n")
                          .append("        if (ParamType.INTEGER == parametro.getType()) {\n")
                          .append("            this.statment.setInt(index++, (int) parametro.getValue());\n")
                          .append("            return index;\n")
                          .append("        }\n")
                          .append("        if (ParamType.BOOLEAN == parametro.getType()) {\n")
                          .append("            this.statment.setString(index++, ((boolean) parametro.getValue()) ? \"S\" : \"N\");\n")
                          .append("            return index;\n")
                          .append("        }\n")
                          .append("        if (ParamType.DATE == parametro.getType() && verificarParametroData(parametro)) {\n")
                          .append("              LocalDateTime dataIni = ((List<LocalDateTime>) parametro.getValue()).get(0);\n")
                          .append("              LocalDateTime dataFin = ((List<LocalDateTime>) parametro.getValue()).get(1);\n\n")
                          .append("              dataIni = dataIni.withHour(0).withMinute(0).withSecond(0).withNano(0);\n")
                          .append("              dataFin = dataFin.withHour(23).withMinute(59).withSecond(59).withNano(999);\n\n")
                          .append("              String dataIniFormatada = BibliotecaDatas.format(dataIni, \"yyyy-MM-dd HH:mm:ss\");\n")
                          .append("              String dataFinFormatada = BibliotecaDatas.format(dataFin, \"yyyy-MM-dd HH:mm:ss\");")
                          .append("              this.statment.setString(index++, dataIniFormatada);\n")
                          .append("              this.statment.setString(index++, dataFinFormatada);\n")
                          .append("              return index;\n")
                          .append("        }\n")
                          .append("        if (ParamType.BIGDECIMAL == parametro.getType()) {\n")
                          .append("            this.statment.setBigDecimal(index++, (BigDecimal) parametro.getValue());\n")
                          .append("            return index;\n")
                          .append("        }\n")
                          .append("        if (ParamType.LIST == parametro.getType() && parametro.getValue() != null) {\n")
                          .append("            ItemComboBox item = (ItemComboBox) parametro.getValue();\n")
                          .append("            this.statment.setString(index++, Biblioteca.verifica(item.getCodigo()).orElse(Biblioteca.verifica(item.getItem().toString()).orElse(\"\")));\n")
                          .append("            return index;\n")
                          .append("        }\n")
                          .append("\n")
                          .append("        return index;\n")
                          .append("    }\n")
                          .append("\n")
                          .append("private static boolean verificarParametro(Param parametro) {\n")
                          .append("        if(parametro.getValue() == null) {\n")
                          .append("            return false;\n")
                          .append("        }\n")
                          .append("        \n")
                          .append("        if (ParamType.DATE == parametro.getType()) {\n")
                          .append("            return verificarParametroData(parametro);\n")
                          .append("        }\n")
                          .append("        \n")
                          .append("        return !(parametro.getName().contains(\"CODIGO\") \n")
                          .append("                && parametro.getValue().equals(0));\n")
                          .append("    }")
                          .append("\n")
                          .append("    private static boolean verificarParametroData(Param parametro) {\n")
                          .append("        return Biblioteca.verifica((List<LocalDateTime>) parametro.getValue()).isPresent();\n")
                          .append("    }\n");
        
        return proccessParameters.toString();
    }

    /**
     * Emits the statement that replaces parametros with only the parameters verificarParametro
     * accepts. It must precede the activation loop and the binding loop so that both see the same
     * filtered list.
     */
    public static String buildFilterParamValidated() {
        return "parametros = parametros.stream().filter((parametro) -> {\n"
                + "                return verificarParametro(parametro);\n"
                + "            }).collect(Collectors.toList());\n\n";
    }

    /**
     * Emits the body of a list method, without its signature or closing brace. createDAO uses
     * three modes. Empty params without the custom filter reads the whole table. Params without
     * the custom filter match each column with LIKE against the method's String arguments. Params
     * with the custom filter start from WHERE 0=0 and append buildCustomFilter's code. Each row
     * read becomes one element of the returned list.
     */
    public static void createDAOSelectAll(List params, boolean useCustomFilter, Class... classes) {

        Class classe = classes[0];

        String classeName = classe.getSimpleName();

        // The lower-cased name is the per-row entity variable inside the generated while loop.
        String classeSimpleName = classe.getSimpleName().toLowerCase();

        String tableName = Biblioteca.buildNameTable(classe.getSimpleName());

        // lista is declared before try so the method can return it after finally. After a reported
        // exception it holds the rows read up to that point.
        content.append("List<").append(classeName).append("> lista = new ArrayList<>();");

        // The sql literal ends in one of three ways. With no params it closes right after the
        // table name. With LIKE params the conditions and closing quote follow. With the custom
        // filter only WHERE 0=0 is closed, and buildCustomFilter continues the expression with +
        // lines. int index = 1 is emitted only when params is non-empty, and the custom path's
        // binding loop needs it too.
        content.append("try{\n")
                .append("this.conexao = ConexaoBanco.conexao();\n")
                .append("ResultSet rs;\n")
                .append("String sql = \"SELECT * FROM ").append(tableName)
                .append(params.isEmpty() ? ("\"" + (useCustomFilter ? "\"\n" : ";\n")) : " WHERE "
                        + (useCustomFilter ? "0=0\"\n" : formatParamsSQLConditionLike(params) + "\";\n"))
                .append((useCustomFilter ? buildCustomFilter(classes) : "\n\n"))
                .append("this.statment = conexao.prepareStatement(sql);\n")
                .append((params.isEmpty() ? "" : "int index = 1;\n"))
                .append((useCustomFilter ? buildIteratorParamFilter() : ""));

        // The custom-filter mode binds through processarParametros, so the LIKE values are bound
        // only without it.
        for (int i = 0; !useCustomFilter && i < params.size(); i++) {
            // Each argument is wrapped in % on both sides, so an argument ana matches any column
            // value that contains ana.
            String formatedConditionLiked = (params.isEmpty() ? params.get(i).toString() : "\"%\" +" + params.get(i) + "+ \"%\"");
            content.append("this.statment.setString(index++").append(", ").append(formatedConditionLiked).append(");");
        }

        content.append("\n\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse); // Obtém todos os campos declarados

            for (int i = 1; i <= declaredFields.length; i++) {

                Field field = declaredFields[i - 1];

                String type = field.getType().toString();

                // Same selection as in createDAOSelectOne: one DAO local for each field that the
                // setter loop sends to its last branch.
                if (!type.contains("java.lang.String")
                        && !type.contains("int")
                        && !type.contains("java.math.BigDecimal")
                        && !type.contains("java.time.LocalDateTime")
                        && !type.contains("boolean")
                        && !field.getType().isEnum()) {
                        
                    String nameDAOClass = convertToCamelCaseDAO(field.getName());
                    String objDAOClass = Character.toUpperCase(nameDAOClass.charAt(0)) + nameDAOClass.substring(1);
                    
                    String instanceDAOClass =  objDAOClass + " " + nameDAOClass + " = new " + objDAOClass + "();";

                    content.append(instanceDAOClass).append("\n");

                }

            }
        }

        content.append("\n");

        // A new entity is created for each row inside the loop, so each list element is a separate
        // object.
        content.append("rs = this.statment.executeQuery();\n")
                .append("while (rs.next()) {\n")
                .append(classeName).append(" ").append(classeSimpleName).append(" = new ").append(classeName).append("();\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse); // Obtém todos os campos declarados

            for (int i = 1; i <= declaredFields.length; i++) {

                Field field = declaredFields[i - 1];

                String nameCapitalized = Biblioteca.capitalize(field.getName());
                String type = field.getType().toString();

                if (field.getType().isEnum()) {

                    
                    String nameDAOClass = Biblioteca.capitalize(convertToCamelCase(field.getName()));
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(").append(nameDAOClass).
                            append(".valueOf(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\")));");

                } else if (type.contains("java.lang.String")) {
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\"));");
                } else if (type.contains("int")) {
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(rs.getInt(\"").
                            append(field.getName().toUpperCase()).append("\"));");
                } else if (type.contains("java.math.BigDecimal")) {
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(rs.getBigDecimal(\"").
                            append(field.getName().toUpperCase()).append("\"));");
                } else if (type.contains("java.time.LocalDateTime")) {
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\") != null ? (BibliotecaDatas.parseWithTime(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\").substring(0, 19), \"yyyy-MM-dd HH:mm:ss\")) : null);");
                } else if (type.contains("boolean")) {
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).
                            append("(\"S\".equals(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\")));");
                } else {

                    String nameDAOClass = convertToCamelCaseDAO(field.getName());
                    content.append(classeSimpleName).append(".set").append(nameCapitalized).append("(").append(nameDAOClass).
                            append(".get(rs.getString(\"").
                            append(field.getName().toUpperCase()).append("\")));");

                }

            }
        }

        // The method's closing brace is left to createDAO, which appends it after this call.
        content.append("\n").append("lista.add(").append(classeSimpleName).append(");\n")
                .append("}\n")
                .append("} catch (ClassNotFoundException | SQLException ex) {\n")
                .append("ErrorController.getViewError(ex, ERRO_LISTAR.toString(), ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("} finally {\n")
                .append("try {\n")
                .append("this.conexao.close();\n")
                .append("this.statment.close();\n")
                .append("} catch (SQLException ex) {\n")
                .append("ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("}\n\n")
                .append("}\n")
                .append("return lista;\n\n");
    }

    /**
     * Emits the body of inserir. It walks the same classes and fields, and skips the same keys, as
     * createInsertSQL, so the binds made here line up one-to-one with the placeholders that
     * createQuestionParams produces at run time. Changing which fields are skipped in one method
     * but not the other would bind values to the wrong columns.
     */
    public static void createDAOInsert(List<String> primaryKeys, Class... classes) {

        Class classe = classes[0];

        String classeSimpleName = classe.getSimpleName().toLowerCase();

        content.append("try{\n").append("this.conexao = ConexaoBanco.conexao();\n").append("String sql = \"").
                append(createInsertSQL(primaryKeys, classes)).append("\";\n\n")
                .append("this.statment = conexao.prepareStatement(sql);\n")
                .append("int index = 1;\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse); // Obtém todos os campos declarados

            for (Field field : declaredFields) {

                String name = field.getName();

                String nameCapitalized = Biblioteca.capitalize(field.getName());

                String type = field.getType().toString();

                // Key fields get no bind here, matching their absence from the INSERT column list.
                if (!primaryKeys.contains(name.toUpperCase())) {

                    // Enums are stored by constant name, which the select emitters read back with
                    // valueOf.
                    if (field.getType().isEnum()) {
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("().name()").
                                append(");");
                    } else if (type.contains("java.lang.String")) {
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                    } else if (type.contains("int")) {
                        content.append("this.statment.setInt(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                    } else if (type.contains("java.math.BigDecimal")) {
                        content.append("this.statment.setBigDecimal(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                    } else if (type.contains("java.time.LocalDateTime")) {
                        // Dates are written as text in yyyy-MM-dd HH:mm:ss, the same form the
                        // select emitters cut to 19 characters and parse.
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", BibliotecaDatas.format(").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("(), \"yyyy-MM-dd HH:mm:ss\"));");
                    } else if (type.contains("boolean")) {
                        // Boolean properties are read through an is getter and stored as "S" or
                        // "N".
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".is").
                                append(nameCapitalized).
                                append("() ? \"S\" : \"N\"").
                                append(");");
                    } else {                        
                        // A reference field stores the referenced object's getCodigo() as text, or
                        // SQL NULL when the reference is null. The getter name is built from the
                        // field name with its first letter upper-cased.
                        String nomeObjeto = classeSimpleName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "()";
                        content.append("this.statment.setString(")
                                .append("index++")
                                .append(", ")
                                .append(nomeObjeto)
                                .append(" != null ? String.valueOf(").append(nomeObjeto).append(".getCodigo()) : null")
                                .append(");");
                    }

                }
            }

        }

        // inserir returns true once executeUpdate finishes. A caught exception is shown to the
        // user, and the method then falls through to return false.
        content.append("\n").append("this.statment.executeUpdate();\n")
                .append("return true;\n")
                .append("} catch (ClassNotFoundException | SQLException ex) {\n")
                .append("ErrorController.getViewError(ex, ERRO_INSERIR.toString(), ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("} finally {\n")
                .append("try {\n")
                .append("this.conexao.close();\n")
                .append("this.statment.close();\n")
                .append("} catch (SQLException ex) {\n")
                .append("ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("}\n\n")
                .append("}\n")
                .append("return false;\n\n");
    }

    /**
     * Emits the body of alterar. It binds non-key fields in the same order generateUpdateSQL lists
     * them in SET, then, once every class is walked, binds the key fields collected in fieldKeys
     * for the WHERE part, in the primaryKeys order that the WHERE part follows.
     */
    public static void createDAOUpdate(List<String> primaryKeys, Class... classes) {
        Class classe = classes[0];

        String classeSimpleName = classe.getSimpleName().toLowerCase();

        content.append("try{\n")
                .append("this.conexao = ConexaoBanco.conexao();\n")
                .append("String sql = \"").append(generateUpdateSQL(primaryKeys, classes)).append("\";\n\n")
                .append("this.statment = conexao.prepareStatement(sql);\n")
                .append("int index = 1;\n");

        List<Field> fieldKeys = new ArrayList<>();

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (Field field : declaredFields) {

                String name = field.getName();

                String nameCapitalized = Biblioteca.capitalize(field.getName());

                String type = field.getType().toString();

                if (!primaryKeys.contains(name.toUpperCase())) {
                    if (field.getType().isEnum()) {
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("().name()").
                                append(");");
                    } else if (type.contains("java.lang.String")) {
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                    } else if (type.contains("int")) {
                        content.append("this.statment.setInt(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                    } else if (type.contains("java.math.BigDecimal")) {
                        content.append("this.statment.setBigDecimal(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                    } else if (type.contains("java.time.LocalDateTime")) {
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", BibliotecaDatas.format(").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("(), \"yyyy-MM-dd HH:mm:ss\"));");
                    } else if (type.contains("boolean")) {
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".is").
                                append(nameCapitalized).
                                append("() ? \"S\" : \"N\"").
                                append(");");
                    } else {
                        String nomeObjeto = classeSimpleName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "()";
                        content.append("this.statment.setString(")
                                .append("index++")
                                .append(", ")
                                .append(nomeObjeto)
                                .append(" != null ? String.valueOf(").append(nomeObjeto).append(".getCodigo()) : null")
                                .append(");");
                    }

                } else {
                    // Setting key fields aside instead of binding them here keeps the SET
                    // placeholders contiguous from index 1. Binding a key in the middle of the
                    // walk would shift every later value onto the wrong column.
                    fieldKeys.add(field);
                }
            }
        }

        // The WHERE part follows the primaryKeys order, so the keys are bound in that order.
        fieldKeys.sort(Comparator.comparingInt(field -> primaryKeys.indexOf(field.getName().toUpperCase())));

        // Every entry of primaryKeys must match a declared field. Otherwise the WHERE part has a
        // placeholder that nothing binds.
        if(!fieldKeys.isEmpty()) {
            for (Field field : fieldKeys) {
                
                String name = field.getName();

                String nameCapitalized = Biblioteca.capitalize(field.getName());

                String type = field.getType().toString();
                
                if(primaryKeys.contains(name.toUpperCase())) {
                    // Key fields are bound by type as in the SET part. Types outside String, int,
                    // BigDecimal, LocalDateTime and boolean reach the last branch.
                    if (type.contains("java.lang.String")) {
                        
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                        
                    } else if (type.contains("int")) {
                        
                        content.append("this.statment.setInt(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                        
                    } else if (type.contains("java.math.BigDecimal")) {
                        
                        content.append("this.statment.setBigDecimal(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(");");
                        
                    } else if (type.contains("java.time.LocalDateTime")) {
                        
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", BibliotecaDatas.format(").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("(), \"yyyy-MM-dd HH:mm:ss\"));");
                    } else if (type.contains("boolean")) {
                        content.append("this.statment.setString(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".is").
                                append(nameCapitalized).
                                append("() == true ? \"S\" : \"N\"").
                                append(");");
                    } else {
                        // The last branch binds the result of the getter's getCodigo() as an int,
                        // whereas a non-key reference is bound as a string.
                        content.append("this.statment.setInt(").
                                append("index++").
                                append(", ").
                                append(classeSimpleName).append(".get").
                                append(nameCapitalized).
                                append("()").
                                append(".getCodigo()").
                                append(");");
                    }
                }
                
            }
        }

        // alterar returns true after executeUpdate even when no row matched the keys, because the
        // update count is not checked. It returns false after a reported exception.
        content.append("\n").append("this.statment.executeUpdate();\n")
                .append("return true;\n")
                .append("} catch (ClassNotFoundException | SQLException ex) {\n")
                .append("ErrorController.getViewError(ex, ERRO_ALTERAR.toString(), ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("} finally {\n")
                .append("try {\n")
                .append("this.conexao.close();\n")
                .append("this.statment.close();\n")
                .append("} catch (SQLException ex) {\n")
                .append("ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("}\n\n")
                .append("}\n")
                .append("return false;\n\n");

    }

    /**
     * Emits the whole excluir method from the entity's simple name. It deletes by a single codigo
     * column whatever keys were given to createDAO, so every generated DAO gets the same
     * one-argument delete.
     */
    public static void createDAODelete(String classeSimpleName) {
        content.append("\n\n@Override\n")
                .append("    public boolean excluir(String codigo) {\n")
                .append("        try {\n")
                .append("            this.conexao = ConexaoBanco.conexao();\n")
                .append("            String sql = \"DELETE FROM ").append(Biblioteca.buildNameTable(classeSimpleName)).append(" WHERE codigo = ?;\";\n\n")
                .append("            this.statment = conexao.prepareStatement(sql);\n")
                .append("            this.statment.setString(1, codigo);\n")
                .append("            this.statment.executeUpdate();\n\n")
                .append("            return true;\n\n")
                .append("        } catch (ClassNotFoundException | SQLException ex) {\n")
                .append("            ErrorController.getViewError(ex, ERRO_EXCLUIR.toString(), ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("        } finally {\n")
                .append("            try {\n")
                .append("                this.conexao.close();\n")
                .append("                this.statment.close();\n")
                .append("            } catch (SQLException ex) {\n")
                .append("                ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("            }\n")
                .append("        }\n")
                .append("        return false;\n")
                .append("    }");
    }

    /**
     * Emits duplicar with one String argument per key, named by the key in lower case ("CODIGO"
     * gives duplicar(String codigo)), bound in the order of the WHERE part.
     */
    public static void createDAODuplicate(List<String> primaryKeys, Class... classes) {
        // formatParams then puts a String type before each lower-cased key name.
        List<String> chaves = primaryKeys.stream().map(String::toLowerCase).collect(Collectors.toList());
        content.append("\n\n")
                .append("    public boolean duplicar(").append(formatParams(chaves)).append(") {\n")
                .append("        try {\n")
                .append("            this.conexao = ConexaoBanco.conexao();\n")
                .append("            String sql = \"").append(createInsertDuplicateSQL(primaryKeys, classes)).append("\";\n")
                .append("\n")
                .append("            this.statment = conexao.prepareStatement(sql);\n");
        for (int i = 0; i < chaves.size(); i++) {
            // Every key is bound with setString, whatever the column's type.
            content.append("            this.statment.setString(" + (i + 1) + ", " + chaves.get(i) + ");\n");
        }
        content.append("            this.statment.executeUpdate();\n")
                .append("\n")
                .append("            return true;\n")
                .append("\n")
                .append("        } catch (ClassNotFoundException | SQLException ex) {\n")
                .append("            ErrorController.getViewError(ex, ERRO_INSERIR.toString(), ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("        } finally {\n")
                .append("            try {\n")
                .append("                this.conexao.close();\n")
                .append("                this.statment.close();\n")
                .append("            } catch (SQLException ex) {\n")
                .append("                ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n")
                .append("            }\n")
                .append("        }\n")
                .append("        return false;\n")
                .append("    }");
    }

    /**
     * Emits getUltimoCodigo, which reads MAX(CODIGO) of the table through the column label max. It
     * returns 0 when the table is empty, because JDBC getInt returns 0 for SQL NULL, and also when
     * an exception was reported.
     */
    public static void createDAOGetLastOne(String classeSimpleName) {
        content.append("public int getUltimoCodigo() {\n")
                .append("        int codigo = 0;\n")
                .append("        try {\n")
                .append("            conexao = ConexaoBanco.conexao();\n")
                .append("            ResultSet rs;\n")
                .append("            String sql = \"SELECT MAX(CODIGO) FROM ").append(Biblioteca.buildNameTable(classeSimpleName)).append(";\";\n")
                .append("            this.statment = conexao.prepareStatement(sql);\n")
                .append("            rs = this.statment.executeQuery();\n")
                .append("            if (rs.next()) {\n")
                .append("                codigo = rs.getInt(\"max\");\n")
                .append("            }\n")
                .append("        } catch (ClassNotFoundException | SQLException ex) {\n")
                .append("            ErrorController.getViewError(ex, ERRO_OBTER.toString(), ERRO_OBTER_MESSAGE.toString(), null).setVisible(true);\n")
                .append("        } finally {\n")
                .append("            try {\n")
                .append("                this.conexao.close();\n")
                .append("                this.statment.close();\n")
                .append("            } catch (SQLException ex) {\n")
                .append("                ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString(), null).setVisible(true);\n")
                .append("            }\n")
                .append("        }\n")
                .append("        return codigo;\n")
                .append("\n")
                .append("    }");
    }

    /**
     * Assembles a full DAO class for classes[0] in a fixed method order. paramsSearch must be
     * non-empty, because its entries name the arguments of get and listarFiltro. With
     * importDependencies false, the package and import lines are left out.
     */
    public static String createDAO(boolean importDependencies, List<String> primaryKeys, List paramsSearch, Class... classes) {

        // The class name and its lower-cased form drive every signature and local variable in the
        // generated class.
        Class classe = classes[0];

        String classeName = classe.getSimpleName();

        String classeSimpleName = classe.getSimpleName().toLowerCase();

        // Clearing comes before any append because the void emitters called below write straight
        // into content.
        content.setLength(0);

        // Without these lines, the surrounding source must supply the package and the imports the
        // body uses. Several lines are appended without a newline; the text still parses because
        // each import ends with a semicolon.
        if (importDependencies) {
            content
                    .append("package br.com.systech.classes.dao;\n\n")
                    .append("import br.com.systech.classes.configuracao.ConexaoBanco;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_ALTERAR;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_ALTERAR_MESSAGE;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_CONEXAO;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_CONEXAO_MESSAGE;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_EXCLUIR;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_EXCLUIR_MESSAGE;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_INSERIR;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_INSERIR_MESSAGE;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_LISTAR;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_LISTAR_MESSAGE;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_OBTER;\n")
                    .append("import static br.com.systech.classes.beans.enuns.Mensagem.ERRO_OBTER_MESSAGE;\n")
                    .append("import br.com.systech.classes.error.ErrorController;\n")
                    .append("import br.com.systech.classes.interfaces.DAO;\n")
                    .append("import br.com.systech.classes.beans.FiltroPersonalizado;")
                    .append("import br.com.cyrodex.Biblioteca;")
                    .append("import br.com.cyrodex.BibliotecaDatas;")
                    .append("import br.com.cyrodex.BibliotecaDAO;")
                    .append("import br.com.cyrodex.BibliotecaBigDecimal;")
                    .append("import br.com.filtro.enums.ParamType;")
                    .append("import br.com.filtro.model.ItemComboBox;")
                    .append("import br.com.filtro.model.Param;")
                    .append("import java.sql.Connection;\n")
                    .append("import java.sql.PreparedStatement;\n")
                    .append("import java.sql.ResultSet;\n")
                    .append("import java.sql.SQLException;\n")
                    .append("import java.util.ArrayList;\n")
                    .append("import java.util.Arrays;\n")
                    .append("import java.util.List;\n")
                    .append("import java.util.stream.Collectors;\n")
                    .append("import java.time.LocalDateTime;\n")
                    .append("import java.math.BigDecimal;\n")
                    .append("import org.apache.logging.log4j.LogManager;\n")
                    .append("import org.apache.logging.log4j.Logger;\n");
        }

        // The generated class implements the DAO interface for the entity. The connection and
        // statement fields written next are shared by all its methods, and each generated method
        // assigns both anew and closes them in its finally block.
        content.append("public class ").append(classeName).append("DAO implements DAO<").append(classeName).append(">{\n\n");

        content.append("private Connection conexao;\n")
                .append("private PreparedStatement statment;\n")
                .append("static Logger logger = LogManager.getLogger(").append(classeName).append("DAO.class);");

        content.append("@Override\n")
                .append("public boolean inserir(").append(classeName).append(" ").append(classeSimpleName).append(") {\n");

        // inserir gets its signature here, its body from createDAOInsert, and its closing brace
        // just after.
        BibliotecaDAO.createDAOInsert(primaryKeys, classes);

        content.append("}\n\n");

        content.append("@Override\n")
                .append("public boolean alterar(").append(classeName).append(" ").append(classeSimpleName).append(") {\n");

        BibliotecaDAO.createDAOUpdate(primaryKeys, classes);

        content.append("}\n");

        // excluir and get come with their own signatures and braces, unlike the list bodies that
        // follow.
        createDAODelete(classe.getSimpleName());

        BibliotecaDAO.createDAOSelectOne(paramsSearch, classes);

        content.append("@Override\n")
                .append("public List<").append(classeName).append("> listar() {\n");

        // An empty parameter list makes listar read the whole table, with no WHERE clause and no
        // binds.
        BibliotecaDAO.createDAOSelectAll(new ArrayList<String>(), false, classes);

        content.append("}\n\n");

        content.append("@Override\n")
                .append("public List<").append(classeName).append("> listarFiltro(").append(formatParams(paramsSearch)).append("){\n");
        
        // listarFiltro uses paramsSearch both as its String argument names and as the columns
        // matched with LIKE.
        BibliotecaDAO.createDAOSelectAll(paramsSearch, false, classes);
        
        content.append("}\n\n");
        
        content.append("public List<").append(classeName).append("> listarFiltroPersonalizado(List<Param> parametros, List<FiltroPersonalizado> personalizados){\n");
        
        // The signature names parametros and personalizados, the exact names the custom-filter
        // code refers to.
        BibliotecaDAO.createDAOSelectAll(paramsSearch, true, classes);
        
        content.append("}\n\n");
        
        // These helpers are called only from the custom-filter method's validation and binding
        // loops.
        content.append(buildProccessParameters());

        // duplicar and getUltimoCodigo complete the method list, and the final brace ends the
        // generated class.
        createDAODuplicate(primaryKeys, classes);

        BibliotecaDAO.createDAOGetLastOne(classe.getSimpleName());

        content.append("\n}\n\n");

        return content.toString();
    }

    /**
     * Returns a RECREATE TABLE script, one column per field of every class.
     * Types map as follows: String to VARCHAR(255), int to INTEGER, BigDecimal to NUMERIC(9,2),
     * LocalDateTime to TIMESTAMP, boolean to CHAR(1) holding "S"/"N". Any other type becomes
     * INTEGER, matching the getCodigo() value stored for references.
     */
    public static String getFieldsClassToDatabase(Class... classes) {

        // Clearing the shared buffer here also discards any DAO text that createDAO left in it. A
        // String that createDAO already returned is unaffected.
        Class classe = classes[0];

        content.setLength(0);
        content.append("RECREATE TABLE " + Biblioteca.buildNameTable(classe.getSimpleName()) + "(\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse); // Obtém todos os campos declarados

            for (int i = 1; i <= declaredFields.length; i++) {
                Field field = declaredFields[i - 1];
                String name = field.getName().toUpperCase();
                // The type tests match substrings of Class.toString(), which is "int" for a
                // primitive int and "class java.lang.String" for a String.
                String type = field.getType().toString();

                if (type.contains("java.lang.String")) {
                    content.append("\t" + name + "\t VARCHAR(255),");
                } else if (type.contains("int")) {
                    content.append("\t" + name + "\t INTEGER,");
                } else if (type.contains("java.math.BigDecimal")) {
                    content.append("\t" + name + "\t NUMERIC(9,2),");
                } else if (type.contains("java.time.LocalDateTime")) {
                    content.append("\t" + name + "\t TIMESTAMP,");
                } else if (type.contains("boolean")) {
                    content.append("\t" + name + "\t CHAR(1),");
                } else {
                    content.append("\t" + name + "\t INTEGER,");
                }
            }
        }

        // Drops the comma after the last column.
        content.deleteCharAt(content.length() - 1);
        content.append("\n);");

        return content.toString();
    }

    /**
     * Returns the given number of comma-separated placeholders. The generated INSERT calls it at
     * run time: 3 gives "?, ?, ?", and zero or a negative count gives an empty string.
     */
    public static String createQuestionParams(int numberParams) {

        if (numberParams <= 0) {
            return "";
        }

        // Usar StringBuilder para construir a string de parâmetros
        StringBuilder questionSQL = new StringBuilder();

        // Adicionar os parâmetros com base no número recebido
        for (int i = 0; i < numberParams; i++) {
            questionSQL.append("?");
            // The separator goes after each placeholder except the last, so 1 gives "?" alone.
            if (i < numberParams - 1) {
                questionSQL.append(", ");  // Adiciona vírgula apenas se não for o último parâmetro
            }
        }

        return questionSQL.toString();
    }
}
