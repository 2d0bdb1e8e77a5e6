package fr.pcsoft.wdjava.core.annotation;

/**
 * The Android versions the runtime tells apart, with their API levels.
 */
public enum AndroidVersion
{
	/**
	 * The constants are listed by rising API level, so ordinal order matches level order.
	 */
	ECLAIR(5),
	FROYO(8),
	GINGERBREAD(9),
	HONEYCOMB(11),
	ICE_CREAM_SANDWICH(14),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	LOLLIPOP(21),
	NOUGAT(24);

	private final int numero;

	AndroidVersion(int numero)
	{
		this.numero = numero;
	}

	/**
	 * @return the API level
	 */
	public int getNumero()
	{
		return numero;
	}
}
