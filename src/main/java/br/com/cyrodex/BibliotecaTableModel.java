/*
 * Generates the source of a Swing AbstractTableModel for the given class by reflecting over its
 * declared fields. filterValidFields drops static and transient fields, and that one filtered
 * list, in the order getDeclaredFields returns it, drives the column names, the types array and
 * the getValueAt cases, so index i means the same field in all three. getTypeName chooses the
 * class literal for each column. getValueAt returns either the getter value, the is-getter value,
 * an enum's name, or text formatted by a helper.
 */
package br.com.cyrodex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class BibliotecaTableModel {

    public static <T> String generateTableModel(Class<T> clazz) {
        StringBuilder code = new StringBuilder();
        String className = clazz.getSimpleName();

        // Imports and class declaration
        code.append("import javax.swing.table.AbstractTableModel;\n");
        code.append("import java.util.ArrayList;\n");
        code.append("import java.util.List;\n\n");
        code.append("public class ").append(className).append("TableModel extends AbstractTableModel {\n\n");

        // List of data
        code.append("    private List<").append(className).append("> ").append(className.toLowerCase()).append("s = new ArrayList<>();\n");

        // Columns
        code.append("    private String[] colunas = {");
        Field[] fields = clazz.getDeclaredFields();
        List<Field> validFields = filterValidFields(fields);

        // Each header is the field name passed through the two helpers and then quoted, so the
        // number of headers equals the number of kept fields.
        code.append(validFields.stream()
                .map(Field::getName)
                .map(name -> "\"" + Biblioteca.capitalize(BibliotecaDAO.convertToCamelCase(name)) + "\"") // Camel case columns
                .collect(Collectors.joining(", ")));
        code.append("};\n");

        // Class types
        code.append("    Class[] types = new Class[]{");
        code.append(validFields.stream()
                .map(field -> getTypeName(field.getType()))
                .collect(Collectors.joining(", ")));
        code.append("};\n\n");

        // Methods
        code.append("    @Override\n");
        code.append("    public Class<?> getColumnClass(int i) {\n");
        code.append("        return types[i];\n");
        code.append("    }\n\n");

        code.append("    @Override\n");
        code.append("    public String getColumnName(int i) {\n");
        code.append("        return colunas[i];\n");
        code.append("    }\n\n");

        code.append("    @Override\n");
        code.append("    public int getRowCount() {\n");
        code.append("        return ").append(className.toLowerCase()).append("s.size();\n");
        code.append("    }\n\n");

        code.append("    @Override\n");
        code.append("    public int getColumnCount() {\n");
        code.append("        return colunas.length;\n");
        code.append("    }\n\n");

        // getValueAt method
        code.append("    @Override\n");
        code.append("    public Object getValueAt(int linha, int coluna) {\n");
        code.append("        ").append(className).append(" ").append(className.toLowerCase()).append(" = ").append(className.toLowerCase()).append("s.get(linha);\n");
        code.append("        switch (coluna) {\n");

        // columnNumber starts at 0 and follows the same field order as colunas and types, so each
        // case label matches its column index.
        int columnNumber = 0;
        for (Field field : validFields) {
            code.append("            case ").append(columnNumber).append(":\n");
            // Class.toString gives "int" for a primitive and "class java.lang.String" for a class,
            // so the substring tests below match on those forms.
            String type = field.getType().toString();

            // Enums are tested first, so an enum column returns name() text, consistent with the
            // String.class that getTypeName gives it.
            if (field.getType().isEnum()) {
                code.append("                return ").append(className.toLowerCase()).append(".get").append(Biblioteca.capitalize(field.getName())).append("().name();\n");
            } else if (type.contains("java.lang.String")) {
                code.append("                return ").append(className.toLowerCase()).append(".get").append(Biblioteca.capitalize(field.getName())).append("();\n");
            } else if (type.contains("int")) {
                code.append("                return ").append(className.toLowerCase()).append(".get").append(Biblioteca.capitalize(field.getName())).append("();\n");
            } else if (type.contains("java.math.BigDecimal")) {
                // BigDecimal values are returned as text through the helper, matching the
                // String.class declared for that column in types.
                code.append("                return BibliotecaBigDecimal.bigDecimalToString(").append(className.toLowerCase()).append(".get").append(Biblioteca.capitalize(field.getName())).append("());\n");
            } else if (type.contains("java.time.LocalDateTime")) {
                // The date is formatted with the pattern dd/MM/yyyy, so the time part is not
                // shown; types declares this column as String.class.
                code.append("                return BibliotecaDatas.format(").append(className.toLowerCase()).append(".get").append(Biblioteca.capitalize(field.getName())).append("(), \"dd/MM/yyyy\");\n");
            } else if (type.contains("boolean")) {
                // Only primitive boolean, whose toString is "boolean", gets the is-prefixed
                // getter; the wrapper's "class java.lang.Boolean" does not contain that lower-case
                // word and falls to the get branch.
                code.append("                return ").append(className.toLowerCase()).append(".is").append(Biblioteca.capitalize(field.getName())).append("();\n");
            } else {
                code.append("                return ").append(className.toLowerCase()).append(".get").append(Biblioteca.capitalize(field.getName())).append("();\n");
            }
            columnNumber++;
        }

        code.append("        }\n");
        // An index with no case falls out of the switch and gets null.
        code.append("        return null;\n");
        code.append("    }\n\n");

        // Methods to manipulate the list
        code.append("    public void addRow(").append(className).append(" ").append(className.toLowerCase()).append(") {\n");
        code.append("        this.").append(className.toLowerCase()).append("s.add(").append(className.toLowerCase()).append(");\n");
        // fireTableDataChanged notifies listening tables to refresh after the list changes.
        code.append("        this.fireTableDataChanged();\n");
        code.append("    }\n\n");

        code.append("    public void addList(List<").append(className).append("> ").append(className.toLowerCase()).append("List) {\n");
        // The given list is stored as it is, not copied, so later changes to it by the caller show
        // up in the model, and getList returns that same list.
        code.append("        this.").append(className.toLowerCase()).append("s = ").append(className.toLowerCase()).append("List;\n");
        code.append("        this.fireTableDataChanged();\n");
        code.append("    }\n\n");

        code.append("    public List<").append(className).append("> getList() {\n");
        code.append("        return this.").append(className.toLowerCase()).append("s;\n");
        code.append("    }\n");
        code.append("}\n");

        return code.toString();
    }

    // Filter Fields - ignore static and transient fields.
    private static List<Field> filterValidFields(Field[] fields) {
        // Static fields belong to the class and transient fields are excluded, so neither becomes
        // a column; every other declared field, private or not, is kept.
        return Arrays.stream(fields)
                .filter(field -> !Modifier.isStatic(field.getModifiers()))
                .filter(field -> !Modifier.isTransient(field.getModifiers()))
                .collect(Collectors.toList());
    }

    // Helper method to get .class type names for different field types.
    private static String getTypeName(Class<?> type) {
        // Types are compared by identity, and a primitive and its wrapper map to the same literal,
        // so for example both long and Long give "Long.class".
        if (type == String.class) {
            return "String.class";
        } else if (type == boolean.class || type == Boolean.class) {
            return "Boolean.class";
        } else if (type == int.class || type == Integer.class) {
            return "Integer.class";
        } else if (type == long.class || type == Long.class) {
            return "Long.class";
        } else if (type == double.class || type == Double.class) {
            return "Double.class";
        } else if (type == float.class || type == Float.class) {
            return "Float.class";
        } else if (type == BigDecimal.class) {
            return "String.class";
        }
        // BigDecimal and every type not listed, including enums and LocalDateTime, are declared
        // as String.class, which agrees with the text those columns return.
        return "String.class";  // Default case for unsupported types.
    }
}
