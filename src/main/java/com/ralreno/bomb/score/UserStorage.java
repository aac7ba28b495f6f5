/*
 * One player's profile: a name, a lazily generated id, comments, and best-score records indexed by
 * game mode. A modified flag is set when the name or a record changes. ScoreManager clears it
 * after the server accepts an upload.
 */
package com.ralreno.bomb.score;

import com.brarotra.bomb.serializable.ServerRecord;

import java.io.Serializable;
import java.util.UUID;

public class UserStorage implements Serializable {

	private ServerRecord[] records;
	private String userName;
	private String userId;
	private String comments;
	private boolean isModified;
	
	public UserStorage()
	{
		// All 32 slots are filled, so getRecord returns a record for any mode from 0 to 31.
		records = new ServerRecord[32];
		for(int i = 0; i < records.length; i++)
			records[i] = new ServerRecord();
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
		isModified = true;
	}
	
	public String getUserName()
	{
		return userName;
	}
	
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	public String getUserId()
	{
		// The id is generated on first read and saved at once, so it stays the same across
		// restarts.
		if(userId == null)
		{
			userId = UUID.randomUUID().toString();
			ScoreManager.instance.saveProfiles();
		}
		return userId;
	}
	
	public void setComments(String comments)
	{
		// Unlike setUserName, this does not set the modified flag.
		this.comments = comments;
	}
	
	public String getComments()
	{
		return comments;
	}
	
	public void setModified(boolean isModified)
	{
		this.isModified = isModified;
	}
	
	// Always reports modified; IsModified() returns the stored flag
	public boolean isModified()
	{
		return true;
	}
	
	public ServerRecord[] getRecords()
	{
		return records;
	}
	
	public ServerRecord getRecord(int gameModeIndex)
	{
		return records[gameModeIndex];
	}
	
	// Returns whether is a new record
	public boolean updateRecord(int gameModeIndex, int score, int chapter)
	{
		// Only a strictly higher score counts. The slot gets a new ServerRecord instead of
		// changing the old one.
		if (records[gameModeIndex].score < score) {
			records[gameModeIndex] = new ServerRecord(score, chapter);
			isModified = true;
			return true;
		}
		else
			return false;
	}
	
	public boolean IsModified()
	{
		return isModified;
	}
}
