/*
 * A single callback that callers run through its one method.
 */
package com.ralreno.framework.utilities;

public interface Excute {
	public void excute();
}
