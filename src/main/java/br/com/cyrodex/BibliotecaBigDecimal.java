package br.com.cyrodex;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amount helpers that the generated table models call for their cells.
 */
public class BibliotecaBigDecimal {

    /**
     * Two decimals in Brazilian form: 1234.5 gives "1.234,50".
     */
    public static String bigDecimalToString(BigDecimal valor) {
        // A new formatter is made on each call, since DecimalFormat holds state and is not
        // synchronized.
        DecimalFormat formato = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.forLanguageTag("pt-BR")));
        // DecimalFormat otherwise rounds HALF_EVEN: 0.005 would give "0,00", and here it gives
        // "0,01".
        formato.setRoundingMode(RoundingMode.HALF_UP);
        return formato.format(valor);
    }

    /**
     * The same as bigDecimalToString, with "0,00" for null.
     */
    public static String bigDecimalToStringOrZero(BigDecimal valor) {
        // format throws on null, hence ZERO.
        return bigDecimalToString(valor == null ? BigDecimal.ZERO : valor);
    }
}
