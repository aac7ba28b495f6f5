/*
 * Draws a horizontal row of heart icons, one per remaining heart. addHeart caps the count at
 * maxCount, but setHeart accepts any number.
 */
package com.ralreno.bomb.ui;

import com.ralreno.framework.ui.SpriteUI;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class EmptyHeartUI extends SpriteUI {
	
	public EmptyHeartUI(int width) {
		initiateByWidth(R.array.altas4_hp, width);
	}

	public static final int maxCount = 5;
	
	private int heart;
	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		// Heart i is drawn i widths to the right of the UI position; for example, the third heart
		// sits at actualX + 2 × width.
		for (int i = 0; i < heart; i++) {
			texture.setPosition((int)(actualX + width * i), (int)actualY);
			texture.drawOES();
		}
		
		renderChildren(gl, elapsedTime);
	}
	
	public void addHeart() {
		if (heart < maxCount) heart++;
	}
	
	/**
	 * Returns true once the count reaches zero or below; starting from 0, a call leaves it at -1.
	 */
	public boolean decreaseHeart() {
		if (heart >= 0) heart--;
		return heart <= 0;
	}
	
	public void setHeart(int number) {
		heart = number;
	}
	
	public int getHeart() {
		return heart;
	}
}
