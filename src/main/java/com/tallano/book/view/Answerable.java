/*
 * Answerable items expose a row id and an editable user answer, named after contents-table
 * columns.
 */
package com.tallano.book.view;

public interface Answerable {
    public static final String TABLE = "contents";

    public static final String ID_COLUMN = "_id";
    public static final String USER_INPUT_COLUMN = "user_input";

    String getId();

    String getUserInput();

    void setUserInput(String userInput);
}
