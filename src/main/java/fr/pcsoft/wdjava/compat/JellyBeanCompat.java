package fr.pcsoft.wdjava.compat;

import android.animation.LayoutTransition;

/**
 * Compat pour les versions à partir de JELLY_BEAN
 * @see #getInstance()
 */
public class JellyBeanCompat extends IceCreamSandwichCompat {

	@Override
	public void setLayoutTransitionType(LayoutTransition _transition, int _transitionType) {
		_transition.enableTransitionType(_transitionType);
	}
}
