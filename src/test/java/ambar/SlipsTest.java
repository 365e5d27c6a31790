/*
 * Guards three slips: a menu item whose listeners open the deal dialog more than once, a stock
 * header that is not one line of ten columns, and a sale that does not open at the total of the
 * price the item shows.
 */
package ambar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.junit.Test;

public class SlipsTest extends BookTestCase {

	@Test
	public void dealMenuItemOpensTheDealDialogOnce() throws Exception {
		Book book = sugarBook("0");
		final MenuItem dealItem = (MenuItem) field(book, "dealItem");
		// All listeners of the menu item are fired on a second thread, as a click would fire them.
		Thread job = start(new Runnable() {
			public void run() {
				ActionListener[] listeners = dealItem.getActionListeners();
				for (int i = 0; i < listeners.length; i ++) {
					listeners[i].actionPerformed(new ActionEvent(dealItem, ActionEvent.ACTION_PERFORMED, ""));
				}
			}
		});
		await(Deal.class).okButton_actionPerformed(null);
		// The half-second wait gives a second Deal dialog the time to open, which would keep the
		// job alive and fail finish.
		Thread.sleep(500);
		finish(job);
	}

	@Test
	public void stockHeaderIsOneLineOfTenColumns() throws Exception {
		sugarBook("0");
		List<String> stock = lines("stock.csv");
		assertEquals(1, stock.size());
		assertEquals("Операция,Дата,Вид,Товар,Количество,Единица измерения,Цена,Сумма,Контрагент," +
			"Остаток данного товара на складе,", stock.get(0));
		// split drops the trailing empty field, so the trailing comma still counts as ten columns.
		assertEquals(10, stock.get(0).split(",").length);
	}

	@Test
	public void saleOpensWithTheTotalOfItsShownPrice() throws Exception {
		Book book = sugarBook("6");
		book.changePriceTrade(0, 10, 12);
		((java.awt.List) field(book, "tradeList")).select(0);
		Thread job = pressLater(book, "sellButton_actionPerformed");
		ok(await(BuyDialog.class));
		finish(job);
		// The dialog opens on all 6 units at 10.0, so OK without any typing adds 6 × 10.0 = 60.
		assertEquals(60, book.getYourMoney(), 0);
		assertEquals("1," + TODAY + ",Под реализацию,Sugar,6,шт.,10.0,60.0,Заказчик,0,", last("stock.csv"));
		assertTrue(last("kassa.csv").startsWith("1," + TODAY + ",Приход,60.0,Заказчик,Реализация,"));
	}
}
