package br.com.cyrodex;

/**
 * Shared Portuguese texts for dialog titles and for the warnings and confirmations shown to users,
 * kept as constants so every screen uses the same wording.
 */
public class BibliotecaMessages {

    public static final String WARNING_TITLE = "Aviso";
    public static final String ERROR_TITLE = "Erro";
    public static final String ERROR_CONFIRM = "Erro ao confirmar";
    public static final String ERROR_UPDATE = "Erro ao atualizar";
    public static final String ERROR_DELETE = "Erro ao excluir";
    public static final String ERROR_DUPLICATE = "Erro ao duplicar";
    public static final String WARNING_PREENCHER_CAMPOS = "Por favor preencha todos os campos!";
    public static final String INFO_ALTERACAO_SUCESSO = "Alteração efetuada com sucesso!";
    public static final String INFO_INCLUSAO_SUCESSO = "Cadastro efetuado com sucesso!";
    
}
