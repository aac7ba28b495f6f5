/*
 * Checks CirculateList, a list of fixed capacity that adds and removes at both ends and reads by
 * index from the front.
 */
package com.ralreno.framework.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CirculateListTest
{
	@Test
	public void keepsOrderAcrossTheWrapAndRemovesInside()
	{
		CirculateList<Integer> list = new CirculateList<Integer>(4);
		list.addLast(1);
		list.addLast(2);
		// After 1 and 2 at the back, 0 at the front must read as index 0, giving 0, 1, 2.
		list.addFirst(0);
		assertEquals(3, list.getCount());
		assertEquals(Integer.valueOf(0), list.getFirst());
		assertEquals(Integer.valueOf(2), list.getLast());
		assertEquals(Integer.valueOf(1), list.get(1));
		list.removeAt(1);
		assertEquals(Integer.valueOf(2), list.get(1));
		list.removeFirst();
		list.removeLast();
		assertTrue(list.isEmpty());
	}

	@Test(expected = IllegalStateException.class)
	public void refusesMoreThanItsCapacity()
	{
		// The second addLast is expected to throw, so a list built with capacity 2 holds one
		// element, and one built with 4 holds three.
		CirculateList<Integer> list = new CirculateList<Integer>(2);
		list.addLast(1);
		list.addLast(2);
	}
}
