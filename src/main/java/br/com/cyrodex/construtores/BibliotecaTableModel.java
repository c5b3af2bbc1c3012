/*
 * Generates the source of an AbstractTableModel subclass for an entity class, with columns built
 * by reflection from the class's non-static, non-transient declared fields in the order
 * getDeclaredFields returns them. Three parallel arrays are emitted: display labels, raw field
 * names and column classes. All three come from one filtered list, so index i names the same field
 * in each. At runtime the generated model reads each cell reflectively by field name and returns
 * BigDecimal and LocalDateTime values as text.
 */
package br.com.cyrodex.construtores;

import br.com.cyrodex.Biblioteca;
import br.com.cyrodex.BibliotecaDAO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class BibliotecaTableModel {

    public static <T> String generateTableModel(Class<T> clazz) {
        StringBuilder code = new StringBuilder();
        // The simple name is used as-is for types and is lowercased with an "s" added for the list
        // field; for example, Cliente gives clientes.
        String className = clazz.getSimpleName();

        // BigDecimalToStringOrZero
        code.append("import br.com.cyrodex.Biblioteca;\n");
        code.append("import br.com.cyrodex.BibliotecaBigDecimal;\n");
        code.append("import br.com.cyrodex.BibliotecaDatas;\n");

        // bibliotecas comuns
        code.append("import java.lang.reflect.Field;\n");
        code.append("import javax.swing.table.AbstractTableModel;\n");
        code.append("import java.util.ArrayList;\n");
        code.append("import java.util.HashMap;\n");
        code.append("import java.util.List;\n");
        code.append("import java.util.Map;\n");
        code.append("import java.time.LocalDateTime;\n");
        code.append("import java.math.BigDecimal;\n");
        code.append("import java.util.OptionalInt;\n");
        code.append("import java.util.stream.IntStream;\n\n");

        code.append("public class ").append(className).append("TableModel extends AbstractTableModel {\n\n");

        // Definir lista de objetos
        code.append("    private List<").append(className).append("> ").append(className.toLowerCase()).append("s = new ArrayList<>();\n");

        // Definir nomes das colunas
        code.append("    private final String[] descricaoColunas = {");
        // A single validFields list feeds the labels, names and types, which keeps the arrays the
        // same length and aligned by index.
        Field[] fields = clazz.getDeclaredFields();
        List<Field> validFields = filterValidFields(fields);
        // Each label is the field name passed through BibliotecaDAO.convertToCamelCase and then
        // Biblioteca.capitalize, quoted and joined with ", ".
        code.append(validFields.stream()
                .map(Field::getName)
                .map(name -> "\"" + Biblioteca.capitalize(BibliotecaDAO.convertToCamelCase(name)) + "\"")
                .collect(Collectors.joining(", ")));
        code.append("};\n");

        // Raw names are kept unchanged because processRetornColumn passes them to
        // getDeclaredField, and getColumnIndex matches against them.
        code.append("    private final String[] colunas = {");
        code.append(validFields.stream()
                .map(Field::getName)
                .map(name -> "\"" + name + "\"")
                .collect(Collectors.joining(", ")));
        code.append("};\n");

        // The map goes from raw field name to display label and is filled in by the generated
        // constructor.
        code.append("private final Map<String, String> colunaParaDescricao = new HashMap<>();\n");

        // Definir tipos de colunas
        code.append("    Class[] types = new Class[]{");
        code.append(validFields.stream()
                .map(field -> getTypeName(field.getType()))
                .collect(Collectors.joining(", ")));
        code.append("};\n\n");

        //construtor
        code.append("public ").append(className).append("TableModel() {");
        // The loop indexes descricaoColunas with the same i as colunas, so it relies on both
        // arrays having equal length.
        code.append("   for (int i = 0; i < colunas.length; i++) {");
        code.append("       colunaParaDescricao.put(colunas[i], descricaoColunas[i]);");
        code.append("   }\n}\n\n");

        // Métodos obrigatórios da AbstractTableModel
        code.append("    @Override\n");
        code.append("    public Class<?> getColumnClass(int i) {\n");
        code.append("        return types[i];\n");
        code.append("    }\n\n");

        code.append("    @Override\n");
        code.append("    public String getColumnName(int i) {\n");
        code.append("        return descricaoColunas[i];\n");
        code.append("    }\n\n");

        code.append("    @Override\n");
        code.append("    public int getRowCount() {\n");
        code.append("        return ").append(className.toLowerCase()).append("s.size();\n");
        code.append("    }\n\n");

        code.append("    @Override\n");
        code.append("    public int getColumnCount() {\n");
        code.append("        return colunas.length;\n");
        code.append("    }\n\n");

        code.append("    @Override\n");
        code.append("    public Object getValueAt(int linha, int coluna) {\n");
        code.append("        ").append(className).append(" ").append(className.toLowerCase()).append(" = ").append(className.toLowerCase()).append("s.get(linha);\n");
        code.append("        return processRetornColumn(coluna, ").append(className.toLowerCase()).append(");");
        code.append("    }\n\n");

        // The field is looked up by name on every cell read. The branches are tried in order:
        // enum, then BigDecimal, then LocalDateTime, then a general fallback.
        code.append("private Object processRetornColumn(int coluna, ").append(className).append(" ").append(className.toLowerCase()).append(") throws IllegalArgumentException, SecurityException {\n");
        code.append("        try {\n");
        code.append("            Field field = ").append(className).append(".class.getDeclaredField(colunas[coluna]);\n");
        code.append("            field.setAccessible(true);\n");
        code.append("            \n");
        // Enums are tested first; a null enum value becomes an empty string.
        code.append("            if (field.getType().isEnum()) {\n");
        code.append("                return Biblioteca.verifica(field.get(").append(className.toLowerCase()).append(")).orElse(\"\");\n");
        code.append("            }\n");
        code.append("            \n");
        // Class.toString gives text such as "class java.math.BigDecimal", which is why the checks
        // use contains instead of equals.
        code.append("            String type = field.getType().toString();\n");
        code.append("            \n");
        code.append("            if (type.contains(\"java.math.BigDecimal\")) {\n");
        code.append("                return BibliotecaBigDecimal.bigDecimalToStringOrZero((BigDecimal) field.get(").append(className.toLowerCase()).append("));\n");
        code.append("            } \n");
        code.append("            \n");
        code.append("            if (type.contains(\"java.time.LocalDateTime\")) {\n");
        // Dates are formatted with the pattern dd/MM/yyyy, and an empty optional from verifica
        // becomes an empty string.
        code.append("                return Biblioteca.verifica(BibliotecaDatas.format((LocalDateTime) field.get(").append(className.toLowerCase()).append("), \"dd/MM/yyyy\")).orElse(\"\");\n");
        code.append("            }\n");
        code.append("            \n");
        // A null value gives "" only in a String column; other column classes get null, which
        // their renderers and sorters take.
        code.append("            return Biblioteca.verifica(field.get(").append(className.toLowerCase()).append(")).orElse(types[coluna] == String.class ? \"\" : null);\n");
        // A reflection failure prints the stack trace and yields null for that one cell, without
        // stopping the table.
        code.append("        } catch (NoSuchFieldException | IllegalAccessException e) {\n");
        code.append("            e.printStackTrace();\n");
        code.append("            return null;\n");
        code.append("        }\n");
        code.append("    }");

        // The search scans colunas linearly and returns the first index whose raw name equals
        // columnName exactly, or -1 if none does.
        code.append("public int getColumnIndex(String columnName) {\n");
        code.append("    OptionalInt indexOptional = IntStream.range(0, colunas.length)\n");
        code.append("            .filter(i -> colunas[i].equals(columnName))\n");
        code.append("            .findFirst();\n");
        code.append("    return indexOptional.orElse(-1);\n");
        code.append("}\n");

        // Métodos de manipulação de dados
        code.append("    public void addRow(").append(className).append(" ").append(className.toLowerCase()).append(") {\n");
        code.append("        this.").append(className.toLowerCase()).append("s.add(").append(className.toLowerCase()).append(");\n");
        // A full data-changed event is fired even for a single appended row.
        code.append("        this.fireTableDataChanged();\n");
        code.append("    }\n\n");

        code.append("    public void addList(List<").append(className).append("> ").append(className.toLowerCase()).append("List) {\n");
        // The passed list itself is stored, not a copy, so it becomes the model's internal list
        // and the source for getList.
        code.append("        this.").append(className.toLowerCase()).append("s = ").append(className.toLowerCase()).append("List;\n");
        code.append("        this.fireTableDataChanged();\n");
        code.append("    }\n\n");

        code.append("    public List<").append(className).append("> getList() {\n");
        code.append("        return this.").append(className.toLowerCase()).append("s;\n");
        code.append("    }\n");
        code.append("public Map<String, String> getColunaParaDescricao() {\n");
        code.append("    return colunaParaDescricao;\n");
        code.append("}\n");
        code.append("}\n");

        return code.toString();
    }

    /**
     * Static and transient fields are dropped, so class constants and fields marked transient
     * never become columns.
     */
    private static List<Field> filterValidFields(Field[] fields) {
        return Arrays.stream(fields)
                .filter(field -> !Modifier.isStatic(field.getModifiers()))
                .filter(field -> !Modifier.isTransient(field.getModifiers()))
                .collect(Collectors.toList());
    }

    /**
     * Maps a field type to the class literal emitted for getColumnClass. Primitives and wrappers
     * map to the same wrapper. BigDecimal and any other type, including dates and enums, map to
     * String.class, which matches the String that processRetornColumn returns for them.
     */
    private static String getTypeName(Class<?> type) {
        // Comparisons use exact Class identity, and a primitive and its wrapper map to the same
        // wrapper literal because table cells hold boxed values.
        if (type == String.class) return "String.class";
        if (type == boolean.class || type == Boolean.class) return "Boolean.class";
        if (type == int.class || type == Integer.class) return "Integer.class";
        if (type == long.class || type == Long.class) return "Long.class";
        if (type == double.class || type == Double.class) return "Double.class";
        if (type == float.class || type == Float.class) return "Float.class";
        if (type == BigDecimal.class) return "String.class";
        return "String.class"; // Default para objetos não especificados
    }

}
