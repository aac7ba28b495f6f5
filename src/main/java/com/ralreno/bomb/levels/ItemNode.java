/*
 * Holds one level-script item as grid units read from its XML attributes and converts them into
 * screen-space layout boxes. A grid unit is about 1/30 of a 512-wide reference width, scaled to
 * the real screen width and then to 95% of it. Horizontal positions are shifted by a left margin
 * so that 95% band sits between the margins. parse fills the unit fields, and createLayoutItem
 * then converts them and reshapes the box by piece type.
 */
package com.ralreno.bomb.levels;

import android.content.res.XmlResourceParser;

import com.ralreno.bomb.entities.pieces.BalloonPiece;
import com.ralreno.bomb.entities.pieces.BombPiece;
import com.ralreno.bomb.entities.pieces.BrickPiece;
import com.ralreno.bomb.entities.pieces.MonsterPiece;
import com.ralreno.bomb.entities.pieces.PoorGuyPiece;
import com.ralreno.bomb.entities.pieces.PowerupPiece;
import com.ralreno.bomb.entities.pieces.SoulPiece;
import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.levels.LevelScriptReader;
import com.ralreno.framework.math.MathUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ItemNode {
	/**
	 * Ratio of the real screen width to the 512-wide reference; a 1024-pixel screen gives 2,
	 * making unitLength about 17.07 * 2 * 0.95 ≈ 32.4 pixels.
	 */
	public static final float scale = GraphicsManager.screenWidth() / 512f;
	public static final float screenWidthScale = 0.95f;
	public static final int minGap = 10;// 每个间隙的最小值
	public static final int maxGap = 16;// 每个间隙的最大值
	public static final int GridCount = 30;// 宽度分多少格
	/**
	 * The fraction passed to screenWidth is (1 - 0.95) / 2 = 0.025, half of the width left unused
	 * by screenWidthScale.
	 */
	public static final float leftMargin = GraphicsManager.screenWidth((1 - screenWidthScale) / 2);
	/**
	 * Same margin measured back from the right edge of the screen.
	 */
	public static final float righMargin = GraphicsManager.screenWidth() - leftMargin;
	// 约等于 512 / GridCount
	public static final float unitLength = 17.06667f * scale * screenWidthScale;
	/**
	 * Character selects a subtype for parsers that need one; the Unit fields are grid units, and
	 * AngleUnit counts steps of 45 degrees.
	 */
	public int Character;
	public float LeftUnit;
	public float TopUnit;
	public float WidthUnit;
	public float HeightUnit;
	public int AngleUnit;

	/**
	 * Converts the unit fields to screen coordinates, then reshapes the box for the given type;
	 * bottom starts as top plus height and is only replaced where a case sets it. Types with no
	 * case, such as Rolling, keep the scripted box.
	 */
	public LayoutItem createLayoutItem(LayoutItem.Type type) {
		LayoutItem item = new LayoutItem();
		item.type = type;
		item.left = getLeft();
		item.top = getTop();
		item.angle = getAngle();
		item.width = getWidth();
		item.height = getHeight();
		item.bottom = item.top + item.height;
		switch (type) {
		// Round pieces get a square box of the piece's diameter centred on the scripted box's
		// centre.
		case Bomb:
			setRadius(item, BombPiece.radius);
			break;
		case Monster:
			setRadius(item, MonsterPiece.radius);
			break;
		case PoorGuy:
			setRadius(item, PoorGuyPiece.radius);
			break;
		case Soul:
			setRadius(item, SoulPiece.radius);
			break;
		// Keeps the scripted centre but makes the box a square of the longer side: top moves so
		// that side is centred vertically, and left is placed so a bar BrickPiece.thick wide is
		// centred horizontally. Height is left unchanged while bottom becomes top plus the longer
		// side. Example: left 0, top 0, width 20, height 60 gives centre (10, 30), max 60, left 10
		// - thick / 2, top 0, bottom 60.
		case Brick:
			float brickCenterX = item.left + item.width * 0.5f;
			float brickCenterY = item.top + item.height * 0.5f;
			float max = Math.max(item.width, item.height);
			item.left = brickCenterX - BrickPiece.thick * 0.5f;// 竖直方向的砖块上下对中
			item.top = brickCenterY - max * 0.5f;
			item.width = max;
			item.bottom = item.top + max;
			break;
		case Powerup:
			setRadius(item, PowerupPiece.radius);
			break;
		// Height stays the scripted height; only bottom reaches further down, by
		// BalloonPiece.lineLength.
		case Balloon:
			item.bottom = item.top + item.height + BalloonPiece.lineLength;
			break;
		default:
			break;
		}
		return item;
	}

	/**
	 * Replaces the box with a 2r square around the old centre. Example: left 100, top 50, width
	 * 40, height 20, radius 8 gives centre (120, 60), then left 112, top 52, width and height 16,
	 * bottom 68.
	 */
	private void setRadius(LayoutItem item, float radius) {
		float pieceCenterX = item.left + item.width * 0.5f;
		float pieceCenterY = item.top + item.height * 0.5f;
		item.width = radius * 2;
		item.height = radius * 2;
		item.left = pieceCenterX - radius;
		item.top = pieceCenterY - radius;
		item.bottom = item.top + item.height;
	}

	public float getTop() {
		return getTop(TopUnit);
	}

	public float getLeft() {
		return getLeft(LeftUnit);
	}

	public float getWidth() {
		return getWidth(WidthUnit);
	}

	public float getHeight() {
		return getHeight(HeightUnit);
	}

	public float getAngle() {
		return getAngle(AngleUnit);
	}

	/**
	 * Requires the parser to be on an Item start tag, reads the six attributes with 0 as the
	 * fallback for each, then calls nextTag. On an empty Item element that leaves the parser on
	 * its end tag, so the caller's next nextTag reaches the following sibling or the parent's end
	 * tag.
	 */
	public void parse(XmlResourceParser p) throws XmlPullParserException, IOException {
		LevelScriptReader.xmlRequireStartTag(p, "Item");
		Character = LevelScriptReader.getInt(p, "Character", 0);
		LeftUnit = LevelScriptReader.getFloat(p, "LeftUnit", 0);
		TopUnit = LevelScriptReader.getFloat(p, "TopUnit", 0);
		WidthUnit = LevelScriptReader.getFloat(p, "WidthUnit", 0);
		HeightUnit = LevelScriptReader.getFloat(p, "HeightUnit", 0);
		AngleUnit = LevelScriptReader.getInt(p, "AngleUnit", 0);
		p.nextTag();
	}

	public static float getTop(float TopUnit) {
		return unitLength * TopUnit;
	}

	/**
	 * Only horizontal positions add leftMargin; tops are measured from the screen's top edge with
	 * no margin.
	 */
	public static float getLeft(float LeftUnit) {
		return unitLength * LeftUnit + leftMargin;
	}

	public static float getWidth(float WidthUnit) {
		return unitLength * WidthUnit;
	}

	public static float getHeight(float HeightUnit) {
		return unitLength * HeightUnit;
	}

	/**
	 * Each unit is 90 / 2 = 45 degrees; AngleUnit 2 gives 90 degrees, about 1.571 radians.
	 */
	public static float getAngle(float AngleUnit) {
		return MathUtils.degToRad(90f / 2 * AngleUnit);
	}

	/**
	 * The cast truncates toward zero, so 2.9 units becomes 2. No leftMargin is subtracted, so this
	 * inverts getWidth, getHeight and getTop but not getLeft.
	 */
	public static int toUnit(float length) {
		return (int) (length / unitLength);
	}
}
