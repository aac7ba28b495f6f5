/*
 * Keeps a local leaderboard for each game mode, sorted by descending score and capped at 20
 * entries. tryAdd inserts a record before the first lower score, and removeUser purges one user's
 * entries from every mode. getScoreBoardInfo turns one mode's list into ScoreBoardInfo items,
 * looking up display name and comments through ScoreManager, and marks the active user's best
 * entry. For a mode with no entries it builds a single item from the active user's stored record.
 */
package com.ralreno.bomb.score;

import com.brarotra.bomb.serializable.ScoreBoardInfo;
import com.brarotra.bomb.serializable.ServerRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class LocalHighScore implements Serializable {

	/**
	 * One leaderboard entry: the owning user id, the score and chapter, and when it was recorded.
	 */
	public static class Record implements Serializable
	{
		public String userId;
		public ServerRecord serverRecord;
		public Date updatedTime;
		
		public Record(String userId, int score, int chapter)
		{
			this(userId, score, chapter, new Date());
		}
		
		public Record(String userId, int score, int chapter, Date updatedTime)
		{
			this.userId = userId;
			serverRecord = new ServerRecord(score, chapter);
			this.updatedTime = updatedTime;
		}
	}
	
	private final int maxRecordCount = 20;
	/**
	 * One list per game mode, indexed directly by gameMode, so valid modes are 0 to 15.
	 */
	private ArrayList<Record>[] recordArrays = new ArrayList[16];
	
	public LocalHighScore()
	{
		for(int i = 0; i < recordArrays.length; i++)
			recordArrays[i] = new ArrayList<Record>();
	}
	
	public void tryAdd(String userId, int gameMode, int score, int chapter)
	{
		// Zero or negative scores never enter the table.
		if(score <= 0)
			return;
			
		ArrayList<Record> array = recordArrays[gameMode];
		boolean inserted = false;
		// Inserts before the first strictly lower score, so ties keep older entries ahead. With
		// scores [50, 30], adding 40 gives [50, 40, 30], while adding 30 finds no lower score and
		// is appended after the existing 30.
		for(int i = 0; i < array.size(); i++)
		{
			if(array.get(i).serverRecord.score < score)
			{
				array.add(i, new Record(userId, score, chapter));
				inserted = true;
				break;
			}
		}
		
		// A score lower than every entry is appended only while the list has room.
		if(!inserted && array.size() < maxRecordCount)
			array.add(new Record(userId, score, chapter));
		
		// An insertion into a full list makes 21 entries, so the lowest is dropped.
		while(array.size() > maxRecordCount)
			array.remove(array.size() - 1);
	}
	
	public void removeUser(String userId)
	{
		for(ArrayList<Record> array : recordArrays)
			for(int i = 0; i < array.size(); i++)
			{
				if(array.get(i).userId.equals(userId))
				{
					array.remove(i);
					// Steps back so the element that shifted into slot i is also checked.
					i--;
				}
			}
			
	}
	
	public ScoreBoardInfo getScoreBoardInfo(int gameMode)
	{
		ArrayList<Record> array = recordArrays[gameMode];
		ScoreBoardInfo info = new ScoreBoardInfo();
		// Stays -1 when the active user has no entry, leaving currentUserItem unset.
		int userSequence = -1;
		if (array.size() > 0) {
			String userId = ScoreManager.instance.getUserId();
			info.items = new ScoreBoardInfo.Item[array.size()];
			for(int i = 0; i < array.size(); i++)
			{
				info.items[i] = composeItem(array.get(i));
				// Only the first match is marked, which is the user's highest entry.
				if(userSequence < 0 && array.get(i).userId.equals(userId))
				{
					userSequence = i;
					info.currentUserItem = info.items[i];
					info.currentUserSequence = userSequence;
				}
					
			}
		}
		else
		{
			UserStorage activeUser = ScoreManager.instance.getActiveUser();
			ServerRecord serverRecord = activeUser.getRecord(gameMode);
			info.items = new ScoreBoardInfo.Item[]{composeItem(new Record(activeUser.getUserId(), serverRecord.score, serverRecord.chapter))};
		}
		
		return info;
	}
	
	private ScoreBoardInfo.Item composeItem(Record record)
	{
		// Name and comments are read from the current profile, so a rename shows on every existing
		// entry.
		UserStorage user = ScoreManager.instance.getUserById(record.userId);
		ScoreBoardInfo.Item item = new ScoreBoardInfo.Item();
		item.userName = user.getUserName();
		item.comments = user.getComments();
		item.record = record.serverRecord;
		item.updatedTime = record.updatedTime;
		return item;
	}
}
