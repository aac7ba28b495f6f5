/*
 * Serializable root of the saved state: the user profiles, the index of the active one, and the
 * shared LocalHighScore. Users are unique by id. remove and verify keep at least one user in the
 * list. getActiveUser first repairs an out-of-range index, saving if it had to.
 */
package com.ralreno.bomb.score;

import java.io.Serializable;
import java.util.ArrayList;

public class Storages implements Serializable {
	
	/**
	 * Fixed stream version; saved data written with a different value cannot be loaded.
	 */
	private static final long serialVersionUID = 2L;
	private ArrayList<UserStorage> users;
	private int activeUserIndex;
	private LocalHighScore localHighScore;

	public Storages() {
		users = new ArrayList<UserStorage>();
		localHighScore = new LocalHighScore();
	}

	public int getActiveUserIndex() {
		return activeUserIndex;
	}

	public UserStorage getActiveUser() {
		verify();
		return users.get(activeUserIndex);
	}
	
	public UserStorage getUserById(String userId)
	{
		// Matches equal ids, or treats two null ids as equal.
		for(UserStorage user : users)
			if(user.getUserId() == null && userId == null 
					|| user.getUserId()!= null && user.getUserId().equals(userId))
				return user;
		
		return null;
	}
	
	public ArrayList<UserStorage> getUsers()
	{
		return users;
	}
	
	public void setActiveUserIndex(int activeUserIndex) {
		this.activeUserIndex = activeUserIndex;
	}

	public void add(String userName)
	{
		UserStorage userStorage = new UserStorage();
		userStorage.setUserName(userName);
		add(userStorage);
	}
	
	public void add(UserStorage userStorage) {
		// A duplicate id is ignored. A fresh UserStorage gets a random id here, so new users never
		// collide.
		if(getUserById(userStorage.getUserId()) == null)
			users.add(userStorage);
	}

	public void remove(int index)
	{
		if(users.size() > index)
		{
			// Leaderboard entries are removed while the user's id is still reachable.
			localHighScore.removeUser(users.get(index).getUserId());
			
			users.remove(index);
			
			
			// Keeps pointing at the same user: with active index 3, removing index 1 makes it 2.
			// If the active user was removed, index 0 becomes active.
			if(activeUserIndex == index)
				activeUserIndex = 0;
			else if(activeUserIndex > index)
				activeUserIndex--;
			
		}
		if(users.size() == 0)
			add(new UserStorage());
	}
	
	public LocalHighScore getLocalHighScore()
	{
		return localHighScore;
	}
	
	/**
	 * Resets a bad index to 0, adding a blank user first if the list is empty, and saves the
	 * repair.
	 */
	private void verify() {
		if (activeUserIndex < 0 || activeUserIndex >= users.size())
		{
			if(users.size() == 0)
				add(new UserStorage());
			
			activeUserIndex = 0;
			
			ScoreManager.instance.saveProfiles();
		}
	}
}
