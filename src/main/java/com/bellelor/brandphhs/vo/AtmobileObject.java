/*
 * Base serializable bean that carries a single long id, which defaults to 0.
 */
package com.bellelor.brandphhs.vo;

import java.io.Serializable;

public class AtmobileObject implements Serializable  {

	private long _id;

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}
}
