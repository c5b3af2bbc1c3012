package br.com.cyrodex;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Date helpers that the generated DAOs and table models call.
 */
public class BibliotecaDatas {

    /**
     * Formats the date with the given pattern; a null date gives null, which the DAOs bind as a
     * null TIMESTAMP.
     */
    public static String format(LocalDateTime data, String padrao) {
        if (data == null) {
            return null;
        }
        // The pattern is compiled on each call, and a bad pattern throws IllegalArgumentException.
        return data.format(DateTimeFormatter.ofPattern(padrao));
    }

    public static LocalDateTime parseWithTime(String data, String padrao) {
        // The text must supply the time too: "05/03/2024" with "dd/MM/yyyy" throws
        // DateTimeParseException.
        return LocalDateTime.parse(data, DateTimeFormatter.ofPattern(padrao));
    }

    /**
     * The name the PDV DAOs emit for parseWithTime.
     */
    public static LocalDateTime parse(String data, String padrao) {
        return parseWithTime(data, padrao);
    }
}
