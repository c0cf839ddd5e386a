/*
 * Serializable LitePal table base whose compareTo returns 0, so all rows compare as equal.
 */
package com.example.jlib2.db.base;

public class BaseTable extends AbstractBaseTable implements Comparable<AbstractBaseTable> {

	private static final long serialVersionUID = 1L;

	@Override
	public int compareTo(AbstractBaseTable A) {
		return 0;
	}
}
