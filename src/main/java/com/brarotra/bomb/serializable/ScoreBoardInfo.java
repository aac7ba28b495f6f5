package com.brarotra.bomb.serializable;

import java.io.Serializable;
import java.util.Date;

/**
 * A score table as the score server sends it (and as the local table is shown): the items in
 * place order, and the asking user's item and place (0-based) when the user is in the table.
 */
public class ScoreBoardInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	public Item[] items;
	public Item currentUserItem;
	public int currentUserSequence;

	public static class Item implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public String userName;
		public String comments;
		public ServerRecord record;
		public Date updatedTime;
	}
}
