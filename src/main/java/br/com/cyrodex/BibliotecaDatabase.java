package br.com.cyrodex;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Builds Firebird-style DDL text from the fields of an entity class.
 */
public class BibliotecaDatabase {

    /**
     * Returns one script holding CREATE TABLE, the PK and FK constraints, a generator and a BEFORE
     * INSERT trigger that fills CODIGO. Entries in primaryKeys must be upper-case to match the
     * field names.
     */
    public static String generateCreateTable(Class<?> clazz, List<String> primaryKeys, List<String> foreignKeys) {
        String tableName = Biblioteca.buildNameTable(clazz.getSimpleName());

        // Montar definições de colunas a partir dos atributos da entidade
        List<String> columnDefinitions = getColumnDefinitions(clazz, primaryKeys);

        // Montar a seção de chave primária com base na lista de chaves primárias informada
        String primaryKeyConstraint = primaryKeys.isEmpty()
                ? ""
                : String.format("ALTER TABLE %s ADD CONSTRAINT PK_%s PRIMARY KEY (%s);",
                tableName, tableName, String.join(", ", primaryKeys));

        // Montar chaves estrangeiras; a tabela referenciada é o nome da coluna sem o prefixo "CODIGO_"
        String foreignKeyConstraints = foreignKeys.isEmpty()
                ? ""
                : foreignKeys.stream()
                .map(foreignKey -> String.format("ALTER TABLE %s ADD CONSTRAINT FK_%s_%s FOREIGN KEY (%s) REFERENCES %s (CODIGO);",
                tableName,
                tableName,
                foreignKey.replaceFirst("^CODIGO_", ""),
                foreignKey,
                foreignKey.replaceFirst("^CODIGO_", "")))
                .collect(Collectors.joining("\n"));

        // Gerar o comando CREATE GENERATOR
        String generatorStatement = String.format("CREATE GENERATOR GEN_%s_ID;", tableName);

        // Gerar o comando CREATE TRIGGER para auto incremento
        String triggerStatement = String.format("""
                SET TERM ^ ;

                CREATE OR ALTER TRIGGER %s_BI FOR %s
                ACTIVE BEFORE INSERT POSITION 0
                AS
                BEGIN
                  IF (NEW.CODIGO IS NULL) THEN
                    NEW.CODIGO = GEN_ID(GEN_%s_ID, 1);
                END
                ^
                SET TERM ; ^""",
                tableName, tableName, tableName);

        // Montar o comando final
        return String.format("""
                CREATE TABLE %s (
                %s
                );
                %s
                %s
                
                %s
                
                %s""",
                tableName,
                String.join(",\n", columnDefinitions),
                primaryKeyConstraint,
                foreignKeyConstraints,
                generatorStatement,
                triggerStatement);
    }

    /**
     * Each declared field that is not static, private ones included, becomes one column, in the
     * order reflection returns them.
     */
    private static List<String> getColumnDefinitions(Class<?> clazz, List<String> primaryKeys) {
        return Arrays.stream(Biblioteca.camposDeclarados(clazz))
                .map(field -> getColumnDefinition(field, primaryKeys.contains(field.getName().toUpperCase())))
                .collect(Collectors.toList());
    }

    private static String getColumnDefinition(Field field, boolean isPrimaryKey) {
        String fieldName = field.getName().toUpperCase();
        String fieldType = getSqlType(field.getType());
        // Only primary-key columns get NOT NULL. For other columns the format leaves a trailing
        // space.
        String notNull = isPrimaryKey ? "NOT NULL" : "";
        return String.format("    %s %s %s", fieldName, fieldType, notNull);
    }

    /**
     * Maps each Java type to a SQL column type; a boolean becomes CHAR(1) with default 'S'.
     */
    private static String getSqlType(Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return "INTEGER";
        } else if (type == BigDecimal.class) {
            return "NUMERIC(9,2)";
        } else if (type == LocalDateTime.class) {
            return "TIMESTAMP";
        } else if (type == String.class) {
            return "VARCHAR(255)";
        } else if (type == boolean.class || type == Boolean.class) {
            return "CHAR(1) DEFAULT 'S'";
        }
        // Any unmapped type, for example long or LocalDate, falls back to a required integer
        // column.
        return "INTEGER NOT NULL"; // Default for unsupported types
    }

    /**
     * Builds an AFTER trigger that logs changes to DOMINIOSSYNC_CONFIG. For example, with
     * operationBase 7, OPERACAO is '7' for an insert, '7.1' for an update and '7.2' for a delete,
     * each with SITUACAO 'P'.
     */
    public static String createSyncTrigger(Class<?> entityClass, boolean isInsert, boolean isUpdate, boolean isDelete, int operationBase) {
        String tableName = Biblioteca.buildNameTable(entityClass.getSimpleName()); // Usando o nome da classe como nome da tabela
        String triggerName = "SYNC_" + tableName; // Usando o nome da tabela como sufixo da trigger
        StringBuilder sql = new StringBuilder();

        // Definições da trigger
        sql.append("SET TERM ^ ;\n\n");
        sql.append("CREATE OR ALTER TRIGGER ").append(triggerName).append(" FOR ").append(tableName).append("\n");
        sql.append("ACTIVE AFTER ");

        // Determina as operações (INSERT, UPDATE, DELETE)
        boolean firstCondition = true;
        // At least one flag must be true, or the event list after "ACTIVE AFTER" is left empty.
        if (isInsert) {
            sql.append("INSERT");
            firstCondition = false;
        }
        if (isUpdate) {
            if (!firstCondition) {
                sql.append(" OR ");
            }
            sql.append("UPDATE");
            firstCondition = false;
        }
        if (isDelete) {
            if (!firstCondition) {
                sql.append(" OR ");
            }
            sql.append("DELETE");
        }
        sql.append(" POSITION 0\n");

        // Adiciona o corpo da trigger
        sql.append("AS\nBEGIN\n");

        // Insere registro para operações INSERT
        if (isInsert) {
            sql.append(" IF (INSERTING) THEN \n BEGIN  \n");
            sql.append("    INSERT INTO DOMINIOSSYNC_CONFIG (DATA_HORA, OPERACAO, REGISTRO, SITUACAO)\n");
            sql.append("    VALUES (current_timestamp, '").append(operationBase).append("', NEW.CODIGO, 'P');\n");
            sql.append(" END\n");
        }

        // Insere registro para operações UPDATE
        if (isUpdate) {
            sql.append(" IF (UPDATING) THEN\n BEGIN\n");
            sql.append("    INSERT INTO DOMINIOSSYNC_CONFIG (DATA_HORA, OPERACAO, REGISTRO, SITUACAO)\n");
            sql.append("    VALUES (current_timestamp, '").append(operationBase).append(".1', NEW.CODIGO, 'P');\n");
            sql.append(" END\n");
        }

        // Insere registro para operações DELETE
        if (isDelete) {
            sql.append(" IF (DELETING) THEN\n BEGIN\n");
            sql.append("    INSERT INTO DOMINIOSSYNC_CONFIG (DATA_HORA, OPERACAO, REGISTRO, SITUACAO)\n");
            // On delete only OLD exists, so the key is read from OLD.CODIGO.
            sql.append("    VALUES (current_timestamp, '").append(operationBase).append(".2', OLD.CODIGO, 'P');\n");
            sql.append(" END\n");
        }

        sql.append("END\n");
        sql.append("^\nSET TERM ; ^\n");
        return sql.toString();
    }

}
