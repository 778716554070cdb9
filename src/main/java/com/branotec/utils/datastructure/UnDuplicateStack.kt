/*
 * Stack of Ints where pushing a value already present moves it to the top instead of adding a
 * duplicate; pop and peek return 0 when empty.
 */
package com.branotec.utils.datastructure

class UnDuplicateStack {

	private val mStack: MutableList<Int> = ArrayList()

	fun getSize(): Int {
		return mStack.size
	}

	fun push(data: Int) {

		val position = mStack.indexOf(data)

		if (position != -1) {
			mStack.removeAt(position)
		}

		mStack.add(data)
	}

	fun pop(): Int {
		return if (mStack.size > 0) mStack.removeAt(mStack.size - 1) else 0
	}

	//get last added item
	fun peek(): Int {
		return if (getSize() > 0) mStack[mStack.size - 1] else 0
	}
}
