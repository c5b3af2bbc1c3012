package br.com.cyrodex.beans;

/**
 * Essa é nossa interface responsável por incluir ações de teclado para nossas
 * janelas.
 */
public interface Keyboard {
    /**
     * Each method is triggered by a keyboard action on a window; the CRUD code generated in
     * BibliotecaOperacoesCRUD supplies all five.
     */
    void novo();

    void alterar();

    void visualizar();

    void excluir();

    void duplicar();
}
