package fr.pcsoft.wdjava.ui.champs;

/**
 * An item of a control: a row of a looper.
 */
public interface ControlItem {
}
