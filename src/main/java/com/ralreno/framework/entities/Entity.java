package com.ralreno.framework.entities;

/**
 * Something EntityManager updates each frame. Permanent entities survive SceneManager.clean().
 */
public interface Entity
{
	int getId();

	void setId(int id);

	boolean isPermanent();

	void dispose();

	void update(float elapsedTime);
}
