/*
 * LitePal model base that is also Serializable, so table rows can be serialized.
 */
package com.example.jlib2.db.base;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class AbstractBaseTable extends DataSupport implements Serializable{

	private static final long serialVersionUID = 1L;

	public AbstractBaseTable(){}
}
