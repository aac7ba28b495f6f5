/*
 * Serializable score and chapter pair; the no-argument constructor leaves all four int fields at
 * zero.
 */
package com.brarotra.bomb.serializable;

import java.io.Serializable;

public class ServerRecord implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int score;
	public int chapter;
	public int dumy0;
	public int dumy1;
	
	public ServerRecord()
	{
		
	}
	
	public ServerRecord(int score, int chapter)
	{
		this.score = score;
		this.chapter = chapter;
	}
}
