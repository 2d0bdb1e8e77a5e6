/*
 * Supplies a fixed table of key and value strings as a ListResourceBundle, decoding each cell at
 * class load with the same toChars-then-decode steps as the other table but its own five-value
 * mask.
 */
package fr.pcsoft.wdjava.core.ressources.messages.en;

import java.util.ListResourceBundle;

public class WDResVar_en extends ListResourceBundle {

	private static String decode( char[] tmp ) {
		char xor[] = {
				47, 31, 36, 5, 55
			};
		int len = tmp.length;
		for (int i = 0; len > i; i++) {
			char c = tmp[i];
			int key = xor[( i % 5 )];
			tmp[i] = (char) ( ( key ) ^ ( c ) );
		}
		return new String( tmp ).intern();
	}

	private static char[] toChars( String value ) {
		char[] chars = value.toCharArray();
		// Single-character literals get XOR 55 here, and decode then applies its index-0 entry of
		// 47 on top.
		if (chars.length == 1) chars[0] = (char) (chars[0] ^ 55); // 0x37
		return chars;
	}

	static final Object[][] entries = {
			{
					decode( toChars( "" ) ), decode( toChars( "" ) )
			},
			{
					decode( toChars( "" ) ), decode( toChars( "" ) )
			},
			{
					decode( toChars( "" ) ), decode( toChars( "" ) )
			},
			{
					decode( toChars( "" ) ), decode( toChars( "" ) )
			}, {
			decode( toChars( "" ) ), decode( toChars( "" ) )
	}
	};

	@Override
	public Object[][] getContents() {
		return entries;
	}
}
