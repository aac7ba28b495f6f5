/*
 * Serializable bundle of a user's name, id, comment text and an array of score records.
 */
package com.brarotra.bomb.serializable;

import java.io.Serializable;

public class ServerRecords implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String userName;
	public String userId;
	public String comments;
	public ServerRecord[] records;
}
