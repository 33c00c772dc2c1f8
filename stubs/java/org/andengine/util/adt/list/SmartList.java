// Stand-in for AndEngine's SmartList (written from the game's callers; draws nothing).
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	public SmartList() {
		super();
	}
}
