/*
 * Receives text one piece at a time through its single append method.
 */
package fr.pcsoft.wdjava.ui.svg;

interface StringSink
{
    void append(
            String text);
}
