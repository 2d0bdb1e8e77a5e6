package fr.pcsoft.wdjava.ui.markup;

/**
 * An escape sequence that cannot be read: its escape character stays as text.
 */
public class MarkupException extends Exception {
}
