/*
 * The kinds of events; EventManager keeps one listener list per constant.
 */
package com.ralreno.framework.events;

public enum EventType
{
	GraphicsResized, SingleTap, Button, Bomb, Restart, LevelFinished, LevelFailed, Purchased, Refunded
}
