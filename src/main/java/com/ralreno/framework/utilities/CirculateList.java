/*
 * A fixed-size double-ended ring buffer: items are pushed or popped at either end, read by
 * position from the front, or walked with pepareIterate then next. The live range runs from first
 * up to, but not including, last, and it wraps past the array's end. One slot is always left free,
 * so first == last means empty.
 */
package com.ralreno.framework.utilities;

public class CirculateList<T> {
	private Object[] items;
	private int iterator = -1;
	private int capacity = 1024;
	private int first = capacity / 2;
	private int last = first;

	public CirculateList(int capacity) {
		this.capacity = capacity;
		// Both ends start in the middle, so either side can grow before it wraps.
		first = last = capacity / 2;
		items = new Object[capacity];
	}

	public boolean isEmpty() {
		return first == last;
	}

	public int getCount() {
		int count = last - first;
		if (count < 0) {
			// With a wrapped range, e.g. capacity 4, first 2, last 1, the raw difference is -1 and
			// the count becomes 3.
			count += capacity;
		}
		return count;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		index += first;
		return (T) items[index >= capacity ? index - capacity : index];
	}

	@SuppressWarnings("unchecked")
	public T getFirst() {
		return (T) items[first];
	}

	@SuppressWarnings("unchecked")
	public T getLast() {
		return (T) items[last == 0 ? capacity - 1 : last - 1];
	}

	public void addFirst(T item) {
		int index = first - 1;
		if (index < 0) {
			index = capacity - 1;
		}
		// Throws when the new front would meet last, so a list of capacity n holds at most n - 1
		// items.
		if (index == last) {
			throw new IllegalStateException();
		}
		first = index;
		items[first] = item;
	}

	public void addLast(T item) {
		int index = last + 1;
		if (index >= capacity) {
			index = 0;
		}
		if (first == index) {
			throw new IllegalStateException();
		}
		items[last] = item;
		last = index;
	}

	public void removeFirst() {
		if (first != last) {
			items[first] = null;
			first++;
			if (first >= capacity) {
				first = 0;
			}
		}
	}

	public void removeLast() {
		if (first != last) {
			last--;
			if (last < 0) {
				last = capacity - 1;
			}
			items[last] = null;
		}
	}

	public void removeAt(int index) {
		index += first;
		if (first < last) {
			if (first <= index && index < last) {
				for (int i = index; i < last; i++) {
					items[i] = items[i + 1];
				}
				// Shifting left copies the tail item down one slot, so dropping the last slot
				// removes the duplicate.
				removeLast();
			}
		} else if (first > last) {
			if (last > index || index >= first) {
				for (int i = index; i < capacity + last; i++) {
					items[i % capacity] = items[(i + 1) % capacity];
				}
				removeLast();
			}
		}
	}

	public void clear() {
		if (first < last) {
			for (int i = first; i < last; i++) {
				items[i] = null;
			}
		} else if (first > last) {
			for (int i = first; i < capacity; i++) {
				items[i] = null;
			}
			for (int i = 0; i < last; i++) {
				items[i] = null;
			}
		}
		first = last = capacity / 2;
		iterator = -1;
	}

	public boolean pepareIterate() {
		iterator = first;
		return first != last;
	}

	@SuppressWarnings("unchecked")
	public T next() {
		T item = (T) items[iterator++];
		if (iterator == capacity) {
			iterator = 0;
		}
		return item;
	}
}
