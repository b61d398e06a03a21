/*
 * Lists the kinds of calculator key, so key handling can branch on a key's kind rather than its
 * label.
 */
package org.lanbenia.android.helper

enum class KeyboardType {
    CLEAR,
    PARENTHESES,
    EQUAL,
    NUMBER,
    CALCULATION,
    PERCENT,
    PHAY,
    SPECIAL,
    RAD_DEG,
    REMOVE,
    FACTORIAL,
    MEMORY_CLEAN,
    MEMORY_RESULT,
    MEMORY_PLUS,
    MEMORY_SUB
}
