package com.ralreno.framework.ui;

/**
 * Run when a button is pressed or an action ends; receives the node concerned.
 */
public interface Callback
{
	void excute(UI ui);
}
