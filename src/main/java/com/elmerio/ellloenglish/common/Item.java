/*
 * Declares a list-entry contract whose only query tells whether the entry is a section header.
 */
package com.elmerio.ellloenglish.common;

public interface Item {
	public boolean isSection();
}
