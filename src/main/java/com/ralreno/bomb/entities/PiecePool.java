/*
 * Keeps reusable game pieces: one free list per layout item type, plus a list of the pieces now in
 * use. getPiece takes a free piece of the requested type, or builds one when that list is empty,
 * and marks it active. recycle moves a piece back to its type's free list. preload first deletes
 * every pooled and active piece, then fills the free lists with a fixed count per type.
 */
package com.ralreno.bomb.entities;

import com.ralreno.bomb.entities.pieces.AbstractPiece;
import com.ralreno.bomb.entities.pieces.AutoFlyingPiece;
import com.ralreno.bomb.entities.pieces.BalloonPiece;
import com.ralreno.bomb.entities.pieces.BombPiece;
import com.ralreno.bomb.entities.pieces.BreakPiece;
import com.ralreno.bomb.entities.pieces.BrickPiece;
import com.ralreno.bomb.entities.pieces.ClimbPiece;
import com.ralreno.bomb.entities.pieces.LeverPiece;
import com.ralreno.bomb.entities.pieces.MonsterPiece;
import com.ralreno.bomb.entities.pieces.PoorGuyPiece;
import com.ralreno.bomb.entities.pieces.PowerupPiece;
import com.ralreno.bomb.entities.pieces.RocketPiece;
import com.ralreno.bomb.entities.pieces.RollingPiece;
import com.ralreno.bomb.entities.pieces.SlipPiece;
import com.ralreno.bomb.entities.pieces.SolidPiece;
import com.ralreno.bomb.entities.pieces.SoulPiece;
import com.ralreno.bomb.entities.pieces.SpringPiece;
import com.ralreno.bomb.entities.pieces.TargetPiece;
import com.ralreno.bomb.levels.layout.LayoutItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PiecePool {
	/**
	 * Single shared pool; the constructor is private, so every caller works on the same lists.
	 */
	public static final PiecePool instance = new PiecePool();
	/**
	 * Indexed by LayoutItem.Type ordinal, with one list per enum constant.
	 */
	private LinkedList<AbstractPiece>[] itemPools;
	/**
	 * Pieces handed out by getPiece and not yet recycled, in hand-out order.
	 */
	private LinkedList<AbstractPiece> activeItems;

	@SuppressWarnings("unchecked")
	private PiecePool() {
		int length = LayoutItem.Type.values().length;
		// Java cannot create an array of a generic type, so a raw array is made and the unchecked
		// warning is suppressed.
		itemPools = new LinkedList[length];
		for (int i = 0; i < length; i++)
			itemPools[i] = new LinkedList<AbstractPiece>();
		activeItems = new LinkedList<AbstractPiece>();
	}

	private AbstractPiece poll(int type) {
		LinkedList<AbstractPiece> pool = itemPools[type];
		// Takes from the front while recycle appends at the back, so the piece that has waited
		// longest is reused first.
		return pool.isEmpty() ? null : pool.removeFirst();
	}

	/**
	 * Files the piece under the index its getType() returns, which must match the ordinal create
	 * gave it. A piece that was never active, as in preload, leaves activeItems unchanged.
	 */
	public void recycle(AbstractPiece piece) {
		itemPools[piece.getType()].add(piece);
		activeItems.remove(piece);
	}

	/**
	 * Deletes every piece the pool knows of, free or active, and empties all lists.
	 */
	private void clear() {
		for (LinkedList<AbstractPiece> pool : itemPools) {
			for (AbstractPiece item : pool)
				item.delete();
			pool.clear();
		}

		for (AbstractPiece item : activeItems)
			item.delete();
		activeItems.clear();
	}

	public void preload() {
		clear();

		// These counts add up to 62 pieces. Solid and Target have no entry, so getPiece always
		// builds them on demand.
		HashMap<LayoutItem.Type, Integer> preloadMap = new HashMap<LayoutItem.Type, Integer>();
		preloadMap.put(LayoutItem.Type.Bomb, 2);
		preloadMap.put(LayoutItem.Type.Powerup, 4);
		preloadMap.put(LayoutItem.Type.Soul, 6);
		preloadMap.put(LayoutItem.Type.Brick, 5);
		preloadMap.put(LayoutItem.Type.Balloon, 3);
		preloadMap.put(LayoutItem.Type.Rolling, 7);
		preloadMap.put(LayoutItem.Type.Monster, 5);
		preloadMap.put(LayoutItem.Type.PoorGuy, 5);
		preloadMap.put(LayoutItem.Type.Climb, 3);
		preloadMap.put(LayoutItem.Type.Lever, 6);
		preloadMap.put(LayoutItem.Type.BreakBrick, 5);
		preloadMap.put(LayoutItem.Type.Slip, 5);
		preloadMap.put(LayoutItem.Type.Spring, 4);
		preloadMap.put(LayoutItem.Type.Rocket, 1);
		preloadMap.put(LayoutItem.Type.AutoFlying, 1);

		for (Map.Entry<LayoutItem.Type, Integer> entry : preloadMap.entrySet()) {
			LayoutItem.Type type = entry.getKey();
			int count = entry.getValue();
			for (int i = 0; i < count; i++) {
				AbstractPiece item = create(type);
				// The new piece goes straight to its free list without ever being active.
				recycle(item);
			}
		}
	}

	/**
	 * Returns the live list rather than a copy. recycle removes from it, so recycling while
	 * iterating it with an iterator throws ConcurrentModificationException.
	 */
	public LinkedList<AbstractPiece> getActiveItems() {
		return activeItems;
	}

	public AbstractPiece getPiece(LayoutItem.Type type) {
		final int typeInt = type.ordinal();
		AbstractPiece piece = poll(typeInt);
		if (piece == null)
			piece = create(type);
		activeItems.add(piece);
		return piece;
	}

	/**
	 * Passes the ordinal to each constructor, the same index poll and recycle use. Returns null
	 * for any type without a case.
	 */
	private AbstractPiece create(LayoutItem.Type type) {
		final int typeInt = type.ordinal();
		switch (type) {
		case Bomb:
			return new BombPiece(typeInt);
		case Powerup:
			return new PowerupPiece(typeInt);
		case Soul:
			return new SoulPiece(typeInt);
		case Brick:
			return new BrickPiece(typeInt);
		case Solid:
			return new SolidPiece(typeInt);
		case Balloon:
			return new BalloonPiece(typeInt);
		case Rolling:
			return new RollingPiece(typeInt);
		case Monster:
			return new MonsterPiece(typeInt);
		case PoorGuy:
			return new PoorGuyPiece(typeInt);
		case Climb:
			return new ClimbPiece(typeInt);
		case Lever:
			return new LeverPiece(typeInt);
		case BreakBrick:
			return new BreakPiece(typeInt);
		case Slip:
			return new SlipPiece(typeInt);
		case Spring:
			return new SpringPiece(typeInt);
		case Rocket:
			return new RocketPiece(typeInt);
		case AutoFlying:
			return new AutoFlyingPiece(typeInt);
		case Target:
			return new TargetPiece(typeInt);
		default:
			return null;
		}
	}
}
