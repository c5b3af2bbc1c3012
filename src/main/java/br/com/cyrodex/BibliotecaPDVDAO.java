/*
 * Turns entity classes into the text of a JDBC DAO class and of a table definition, reading them
 * field by field through reflection. createDAO builds the class by appending its header and then
 * calling the per-method emitters in a fixed order. Those emitters take their SQL and parameter
 * lists from createInsertSQL, generateUpdateSQL, formatParams and formatParamsSQL, which return
 * strings and leave the shared buffer alone. Each field is sorted by a substring test on its
 * type's toString into String, int, BigDecimal, LocalDateTime or boolean, and the first match
 * wins; any other type is handled as a related entity, stored as an integer code and read back
 * through a DAO instance named after the field. The write and read sides share conventions:
 * booleans go in as "S" or "N" and come back true only for "S", and date-times travel as
 * yyyy-MM-dd HH:mm:ss strings.
 */
package br.com.cyrodex;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates Java DAO source text and table DDL from entity classes by reflection. The first class
 * passed names the entity, table and variables, and every class passed contributes columns. All
 * generator methods append to one shared buffer, which createDAO and getFieldsClassToDatabase
 * clear first.
 */
public class BibliotecaPDVDAO {

    /**
     * Cleared at the start of createDAO and getFieldsClassToDatabase, so each returns only its own
     * text. The builder is static and unsynchronized, so concurrent calls interleave their text.
     */
    private static StringBuilder content = new StringBuilder();

    /**
     * Builds the variable name of a related entity's DAO from a field name. Every "codigo" is
     * removed first, and the rest is split on underscores; the first non-empty word is lowercased,
     * later words are capitalized, and "DAO" is appended. So "codigo_forma_pagamento" becomes
     * "_forma_pagamento", then the words "", "forma" and "pagamento", giving "formaPagamentoDAO".
     * createDAOFind and createDAOFindAll use the result both to declare the instance and to call
     * it, so both must keep calling this same method.
     */
    public static String convertToCamelCase(String input) {
        // replace removes "codigo" anywhere in the name, not just as a prefix, and is
        // case-sensitive, so "Codigo" is kept.
        input = input.replace("codigo", "");
        String[] words = input.split("_");
        StringBuilder result = new StringBuilder();

        for (String word : words) {
            // Tests the builder, not the word index, so a leading empty word left by a removed
            // prefix keeps the builder empty and the next word is still lowercased whole:
            // "_cliente" gives "cliente", then "clienteDAO". A later empty word, as from a doubled
            // underscore, reaches substring(0, 1) on "" and throws
            // StringIndexOutOfBoundsException.
            if (result.length() == 0) {
                result.append(word.toLowerCase());
            } else {
                result.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
            }
        }
        result.append("DAO");

        return result.toString();
    }

    /**
     * Returns the INSERT statement for the first class's table, with one placeholder per non-key
     * field of every class passed, in class order and then declared-field order. Fields "codigo",
     * "nome" and "preco" with key "codigo" give "INSERT INTO <table> (NOME, PRECO) VALUES (?,
     * ?);". createDAOSave binds its setters by walking the same fields with the same filter, so
     * the two loops must stay in step.
     */
    public static String createInsertSQL(List<String> primaryKeys, Class... classes) {
        Class classe = classes[0];
        String classeName = classe.getSimpleName();
        StringBuilder insertSQL = new StringBuilder("INSERT INTO ");
        StringBuilder columns = new StringBuilder("(");
        StringBuilder values = new StringBuilder("VALUES (");

        insertSQL.append(Biblioteca.buildNameTable(classeName)).append(" ");

        // Classes are walked in the order passed, so the first class's columns come first in the
        // statement.
        for (Class subclasse : classes) {
            // camposDeclarados returns only the fields declared in that class, less the static
            // ones, and no inherited ones. Inherited columns appear only when their class is also
            // passed.
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (Field field : declaredFields) {
                String name = field.getName();

                // Key fields get neither a column nor a placeholder. Matching is by exact field
                // name, so keys must be given as field names, not as the uppercased column names.
                if (!primaryKeys.contains(name)) {
                    columns.append(name.toUpperCase()).append(", ");
                    values.append("?, ");
                }
            }
        }

        // Drops the trailing ", " from both lists. At least one non-key field is needed: with
        // none, columns is just "(", the start index is negative and
        // StringIndexOutOfBoundsException is thrown.
        columns.delete(columns.length() - 2, columns.length());
        values.delete(values.length() - 2, values.length());

        columns.append(")");
        values.append(")");

        insertSQL.append(columns).append(" ").append(values).append(";");

        return insertSQL.toString();
    }

