package br.com.cyrodex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

/**
 * General helpers that the other classes and the generated code call.
 */
public class Biblioteca {

    /**
     * Empty for null, for a String that is empty once trimmed and for an empty Collection;
     * otherwise the value itself.
     */
    public static <T> Optional<T> verifica(T valor) {
        // A String of spaces only counts as empty, but a Collection is judged by size alone, so a
        // list holding 0 is present.
        if (valor == null
                || (valor instanceof String && ((String) valor).trim().isEmpty())
                || (valor instanceof Collection && ((Collection<?>) valor).isEmpty())) {
            return Optional.empty();
        }
        return Optional.of(valor);
    }

    /**
     * The fields declared in the class, in reflection order, less the static ones: those belong to
     * the class, not to a row, so the generators make no column of them.
     */
    static Field[] camposDeclarados(Class<?> classe) {
        // getDeclaredFields leaves out inherited fields, so a superclass's columns come only when
        // the caller passes that class too.
        return Arrays.stream(classe.getDeclaredFields())
                .filter(campo -> !Modifier.isStatic(campo.getModifiers()))
                .toArray(Field[]::new);
    }

    /**
     * Upper-cases the first character and keeps the rest: "dataCadastro" gives "DataCadastro".
     * "" stays "".
     */
    public static String capitalize(String texto) {
        // This guards charAt(0), which throws on an empty String.
        if (texto.isEmpty()) {
            return texto;
        }
        return Character.toUpperCase(texto.charAt(0)) + texto.substring(1);
    }

    /**
     * Turns a class name into a table name: "ItemVenda" gives "ITEM_VENDA".
     */
    public static String buildNameTable(String classeSimpleName) {
        // The lookahead splits before each capital without consuming it, and no empty leading
        // piece is produced. Consecutive capitals split one by one, so "NFCe" gives "N_F_CE".
        String[] listClassNames = classeSimpleName.split("(?=[A-Z])");
        String nameFinal = "";

        for (String name : listClassNames) {
            // Each piece is followed by "_": "ItemVenda" builds "Item_Venda_".
            nameFinal += name + "_";
        }

        // Removes the underscore added after the last piece.
        return nameFinal.toUpperCase().substring(0, nameFinal.length() - 1);
    }
}
