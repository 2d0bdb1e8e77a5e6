package fr.pcsoft.wdjava.core.application;

/**
 * The app's start class: the launcher activity calls {@link #init()}, then {@link #run()}.
 */
public abstract class WDAbstractLanceur {

	/**
	 * Runs before run(); whatever run() relies on is set up here.
	 */
	public abstract void init();

	public abstract void run();
}