    /**
     * Returns an UPDATE for the first class's table that sets every non-key field and matches
     * every key. The SET list is in field order and the WHERE list in primaryKeys order. Keys
     * ["codigo"] with fields "codigo" and "nome" give "UPDATE <table> SET NOME = ? WHERE CODIGO =
     * ?;". createDAOUpdate binds the SET values first and the key values after, in these same two
     * orders.
     */
    public static String generateUpdateSQL(List<String> primaryKeys, Class... classes) {
        Class classe = classes[0];
        String classeName = classe.getSimpleName();
        StringBuilder sql = new StringBuilder("UPDATE ");
        StringBuilder setClause = new StringBuilder("SET ");

        sql.append(Biblioteca.buildNameTable(classeName)).append(" ");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (Field field : declaredFields) {
                String name = field.getName();

                if (!primaryKeys.contains(name)) {
                    setClause.append(name.toUpperCase()).append(" = ?, ");
                }
            }
        }

        // Removes the ", " after the last assignment, so the SET list ends at its last
        // placeholder.
        setClause.delete(setClause.length() - 2, setClause.length());

        sql.append(setClause).append(" WHERE ");

        primaryKeys.forEach(primaryKey -> sql.append(primaryKey.toUpperCase()).append(" = ? AND "));

        // Cuts the five characters of the trailing " AND " added after the last key; this assumes
        // primaryKeys holds at least one key.
        sql.delete(sql.length() - 5, sql.length());
        sql.append(";");

