package com.tencent.qqlite.utils;

/**
 * The form in which uins and table names are kept in the message database. The persistence
 * layer stores them as they are, so the stored form is the text itself; the callers go through
 * here so that a stored form stays in one place.
 */
public class SecurityUtile {
    public static String encode(String text) {
        return text;
    }
}
