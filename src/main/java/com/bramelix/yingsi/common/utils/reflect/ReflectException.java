package com.bramelix.yingsi.common.utils.reflect;

/**
 * Wrapper class for anything that goes wrong with reflection
 */
public class ReflectException extends RuntimeException {

	private static final long serialVersionUID = -6213149635297151442L;

	public ReflectException() {
		super();
	}

	/**
	 * Unchecked, so callers need not declare it; the cause keeps the underlying failure.
	 */
	public ReflectException(Throwable cause) {
		super(cause);
	}
}