        return sql.toString();
    }

    /**
     * Builds the Java parameter list for the generated get and listarFiltro signatures, declaring
     * each name as a String: ["codigo"] gives "String codigo", and ["codigo", "nome"] gives
     * "String codigo, String nome". The same names are later emitted as setString arguments, so
     * they must be valid Java identifiers. An empty list gives just "String ".
     */
    public static String formatParams(List<String> params) {
        String format = "";

        if (!params.isEmpty()) {

            if (params.size() == 1) {
                format = params.get(0);
            } else {
                // Joining with ", String " supplies the type for every name after the first; the
                // first name gets its "String " from the return line.
                format = String.join(", String ", params);
            }
        }

        return "String " + format;
    }

    /**
     * Builds the WHERE condition with one placeholder per name, uppercased to match the column
     * names: ["codigo", "nome"] joins to "codigo = ? AND nome", which becomes "CODIGO = ? AND NOME
     * = ?". An empty list gives " = ?", so createDAOFindAll, which may pass none, tests for
     * emptiness first.
     */
    public static String formatParamsSQL(List<String> params) {
        String format = "";

        if (!params.isEmpty()) {
            if (params.size() == 1) {
                return params.get(0).toUpperCase() + " = ?";
            }

            format = String.join(" = ? AND ", params);
        }

        // Uppercasing after the join changes only the names, since the " = ? AND " separator is
        // already uppercase.
        return format.toUpperCase() + " = ?";
    }

    /**
     * Appends a whole generated get method whose arguments are the params names, all bound as
     * strings. It returns one entity filled from the first matching row, or null when no row
     * matches or the query fails. The method declares its own signature, unlike createDAOSave and
     * createDAOUpdate, whose signatures createDAO writes.
     */
    public static void createDAOFind(List params, Class... classes) {
        Class classe = classes[0];
        String classeName = classe.getSimpleName();
        String classeSimpleName = classe.getSimpleName().toLowerCase();

        // For class Produto and params ["codigo"], the signature is "public Produto get(String
        // codigo) {", and the local variable is the class name lowercased, "produto".
        content.append("@Override\npublic " + classeName + " get(" + formatParams(params) + ") {");
        content.append("try{\n"
                + classeName + " " + classeSimpleName + " = new " + classeName + "();\n"
                + "this.conexao = ConexaoBancoCaixa.conexao();\n"
                + "ResultSet rs;\n"
                + "String sql = \"SELECT * FROM " + Biblioteca.buildNameTable(classe.getSimpleName()) + " WHERE " + formatParamsSQL(params) + "\";\n\n"
                + "this.statment = conexao.prepareStatement(sql);\n");

        // JDBC placeholders count from 1, hence i + 1. The bind order follows params, the same
        // order in which formatParamsSQL wrote the conditions.
        for (int i = 0; i < params.size(); i++) {
            content.append("this.statment.setString(" + (i + 1) + ", " + params.get(i) + ");");
        }

        content.append("\n\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (int i = 1; i <= declaredFields.length; i++) {
                Field field = declaredFields[i - 1];
                String type = field.getType().toString();

                // A field whose type matches none of the five basic kinds is taken as a related
                // entity, so a DAO instance for it is declared here, before executeQuery, where
                // the setter lines below can use it. The test uses the same substrings as the
                // setter chain below, so a type treated as basic there gets no instance here.
                if (!type.contains("java.lang.String")
                        && !type.contains("int")
                        && !type.contains("java.math.BigDecimal")
                        && !type.contains("java.time.LocalDateTime")
                        && !type.contains("boolean")) {

                    // Field "codigo_cliente" yields "clienteDAO" and then "ClienteDAO clienteDAO =
                    // new ClienteDAO();", so a class of that name must be reachable from the
                    // generated code.
                    String nameDAOClass = convertToCamelCase(field.getName());
                    String objDAOClass = Character.toUpperCase(nameDAOClass.charAt(0)) + nameDAOClass.substring(1);
                    String instanceDAOClass = objDAOClass + " " + nameDAOClass + " = new " + objDAOClass + "();";

                    content.append(instanceDAOClass).append("\n");
                }
            }
        }

        content.append("\n");

        // An if rather than a while: only the first matching row is read, into the single object
        // built before the query.
        content.append("rs = this.statment.executeQuery();\n"
                + "if (rs.next()) {\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (int i = 1; i <= declaredFields.length; i++) {

                Field field = declaredFields[i - 1];
                String name = field.getName();
                String type = field.getType().toString();

                // Each column is read by the uppercased field name and stored through "set" plus
                // the field name with its first letter capitalized. So field "nomeFantasia" is
                // read from column "NOMEFANTASIA" into setNomeFantasia.
                if (type.contains("java.lang.String")) {
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\"" + field.getName().toUpperCase() + "\"));");

                } else if (type.contains("int")) {
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getInt(\"" + field.getName().toUpperCase() + "\"));");

                } else if (type.contains("java.math.BigDecimal")) {
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getBigDecimal(\"" + field.getName().toUpperCase() + "\"));");

                } else if (type.contains("java.time.LocalDateTime")) {
                    // The first 19 characters are exactly the length of the yyyy-MM-dd HH:mm:ss
                    // pattern, so anything after the seconds is cut before parsing. A null column
                    // sets null instead of reaching substring.
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\"" + field.getName().toUpperCase() + "\") != null ? (BibliotecaDatas.parse(rs.getString(\"" + field.getName().toUpperCase() + "\").substring(0, 19), \"yyyy-MM-dd HH:mm:ss\")) : null);");

                } else if (type.contains("boolean")) {
                    // Only a stored "S" reads as true, matching the "S" or "N" written by the
                    // generated inserir and alterar code; any other value reads as false.
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\"" + field.getName().toUpperCase() + "\").equals(\"S\"));");

                } else {
                    // The column holds the related entity's code, read as a string and passed to
                    // get on the DAO instance declared above, so the related object is loaded
                    // through that DAO.
                    String nameDAOClass = convertToCamelCase(field.getName());
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(" + nameDAOClass + ".get(rs.getString(\"" + field.getName().toUpperCase() + "\")));");
                }
            }
        }

        // The return inside the if block leaves from the try. When no row matches, or an exception
        // is caught, control passes through the finally, which closes the connection and
        // statement, and reaches the closing return null.
        content.append("\nreturn " + classeSimpleName + ";\n" + "}\n"
                + "} catch (ClassNotFoundException | SQLException ex) {\n"
                + "ErrorController.getViewError(ex, ERRO_OBTER.toString(), ERRO_OBTER_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "} finally {\n"
                + "try {\n"
                + "this.conexao.close();\n"
                + "this.statment.close();\n"
                + "} catch (SQLException ex) {\n"
                + "ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "}\n\n}\n"
                + "return null;\n\n}");
    }

    /**
     * Appends the body of a list method without its signature, which createDAO writes. Every row
     * matching the params conditions, or every row when params is empty, becomes a new entity in
     * the list. createDAO calls it twice: with an empty list for listar and with paramsSearch for
     * listarFiltro.
     */
    public static void createDAOFindAll(List params, Class... classes) {
        Class classe = classes[0];
        String classeName = classe.getSimpleName();
        String classeSimpleName = classe.getSimpleName().toLowerCase();

        content.append("List<" + classeName + "> lista = new ArrayList<>();");

        // With no params, the sql line ends straight after the table name, and the loop below
        // emits no binds.
        content.append("try{\n"
                + "this.conexao = ConexaoBancoCaixa.conexao();\n"
                + "ResultSet rs;\n"
                + "String sql = \"SELECT * FROM " + Biblioteca.buildNameTable(classe.getSimpleName())
                + (params.isEmpty() ? "\";" : " WHERE " + formatParamsSQL(params) + "\";\n\n")
                + "this.statment = conexao.prepareStatement(sql);\n");

        for (int i = 0; i < params.size(); i++) {
            content.append("this.statment.setString(" + (i + 1) + ", " + params.get(i) + ");");
        }

        content.append("\n\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (int i = 1; i <= declaredFields.length; i++) {
                Field field = declaredFields[i - 1];
                String type = field.getType().toString();

                if (!type.contains("java.lang.String")
                        && !type.contains("int")
                        && !type.contains("java.math.BigDecimal")
                        && !type.contains("java.time.LocalDateTime")
                        && !type.contains("boolean")) {

                    String nameDAOClass = convertToCamelCase(field.getName());
                    String objDAOClass = Character.toUpperCase(nameDAOClass.charAt(0)) + nameDAOClass.substring(1);
                    String instanceDAOClass = objDAOClass + " " + nameDAOClass + " = new " + objDAOClass + "();";

                    content.append(instanceDAOClass).append("\n");
                }
            }
        }

        content.append("\n");

        content.append("rs = this.statment.executeQuery();\n"
                + "while (rs.next()) {\n");

        // The entity is created inside the loop so that each row fills its own object; created
        // once outside, the same object would be added for every row.
        content.append(classeName + " " + classeSimpleName + " = new " + classeName + "();\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (int i = 1; i <= declaredFields.length; i++) {

                Field field = declaredFields[i - 1];
                String name = field.getName();
                String type = field.getType().toString();

                if (type.contains("java.lang.String")) {
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\"" + field.getName().toUpperCase() + "\"));");

                } else if (type.contains("int")) {
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getInt(\"" + field.getName().toUpperCase() + "\"));");

                } else if (type.contains("java.math.BigDecimal")) {
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getBigDecimal(\"" + field.getName().toUpperCase() + "\"));");

                } else if (type.contains("java.time.LocalDateTime")) {
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\"" + field.getName().toUpperCase() + "\") != null ? (BibliotecaDatas.parse(rs.getString(\"" + field.getName().toUpperCase() + "\").substring(0, 19), \"yyyy-MM-dd HH:mm:ss\")) : null);");

                } else if (type.contains("boolean")) {
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(rs.getString(\"" + field.getName().toUpperCase() + "\").equals(\"S\"));");

                } else {
                    String nameDAOClass = convertToCamelCase(field.getName());
                    content.append(classeSimpleName + ".set" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "(" + nameDAOClass + ".get(rs.getString(\"" + field.getName().toUpperCase() + "\")));");
                }
            }
        }

        // The list is returned after the finally even when the query failed, so callers get an
        // empty or partly filled list rather than null.
        content.append("\nlista.add(" + classeSimpleName + ");\n"
                + "}\n"
                + "} catch (ClassNotFoundException | SQLException ex) {\n"
                + "ErrorController.getViewError(ex, ERRO_LISTAR.toString(), ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "} finally {\n"
                + "try {\n"
                + "this.conexao.close();\n"
                + "this.statment.close();\n"
                + "} catch (SQLException ex) {\n"
                + "ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "}\n\n}\n"
                + "return lista;\n\n");
    }

    /**
     * Appends the body of inserir without its signature. The generated code connects, prepares
     * createInsertSQL's statement, binds each non-key field read through the entity's getter, and
     * executes. It returns true after executeUpdate and false after a caught exception.
     */
    public static void createDAOSave(List<String> primaryKeys, Class... classes) {
        Class classe = classes[0];
        String classeSimpleName = classe.getSimpleName().toLowerCase();

        content.append("try{\n")
                .append("this.conexao = ConexaoBancoCaixa.conexao();\n")
                .append("String sql = \"")
                .append(createInsertSQL(primaryKeys, classes)).append("\";\n\n")
                .append("this.statment = conexao.prepareStatement(sql);\n");

        // Counts placeholders separately from the field loop, since skipped key fields take no
        // index. With "codigo" as key, fields "codigo", "nome" and "preco" bind "nome" at 1 and
        // "preco" at 2.
        int parameterIndex = 1;

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (Field field : declaredFields) {
                String name = field.getName();
                String type = field.getType().toString();

                if (!primaryKeys.contains(name)) {
                    if (type.contains("java.lang.String")) {
                        content.append("this.statment.setString(" + parameterIndex + ", " + classeSimpleName + ".get"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                    } else if (type.contains("int")) {
                        content.append("this.statment.setInt(" + parameterIndex + ", " + classeSimpleName + ".get"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                    } else if (type.contains("java.math.BigDecimal")) {
                        content.append("this.statment.setBigDecimal(" + parameterIndex + ", " + classeSimpleName + ".get"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                    } else if (type.contains("java.time.LocalDateTime")) {
                        content.append("this.statment.setString(" + parameterIndex + ", BibliotecaDatas.format("
                                + classeSimpleName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1)
                                + "(), \"yyyy-MM-dd HH:mm:ss\"));");

                    } else if (type.contains("boolean")) {
                        // Boolean getters use the "is" prefix, and the value is stored as "S" or
                        // "N", the form the get code reads back.
                        content.append("this.statment.setString(" + parameterIndex + ", " + classeSimpleName + ".is"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "() == true ? \"S\" : \"N\");");

                    } else {
                        // A related entity is stored as its getCodigo() integer, which fits the
                        // INTEGER column getFieldsClassToDatabase declares for such types.
                        content.append("this.statment.setInt(" + parameterIndex + ", " + classeSimpleName + ".get"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "().getCodigo());");
                    }

                    // Advances only for bound fields, so the index always equals the position of
                    // the next "?" in the INSERT.
                    parameterIndex++;
                }
            }
        }

        // true is returned from inside the try; a caught exception skips it and falls through to
        // return false after the finally.
        content.append("\nthis.statment.executeUpdate();\n"
                + "return true;\n"
                + "} catch (ClassNotFoundException | SQLException ex) {\n"
                + "ErrorController.getViewError(ex, ERRO_INSERIR.toString(), ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "} finally {\n"
                + "try {\n"
                + "this.conexao.close();\n"
                + "this.statment.close();\n"
                + "} catch (SQLException ex) {\n"
                + "ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "}\n\n}\n"
                + "return false;\n\n");
    }

    /**
     * Appends the body of alterar without its signature. The non-key fields fill the SET
     * placeholders first, then the key fields fill the WHERE placeholders, matching
     * generateUpdateSQL's statement. Each value is converted as in createDAOSave.
     */
    public static void createDAOUpdate(List<String> primaryKeys, Class... classes) {
        Class classe = classes[0];
        String classeSimpleName = classe.getSimpleName().toLowerCase();

        content.append("try{\n")
                .append("this.conexao = ConexaoBancoCaixa.conexao();\n")
                .append("String sql = \"").append(generateUpdateSQL(primaryKeys, classes))
                .append("\";\n\n")
                .append("this.statment = conexao.prepareStatement(sql);\n");

        int parameterIndex = 1;

        // Key fields are held back here because their placeholders come after every SET
        // placeholder.
        List<Field> fieldKeys = new ArrayList<>();

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (Field field : declaredFields) {
                String name = field.getName();
                String type = field.getType().toString();

                if (!primaryKeys.contains(name)) {
                    if (type.contains("java.lang.String")) {
                        content.append("this.statment.setString(" + parameterIndex + ", " + classeSimpleName + ".get"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                    } else if (type.contains("int")) {
                        content.append("this.statment.setInt(" + parameterIndex + ", " + classeSimpleName + ".get"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                    } else if (type.contains("java.math.BigDecimal")) {
                        content.append("this.statment.setBigDecimal(" + parameterIndex + ", " + classeSimpleName + ".get"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                    } else if (type.contains("java.time.LocalDateTime")) {
                        content.append("this.statment.setString(" + parameterIndex + ", BibliotecaDatas.format("
                                + classeSimpleName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1)
                                + "(), \"yyyy-MM-dd HH:mm:ss\"));");

                    } else if (type.contains("boolean")) {
                        content.append("this.statment.setString(" + parameterIndex + ", " + classeSimpleName + ".is"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "() == true ? \"S\" : \"N\");");

                    } else {
                        content.append("this.statment.setInt(" + parameterIndex + ", " + classeSimpleName + ".get"
                                + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "().getCodigo());");
                    }

                    parameterIndex++;

                } else {
                    fieldKeys.add(field);
                }
            }
        }

        // Key values are bound in primaryKeys order, not field order, because generateUpdateSQL
        // writes the WHERE conditions in that order. Keys ["b", "a"] with fields "a", "b" and "c"
        // give SET C = ? WHERE B = ? AND A = ?, so c binds at 1, b at 2 and a at 3. A key name
        // with no matching field gets no bind.
        for (String primaryKey : primaryKeys) {
            for (Field field : fieldKeys) {
                if (primaryKey.equals(field.getName())) {
                    String name = field.getName();
                    String type = field.getType().toString();

                    if (primaryKeys.contains(name)) {
                        if (type.contains("java.lang.String")) {
                            content.append("this.statment.setString(" + parameterIndex + ", " + classeSimpleName + ".get"
                                    + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                        } else if (type.contains("int")) {
                            content.append("this.statment.setInt(" + parameterIndex + ", " + classeSimpleName + ".get"
                                    + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                        } else if (type.contains("java.math.BigDecimal")) {
                            content.append("this.statment.setBigDecimal(" + parameterIndex + ", " + classeSimpleName + ".get"
                                    + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "());");

                        } else if (type.contains("java.time.LocalDateTime")) {
                            content.append("this.statment.setString(" + parameterIndex + ", BibliotecaDatas.format("
                                    + classeSimpleName + ".get" + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1)
                                    + "(), \"yyyy-MM-dd HH:mm:ss\"));");

                        } else if (type.contains("boolean")) {
                            content.append("this.statment.setString(" + parameterIndex + ", " + classeSimpleName + ".is"
                                    + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "() == true ? \"S\" : \"N\");");

                        } else {
                            content.append("this.statment.setInt(" + parameterIndex + ", " + classeSimpleName + ".get"
                                    + Character.toUpperCase(field.getName().charAt(0)) + name.substring(1) + "().getCodigo());");
                        }

                        parameterIndex++;
                    }
                }
            }
        }

        // Same return convention as inserir: true after executeUpdate, false after a caught
        // exception.
        content.append("\nthis.statment.executeUpdate();\n"
                + "return true;\n"
                + "} catch (ClassNotFoundException | SQLException ex) {\n"
                + "ErrorController.getViewError(ex, ERRO_ALTERAR.toString(), ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "} finally {\n"
                + "try {\n"
                + "this.conexao.close();\n"
                + "this.statment.close();\n"
                + "} catch (SQLException ex) {\n"
                + "ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "}\n\n}\n"
                + "return false;\n\n");
    }

    /**
     * Appends a complete excluir method, signature included, that deletes by one string argument
     * bound to the codigo column. It takes the class's simple name rather than the class and does
     * not use primaryKeys, so the generated delete matches on codigo alone, whatever keys the
     * entity has.
     */
    public static void createDAODelete(String classeSimpleName) {
        content.append("\n\n"
                + "@Override\n"
                + "    public boolean excluir(String codigo) {\n"
                + "        try {\n"
                + "            this.conexao = ConexaoBancoCaixa.conexao();\n"
                + "            String sql = \"DELETE FROM " + Biblioteca.buildNameTable(classeSimpleName) + " WHERE codigo = ?;\";\n\n"
                + "            this.statment = conexao.prepareStatement(sql);\n"
                + "            this.statment.setString(1, codigo);\n"
                + "            this.statment.executeUpdate();\n\n"
                + "            return true;\n\n"
                + "        } catch (ClassNotFoundException | SQLException ex) {\n"
                + "            ErrorController.getViewError(ex, ERRO_EXCLUIR.toString(), ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "        } finally {\n"
                + "            try {\n"
                + "                this.conexao.close();\n"
                + "                this.statment.close();\n"
                + "            } catch (SQLException ex) {\n"
                + "                ErrorController.getViewError(ex, ERRO_CONEXAO.toString(), ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);\n"
                + "            }\n"
                + "        }\n"
                + "        return false;\n"
                + "    }");
    }

    /**
     * Emits a whole DAO class in a fixed order: inserir, alterar, excluir, get, listar,
     * listarFiltro. paramsSearch must be non-empty, since its entries name the arguments of get
     * and listarFiltro.
     */
    public static String createDAO(boolean importDependencies, List<String> primaryKeys, List paramsSearch, Class... classes) {
        Class classe = classes[0];
        String classeName = classe.getSimpleName();
        String classeSimpleName = classe.getSimpleName().toLowerCase();

        // Clearing here means the returned text holds only this DAO, but it also discards anything
        // appended before the call.
        content.setLength(0);

        // When false, the text starts directly at the class declaration, with no package or import
        // lines.
        if (importDependencies) {
            content.append("package br.com.systech.classes.dao;\n\n")
                    .append("import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_ALTERAR;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_CONEXAO;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_EXCLUIR;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_INSERIR;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_LISTAR;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_OBTER;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_ALTERAR_MESSAGE;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_CONEXAO_MESSAGE;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_EXCLUIR_MESSAGE;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_INSERIR_MESSAGE;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_LISTAR_MESSAGE;\n"
                            + "import static br.com.nfce.classes.beans.enums.Mensagem.ERRO_OBTER_MESSAGE;\n"
                            + "import br.com.cyrodex.BibliotecaDatas;\n"
                            + "import br.com.nfce.classes.error.ErrorController;\n"
                            + "import br.com.nfce.classes.interfaces.DAO;\n"
                            + "import java.sql.Connection;\n"
                            + "import java.sql.PreparedStatement;\n"
                            + "import java.sql.ResultSet;\n"
                            + "import java.sql.SQLException;\n"
                            + "import java.util.ArrayList;\n"
                            + "import java.util.List;\n"
                            + "import org.apache.logging.log4j.LogManager;\n"
                            + "import org.apache.logging.log4j.Logger;\n");
        }

        // The generated class implements DAO for the entity. Its conexao and statment fields are
        // the ones every emitted method assigns and then closes in its finally.
        content.append("public class " + classeName + "DAO implements DAO<" + classeName + ">{\n\n");
        content.append("private Connection conexao;\n"
                + "private PreparedStatement statment;\n"
                + "static Logger logger = LogManager.getLogger(" + classeName + "DAO.class);");

        // createDAO writes the inserir and alterar signatures itself, and the emitters fill in
        // their bodies; the brace appended after each call closes the method.
        content.append("@Override\n"
                + "public boolean inserir(" + classeName + " " + classeSimpleName + ") {\n");

        createDAOSave(primaryKeys, classes);

        content.append("}\n\n");

        content.append("@Override\n"
                + "public boolean alterar(" + classeName + " " + classeSimpleName + ") {\n");

        createDAOUpdate(primaryKeys, classes);

        content.append("}\n");

        // excluir and get come whole from their emitters, signatures included; get takes
        // paramsSearch as its arguments.
        createDAODelete(classe.getSimpleName());

        createDAOFind(paramsSearch, classes);

        content.append("@Override\n"
                + "public List<" + classeName + "> listar() {\n");

        // An empty list makes createDAOFindAll emit no WHERE clause, so listar returns every row.
        createDAOFindAll(new ArrayList<>(), classes);

        content.append("}\n\n");

        // The listarFiltro arguments come from formatParams(paramsSearch), the same names
        // createDAOFindAll then binds, so the signature and the binds agree.
        content.append("@Override\n"
                + "public List<" + classeName + "> listarFiltro(" + formatParams(paramsSearch) + "){\n");

        createDAOFindAll(paramsSearch, classes);

        content.append("}\n\n}");

        // The buffer keeps this text until the next createDAO or getFieldsClassToDatabase call
        // clears it.
        return content.toString();
    }

    /**
     * Returns a RECREATE TABLE statement, with one column per declared field of every class
     * passed, named by the uppercased field name.
     */
    public static String getFieldsClassToDatabase(Class... classes) {
        Class classe = classes[0];

        // Clearing first keeps DAO text from an earlier createDAO out of the table definition.
        content.setLength(0);
        content.append("RECREATE TABLE " + Biblioteca.buildNameTable(classe.getSimpleName()) + "(\n");

        for (Class subclasse : classes) {
            Field[] declaredFields = Biblioteca.camposDeclarados(subclasse);

            for (int i = 1; i <= declaredFields.length; i++) {

                Field field = declaredFields[i - 1];
                String name = field.getName().toUpperCase();
                String type = field.getType().toString();

                // Uses the same first-match order as the DAO emitters, so each column type fits
                // how the generated code reads and writes that field. Booleans get CHAR(1) for "S"
                // or "N", date-times get TIMESTAMP, and any other object type gets INTEGER for the
                // related entity's code.
                if (type.contains("java.lang.String")) {
                    content.append("\t" + name + "\t VARCHAR(255),");

                } else if (type.contains("int")) {
                    content.append("\t" + name + "\t INTEGER,");

                } else if (type.contains("java.math.BigDecimal")) {
                    // BigDecimal columns hold up to 9 digits, 2 of them after the decimal point.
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
        // The column entries run together on the line after the opening parenthesis, each starting
        // with a tab, and ");" closes the statement on its own line.
        content.append("\n);");

        return content.toString();
    }

}
