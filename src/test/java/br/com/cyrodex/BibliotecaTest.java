/*
 * Checks the pure helpers that generated code calls back: verifica's emptiness rules, the name
 * builders for tables and DAO variables, the SQL fragment builders, and date and amount
 * formatting.
 */
package br.com.cyrodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The helpers that generated code calls back, and the rules the generators rest on.
 */
class BibliotecaTest {

    @Test
    void verificaTrataVazios() {
        assertFalse(Biblioteca.verifica(null).isPresent());
        assertFalse(Biblioteca.verifica("   ").isPresent());
        // Only the collection's size matters; List.of(0) is present even though its element is
        // zero.
        assertFalse(Biblioteca.verifica(List.of()).isPresent());
        assertEquals("Ana", Biblioteca.verifica("Ana").orElse(""));
        assertTrue(Biblioteca.verifica(List.of(0)).isPresent());
    }

    @Test
    void nomesGerados() {
        assertEquals("DataCadastro", Biblioteca.capitalize("dataCadastro"));
        // The test expects convertToCamelCase to keep what follows the first underscore, as
        // "codigo_cliente" gives "cliente"; a name without an underscore gives "", and capitalize
        // leaves "" unchanged.
        assertEquals("", Biblioteca.capitalize(BibliotecaDAO.convertToCamelCase("codigo")));
        // The split before each capital gives "Item" and "Venda", joined as "Item_Venda_"; the
        // result is upper-cased and the last underscore cut, giving "ITEM_VENDA".
        assertEquals("ITEM_VENDA", Biblioteca.buildNameTable("ItemVenda"));
        assertEquals("cliente", BibliotecaDAO.convertToCamelCase("codigo_cliente"));
        assertEquals("itemVendaDAO", BibliotecaDAO.convertToCamelCaseDAO("item_venda"));
        assertEquals("produtoDAO", BibliotecaPDVDAO.convertToCamelCase("codigo_produto"));
    }

    @Test
    void construtoresDeSql() {
        // Each name is typed as a String parameter, in list order.
        assertEquals("String nome, String codigo", BibliotecaDAO.formatParams(List.of("nome", "codigo")));
        assertEquals("NOME = ? AND CODIGO = ?", BibliotecaDAO.formatParamsSQL(List.of("nome", "codigo")));
        assertEquals("NOME LIKE ? AND CODIGO LIKE ?", BibliotecaDAO.formatParamsSQLConditionLike(List.of("nome", "codigo")));
        assertEquals("CODIGO = ?", BibliotecaPDVDAO.formatParamsSQL(List.of("codigo")));
        assertEquals("?, ?, ?", BibliotecaDAO.createQuestionParams(3));
        // Zero placeholders gives the empty string, not a lone "?".
        assertEquals("", BibliotecaDAO.createQuestionParams(0));
    }

    @Test
    void datasEValores() {
        LocalDateTime data = BibliotecaDatas.parseWithTime("2024-03-05 14:30:00", "yyyy-MM-dd HH:mm:ss");
        assertEquals(LocalDateTime.of(2024, 3, 5, 14, 30), data);
        // parse delegates to parseWithTime, so both give the same value.
        assertEquals(data, BibliotecaDatas.parse("2024-03-05 14:30:00", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-05 14:30:00", BibliotecaDatas.format(data, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("05/03/2024", BibliotecaDatas.format(data, "dd/MM/yyyy"));
        assertNull(BibliotecaDatas.format(null, "dd/MM/yyyy"));
        // Dot for thousands, comma for decimals, padded to two decimals: 1234.5 gives "1.234,50".
        assertEquals("1.234,50", BibliotecaBigDecimal.bigDecimalToString(new BigDecimal("1234.5")));
        assertEquals("1.234,50", BibliotecaBigDecimal.bigDecimalToStringOrZero(new BigDecimal("1234.5")));
        assertEquals("0,00", BibliotecaBigDecimal.bigDecimalToStringOrZero(null));
    }
}
