/*
 * Tests the rules under the book's jobs: how Trade keeps its two prices ordered and splits its
 * count, how prices follow money and counts, which classes a book file may hold, and when the
 * withdrawal controls are on.
 */
package ambar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.MenuItem;
import java.util.Vector;

import org.junit.Test;

/**
 * The rules the jobs rest on: Trade's prices and count split, the price formulas, the classes a
 * book file may hold and the 0.01 threshold of the withdrawal controls.
 */
public class RulesTest extends BookTestCase {

	@Test
	public void tradeKeepsBuyPriceAtMostSellPriceAndSplitsItsCount() {
		Trade trade = new Trade(" Sugar ", 10, " kg ", 20, 0);
		// Raising the buy price above the sell price lifts the sell price with it, and lowering
		// the sell price below the buy price pulls the buy price down.
		trade.setBuyprice(25);
		assertEquals(25, trade.getSellprice(), 0);
		trade.setSellprice(15);
		assertEquals(15, trade.getBuyprice(), 0);
		// Setting the count to 7 from 10 leaves a real part of -3 while the virtual part stays 10.
		trade.setCount(7);
		assertEquals(7, trade.getCount());
		assertEquals(-3, trade.getReal());
		assertEquals(10, trade.getVirtual());
	}

	@Test
	public void pricesFollowMoneyCountAndNumberOfTrades() throws Exception {
		Book book = new Book();
		Vector trades = new Vector();
		trades.add(new Trade("Sugar", 50, "kg", 20, 0));
		trades.add(new Trade("Apple", 50, "kg", 20, 0));
		trades.add(new Trade("Pear", 50, "kg", 20, 0));
		setField(book, "trades", trades);
		// 100 in the account and 900 of virtual money make 1000 in all.
		setField(book, "realMoney", Double.valueOf(100));
		setField(book, "virtualMoney", Double.valueOf(900));
		// With three trades of count 50 the sell price is 1000/(50 + 4) and the buy price 1000/(50
		// - 4).
		assertEquals(1000.0 / 54, book.getPrice(0, 1), 0);
		assertEquals(1000.0 / 46, book.getPrice(0, -1), 0);

		Class[] types = {int.class, int.class};
		assertEquals(1000.0 / 54, call(book, "computeRepeatedPrice", types, new Object[] {0, 1}));
		assertEquals(1000.0 / 46, call(book, "computeRepeatedPrice", types, new Object[] {0, -1}));
		// A step of 0 gives the same result as a step of 1.
		assertEquals(1000.0 / 54, call(book, "computeRepeatedPrice", types, new Object[] {0, 0}));
		double money = 100 - 1000.0 / 54;
		// Two steps price from the account after the first sale, 100 - 1000/54, over a count of 52
		// plus 4.
		assertEquals((money + 900) / (52 + 4), call(book, "computeRepeatedPrice", types, new Object[] {0, 2}));
	}

	@Test
	public void bookFilesHoldOnlyTheBooksClasses() throws Exception {
		Class[] accepted = {int[][].class, String[].class, Double.class, Vector.class, Trade.class};
		Class[] refused = {java.lang.reflect.Method.class, java.util.ArrayList.class, java.util.Date[].class};
		for (int i = 0; i < accepted.length; i ++) {
			assertEquals(accepted[i].getName(), Boolean.TRUE, isBookClass(accepted[i]));
		}
		for (int i = 0; i < refused.length; i ++) {
			assertEquals(refused[i].getName(), Boolean.FALSE, isBookClass(refused[i]));
		}
	}

	Object isBookClass(Class type) throws Exception {
		// The owner is null because isBookClass is reached as a static method.
		return call(null, "isBookClass", new Class[] {Class.class}, new Object[] {type});
	}

	@Test
	public void withdrawalNeedsMoreThanOneCentAfterATakeButAnyMoneyAfterAPut() throws Exception {
		Book book = new Book();
		Button out = (Button) field(book, "getMoneyButton");
		MenuItem outItem = (MenuItem) field(book, "getMoneyItem");
		assertFalse(out.isEnabled());
		// Putting in even 0.01 turns on both the withdrawal button and its menu item.
		answer(book, "putMoneyButton_actionPerformed", PutMoney.class, "0.01");
		assertTrue(out.isEnabled());
		assertTrue(outItem.isEnabled());
		// Taking 0 after that leaves 0.01, which is not more than one cent, so both controls turn
		// off again.
		answer(book, "getMoneyButton_actionPerformed", GetMoney.class, "0");
		assertFalse(out.isEnabled());
		assertFalse(outItem.isEnabled());
	}
}
