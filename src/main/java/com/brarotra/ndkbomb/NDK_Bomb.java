/*
 * Declares an empty public class with no members.
 */
package com.brarotra.ndkbomb;

public class NDK_Bomb
{
}
