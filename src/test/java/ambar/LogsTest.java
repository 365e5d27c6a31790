/*
 * Checks the gray kassa and prices lines that a deal and a price change write, the deal at
 * 10000/452, the price change as operation 2.
 */
package ambar;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class LogsTest extends BookTestCase {

	@Test
	public void dealAndPriceChangeAreLogged() throws Exception {
		Book book = sugarBook("0");
		book.deal(0, 1, true);
		book.changePriceTrade(0, 18, 25);

		double price = 10000.0 / 452;
		List<String> gray = lines("gkassa.csv");
		assertEquals(3, gray.size());
		assertEquals("1," + TODAY + ",Расход," + price + ",Кладовщик,Поступление,Товар Sugar; В количестве 1 шт.; По цене " +
			price + "," + (1000 - price) + ",", gray.get(2));
		assertEquals("2," + TODAY + ",Sugar,18.0,25.0,", last("prices.csv"));
	}
}
