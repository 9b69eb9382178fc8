/*
 * Kinds of rows in the contents table, matched by name against its type column.
 */
package com.tallano.book.util;

public enum ContentType {
    CHAPTER, TITLE, IMAGE, IMAGE_TITLE, TEXT, SPECIAL_TEXT, SPECIAL_TITLE, ANSWERABLE, ANSWERED, SELECTOR;
}
