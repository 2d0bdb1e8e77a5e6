package fr.pcsoft.wdjava.compat;

/**
 * Compat pour les versions à partir de JELLY_BEAN
 * @see #getInstance()
 */
public class JellyBeanCompat extends IceCreamSandwichCompat {
}
