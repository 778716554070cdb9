// Stand-in for the BsBn SDK's ATM session listener (a device engine part that is not in the tree).
// BSManager installs a new one on each start; it carries no state of its own.
package com.android.bsbn;

public class BsListener {
}
