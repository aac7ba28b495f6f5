/*
 * Plain record of one piece's world position, size and type. A shared comparator orders items by
 * their bottom edge, and create fetches a matching piece from the pool and starts it at the stored
 * place.
 */
package com.ralreno.bomb.levels.layout;

import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.entities.pieces.AbstractPiece;
import com.ralreno.bomb.entities.pieces.BalloonPiece;
import com.ralreno.bomb.entities.pieces.BombPiece;
import com.ralreno.bomb.entities.pieces.BreakPiece;
import com.ralreno.bomb.entities.pieces.BrickPiece;
import com.ralreno.bomb.entities.pieces.ClimbPiece;
import com.ralreno.bomb.entities.pieces.LeverPiece;
import com.ralreno.bomb.entities.pieces.MonsterPiece;
import com.ralreno.bomb.entities.pieces.PoorGuyPiece;
import com.ralreno.bomb.entities.pieces.PowerupPiece;
import com.ralreno.bomb.entities.pieces.RollingPiece;
import com.ralreno.bomb.entities.pieces.SlipPiece;
import com.ralreno.bomb.entities.pieces.SolidPiece;
import com.ralreno.bomb.entities.pieces.SoulPiece;
import com.ralreno.bomb.entities.pieces.SpringPiece;
import com.ralreno.bomb.entities.pieces.TargetPiece;

import java.util.Comparator;

public class LayoutItem {
	public float left;
	public float width;
	public float top;
	public float height;
	public float bottom;
	public float angle;
	public LayoutItem.Type type;
	/**
	 * Sorts by bottom in descending order, so bottoms -30, 50 and 10 come out as 50, 10, -30.
	 */
	public static BottomComparator comparator = new BottomComparator();

	public static class BottomComparator implements Comparator<LayoutItem> {
		@Override
		public int compare(LayoutItem object1, LayoutItem object2) {
			return object1.bottom > object2.bottom ? -1 : (object1.bottom < object2.bottom ? 1 : 0);
		}
	}

	public enum Type {
		Bomb, Powerup, Soul, Brick, Solid, Balloon, Rolling, Monster, PoorGuy, Climb, Lever, BreakBrick, Slip, Spring, Rocket, AutoFlying, Target
	}

	/**
	 * Copies field by field, so the manager can shift top and bottom without changing the
	 * generator's own item.
	 */
	public LayoutItem copy() {
		LayoutItem layoutItem = new LayoutItem();
		layoutItem.type = this.type;
		layoutItem.left = this.left;
		layoutItem.top = this.top;
		layoutItem.angle = this.angle;
		layoutItem.width = this.width;
		layoutItem.height = this.height;
		layoutItem.bottom = this.bottom;
		return layoutItem;
	}

	/**
	 * Fetches a pooled piece for the type and casts it to the matching class. Round pieces get
	 * their centre (left and top plus half the width, so width 40 at 100, 200 gives 120, 220),
	 * flat pieces get their top-left corner and width, and types with no case, such as Rocket or
	 * AutoFlying, are fetched but not started.
	 */
	public void create() {
		AbstractPiece piece = PiecePool.instance.getPiece(type);
		switch (type) {
		case Bomb:
			BombPiece bomb = (BombPiece) piece;
			float radius = 0.5f * width;
			bomb.initiate(left + radius, top + radius);
			break;
		case Powerup:
			PowerupPiece powerup = (PowerupPiece) piece;
			radius = 0.5f * width;
			powerup.initiate(left + radius, top + radius);
			break;
		case Soul:
			SoulPiece soul = (SoulPiece) piece;
			radius = 0.5f * width;
			soul.initiate(left + radius, top + radius);
			break;
		case Brick:
			BrickPiece brick = (BrickPiece) piece;
			brick.initiate(left, top, width);
			break;
		case Solid:
			SolidPiece solidPiece = (SolidPiece) piece;
			solidPiece.initiate(left, top, width);
			break;
		case Balloon:
			BalloonPiece balloon = (BalloonPiece) piece;
			radius = 0.5f * width;
			balloon.initiate(left + radius, top + radius);
			break;
		case Rolling:
			// Rolling and Target also pass the radius itself as a third argument.
			RollingPiece rolling = (RollingPiece) piece;
			radius = 0.5f * width;
			rolling.initiate(left + radius, top + radius, radius);
			break;
		case Monster:
			MonsterPiece monster = (MonsterPiece) piece;
			radius = 0.5f * width;
			monster.initiate(left + radius, top + radius);
			break;
		case PoorGuy:
			PoorGuyPiece poorGuy = (PoorGuyPiece) piece;
			radius = 0.5f * width;
			poorGuy.initiate(left + radius, top + radius);
			break;
		case Climb:
			ClimbPiece climbPiece = (ClimbPiece) piece;
			// Climb pieces are upright, so their height rather than their width is their length.
			climbPiece.initiate(left, top, height);
			break;
		case Lever:
			LeverPiece leverPiece = (LeverPiece) piece;
			leverPiece.initiate(left, top, width);
			break;
		case BreakBrick:
			BreakPiece breakPiece = (BreakPiece) piece;
			breakPiece.initiate(left, top, width);
			break;
		case Slip:
			SlipPiece slipPiece = (SlipPiece) piece;
			slipPiece.initiate(left, top, width);
			break;
		case Spring:
			SpringPiece springPiece = (SpringPiece) piece;
			springPiece.initiate(left, top, width);
			break;
		case Target:
			TargetPiece targetPiece = (TargetPiece) piece;
			radius = 0.5f * width;
			targetPiece.initiate(left + radius, top + radius, radius);
			break;
		default:
			break;
		}
	}
}
