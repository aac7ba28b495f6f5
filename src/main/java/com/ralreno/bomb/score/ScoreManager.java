/*
 * Singleton that owns the persisted Storages and ties score updates, profiles and uploads
 * together. load must run first: it reads Storages from the game folder once, or creates one with
 * a default user. Most other methods delegate to that object's active user or its LocalHighScore.
 * updateRecord updates both the user's best score and the leaderboard. sendScore posts the active
 * user's records and reports the outcome through the caller's Handler. saveProfiles writes the
 * whole Storages back.
 */
package com.ralreno.bomb.score;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brarotra.bomb.serializable.ServerRecords;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.framework.utilities.SDUtility;

import java.util.ArrayList;

public class ScoreManager {
	public static final ScoreManager instance = new ScoreManager();

	/**
	 * File under the game folder that holds the serialized Storages.
	 */
	public static final String Profiles_Name = SDUtility.getGameFolder() + "stroages";

	private boolean isLoaded;
	private Storages storages;
	private Handler handler;
	private boolean isMadeNewRecord;
	private int previousRecord;
	
	private ScoreManager()
	{}
	
	public void load(Context context)
	{
		if (!isLoaded) {
			try {
				// If loadObject throws, finally still installs and saves a default Storages before
				// the exception propagates, and isLoaded stays false.
				storages = (Storages) SDUtility.loadObject(Profiles_Name, true);
			} finally {
				if (storages == null) {
					storages = new Storages();
					storages.add(new UserStorage());
					saveProfiles();
				}
			}
			
			isLoaded = true;
		}
	}
	
	// Returns whether is the new record
	public boolean updateRecord(int gameModeIndex, int score, int chapter) 
	{
		// Holds the score just played, not the earlier best.
		previousRecord = score;
		isMadeNewRecord = getActiveUser().updateRecord(gameModeIndex, score, chapter);
		// The leaderboard gets every positive score, not only new personal bests.
		getLocalHighScore().tryAdd(getUserId(), gameModeIndex, score, chapter);
		return isMadeNewRecord;
	}
	
	public boolean isMadeNewRecord()
	{
		return isMadeNewRecord;
	}
	
	/**
	 * The int is widened to float.
	 */
	public float getPreviousRecord()
	{
		return previousRecord;
	}
	
	public MyAsyncHttpRequest sendScore(Handler handler)
	{
		// Kept in a field for invokeHandler and the response callback; a later call replaces it.
		this.handler = handler;
		// Called for its side effect: a missing id is generated and saved before the upload is
		// built.
		getUserId();
		final UserStorage scoreStorage = getActiveUser();
		MyAsyncHttpRequest request = null;
		// Without a user name nothing is sent and the caller gets empty message 0 at once.
		if(getActiveUser().getUserName() == null)
		{
			invokeHandler();
		}
		else if(scoreStorage.isModified())
		{
			ServerRecords serverRecords = new ServerRecords();
			serverRecords.userId = scoreStorage.getUserId();
			serverRecords.userName = scoreStorage.getUserName();
			serverRecords.comments = scoreStorage.getComments();
			serverRecords.records = scoreStorage.getRecords();
			
			// A "NoConnection" or "OutOfService" reply is forwarded to the caller with the same
			// data and leaves the modified flag set. Any other reply clears the flag, saves, and
			// then sends message 0.
			request = new MyAsyncHttpRequest(new Handler(){
				@Override
				public void handleMessage(Message msg) 
				{
					String response = msg.getData().getString("response");
					if("NoConnection".equals(response) || "OutOfService".equals(response))
					{
						if(handler != null)
						{
							Message msg2 = handler.obtainMessage();
							msg2.setData(msg.getData());
							handler.sendMessage(msg2);
							return;
						}
					}
					else
					{
						scoreStorage.setModified(false);
						
						ScoreManager.this.saveProfiles();
					}
					invokeHandler();
				}
					
			});
			
			request.sendScore(serverRecords);
			
		}
		else
			invokeHandler();
		
		// Null when no request was sent.
		return request;
	}
	
	private void invokeHandler()
	{
		if(handler != null)
			handler.sendEmptyMessage(0);
	}
	
	
	public void saveProfiles()
	{
		// Without an SD card nothing is written.
		if(SDUtility.isSDPresent())
			SDUtility.saveObject(Profiles_Name, storages, true);
	}
	
	public int getCurrentBestScore()
	{
		return getBestScore(GameManager.instance.getGameModeIndex());
	}
	
	public int getBestScore(int gameModeIndex)
	{
		return getActiveUser().getRecord(gameModeIndex).score;
	}
	
	public UserStorage getActiveUser() {
		return storages.getActiveUser();
	}
	
	public ArrayList<UserStorage> getUsers()
	{
		return storages.getUsers();
	}
	
	public void setActiveUserIndex(int activeUserIndex) {
		storages.setActiveUserIndex(activeUserIndex);
	}
	
	public UserStorage getUser(int index)
	{
		return getUsers().get(index);
	}
	
	public UserStorage getUserById(String userId)
	{
		return storages.getUserById(userId);
	}
	
	public LocalHighScore getLocalHighScore()
	{
		return storages.getLocalHighScore();
	}
	
	public void createNewAccount(String userName)
	{
		// Neither adding nor deleting an account persists anything until saveProfiles runs.
		storages.add(userName);
	}
	
	public void deleteAccount(int index)
	{
		storages.remove(index);
	}
	
	public void setUserName(String userName)
	{
		// An empty name is ignored; null is passed through and stored.
		if(!"".equals(userName))
		{
			getActiveUser().setUserName(userName);
			saveProfiles();
		}
	}
	
	public String getUserName()
	{
		return getActiveUser().getUserName();
	}
	
	public String getUserId()
	{
		return getActiveUser().getUserId();
	}
}
