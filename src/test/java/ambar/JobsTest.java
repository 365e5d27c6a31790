/*
 * Drives each job of the book end to end through the handlers its buttons and menu items call,
 * then checks the money fields, the trades and the CSV and book files those jobs leave behind.
 * Jobs that open modal dialogs run on a second thread from pressLater or answer; the test thread
 * waits for each dialog with await, fills its private fields with type and presses OK, and finish
 * then checks that the job ended. Every test starts from the folder that cleanFolder emptied, so
 * the expected log lines are counted from the headers onwards.
 */
package ambar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.List;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

/**
 * One test for each job the program offers, through the handlers its buttons and menu items call.
 */
public class JobsTest extends BookTestCase {

	@Test
	public void startLoadsTheSavedBookAndOffersTheModes() throws Exception {
		// A book opened on a clean folder already offers the four disbalance modes.
		assertEquals(4, ((Choice) field(new Book(), "remarksChoice")).getItemCount());
		Book first = sugarBook("0");
		// One deal on the only item gives the saved book something to show once it is loaded
		// again.
		first.deal(0, 1, true);
		first.dispose();

		// Starting the program through Stock must show a Book that carries the deal that was saved
		// before.
		new Stock();
		Book book = await(Book.class);
		// 10000 over 452 matches the price rule tried in RulesTest: the book's 10000 in money over
		// the 450 units plus the one trade plus one.
		double price = 10000.0 / 452;
		assertEquals((1000 - price) + "", text(book, "realMoneyField"));
		assertEquals(price + "", text(book, "yourMoneyField"));
		assertEquals("Sugar - 1 (-1) шт.", ((List) field(book, "tradeList")).getItem(0));
		Choice modes = (Choice) field(book, "remarksChoice");
		assertEquals(4, modes.getItemCount());
		// The loaded book comes up with the last mode selected.
		assertEquals(3, modes.getSelectedIndex());
	}

	@Test
	public void openingTheAccountAndAddingItems() throws Exception {
		Book book = new Book();
		// The first add on an empty book opens NewBook for the opening amount and then AddTrade
		// for the item.
		add(book, "1000", "Sugar", "20", "3");
		assertEquals(1000, book.getRealMoney(), 0);
		// The account holds 1000, and the 450 units at 20 bring the book's money up to 10000.
		assertEquals(10000, book.getMoney(), 0);
		// Both kassa logs put the opening line straight under their header, as operation 0 with
		// the amount in both its sum and its saldo.
		String opening = "0," + TODAY + ",Приход,1000.0,Директор,Кредит,Получено в кредит,1000.0,";
		assertEquals(opening, lines("kassa.csv").get(1));
		assertEquals(opening, lines("gkassa.csv").get(1));
		// Adding an item writes only the stock header, with no goods line.
		assertEquals(1, lines("stock.csv").size());
		// The new item's prices go to the prices log as operation 1, with buy and sell price both
		// 20.
		assertEquals("1," + TODAY + ",Sugar,20.0,20.0,", last("prices.csv"));
		Trade sugar = trade(book, 0);
		assertEquals(450, sugar.getCount());
		assertEquals("шт.", sugar.getUnit());
		assertEquals(3, sugar.getUnrelease());

		// The money argument is left null because the book is no longer empty, so no NewBook
		// opens.
		add(book, null, "Apple", "10", "0");
		// Adding Apple doubles Sugar's count from 450 to 900.
		assertEquals(900, trade(book, 0).getCount());
		assertEquals(Arrays.asList("Apple - 0 (0) шт.", "Sugar - 0 (3) шт."),
			Arrays.asList(((List) field(book, "tradeList")).getItems()));

		// An item priced 0 is not added, so the book keeps its two trades.
		add(book, null, "Pear", "0", "0");
		assertEquals(2, book.getTrades().size());
	}

	@Test
	public void removingAnItemLogsItAndKeepsListAndTradesInStep() throws Exception {
		Book book = sugarBook("0");
		add(book, null, "Apple", "10", "0");
		List rows = (List) field(book, "tradeList");
		// AWT's List.select fires no item event, so the test calls the listener itself to mirror a
		// click.
		rows.select(0);
		book.tradeList_itemStateChanged(null);
		press(book, "removeTradeButton_actionPerformed");
		// Removing an item writes a line to book.log that names the item.
		assertTrue(last("book.log").endsWith(" Закрыта запись в амбарной книге для наименования: Apple"));
		assertEquals(1, book.getTrades().size());
		assertEquals("Sugar", trade(book, 0).toString());
		assertEquals(1, rows.getItemCount());
		assertTrue(rows.getItem(0).startsWith("Sugar - "));
		// Both handlers run on the test thread, so they must return without a selection and open
		// no modal dialog, or the test would hang here.
		press(book, "buyButton_actionPerformed");
		press(book, "sellButton_actionPerformed");
	}

	@Test
	public void dealToStockAfterAPriceEditBuysTheUnreleaseBack() throws Exception {
		Book book = sugarBook("0");
		Thread job = pressLater(book, "dealbutton_actionPerformed");
		Deal deal = await(Deal.class);
		// The deal dialog opens with the book's buy and sell prices of the first item in its
		// amount fields.
		assertEquals(book.getPrice(0, -1) + "", text(deal, "buyAmountField"));
		assertEquals(book.getPrice(0, 1) + "", text(deal, "sellAmountField"));
		// Each price label must start at the same x as its price panel.
		assertEquals(((Label) field(deal, "buyPriceLabel")).getX(), ((Component) field(deal, "buyPricePanel")).getX());
		assertEquals(((Label) field(deal, "sellPriceLabel")).getX(), ((Component) field(deal, "sellPricePanel")).getX());

		// A price typed with a decimal comma is turned into a dot when the field loses focus, and
		// the new buy price is logged at once.
		type(deal, "buyPriceField", "12,5");
		deal.buypricefield_focusLost(null);
		assertEquals("12.5", text(deal, "buyPriceField"));
		assertEquals("1," + TODAY + ",Sugar,12.5,20.0,", last("prices.csv"));

		press(deal, "recalc_actionPerformed");
		assertTrue(((Button) field(deal, "sellButton")).isEnabled());
		// The sell price is read before the sale, because the deal changes it.
		double price = book.getPrice(0, 1);
		press(deal, "sell_actionPerformed");
		BuyDialog buy = await(BuyDialog.class);
		// Selling the item to stock opens a BuyDialog that offers one unit.
		assertEquals("1", text(buy, "countField"));
		// Changing the price only after typing is applied by price_focusLost, so the handler is
		// called by hand.
		type(buy, "priceField", "21");
		buy.price_focusLost(null);
		ok(buy);
		finish(job);

		Trade sugar = trade(book, 0);
		// The account pays the book's price and the owner's money takes the difference to the 21
		// paid, which puts Sugar at 451 units and raises its sell price to 21.
		assertEquals(1000 - price, book.getRealMoney(), 1e-9);
		assertEquals(price - 21, book.getYourMoney(), 1e-9);
		assertEquals(451, sugar.getCount());
		assertEquals(0, sugar.getUnrelease());
		assertEquals(21, sugar.getSellprice(), 0);
		// The deal writes to all three money and stock logs: a gray kassa outgo at the book's
		// price, a stock receipt at 21 and a kassa outgo of 21.
		assertTrue(last("gkassa.csv").startsWith("1," + TODAY + ",Расход," + price + ",Кладовщик,Поступление,"));
		assertEquals("1," + TODAY + ",Поступление,Sugar,1,шт.,21.0,21.0,Поставщик,1,", last("stock.csv"));
		assertTrue(last("kassa.csv").startsWith("1," + TODAY + ",Расход,21.0,Поставщик,Закупка,"));
		assertTrue(new File("book.dat").exists());
	}

	@Test
	public void dealOnRealizationReturnsMoneyToTheAccount() throws Exception {
		Book book = sugarBook("0");
		// Two deals and a price of 25 leave the item with goods to take back on realization.
		book.deal(0, 2, true);
		book.changePriceTrade(0, 25, 25);
		double real = book.getRealMoney();
		double mine = book.getYourMoney();
		double price = book.getPrice(0, -1);

		Thread job = pressLater(book, "dealbutton_actionPerformed");
		Deal deal = await(Deal.class);
		assertTrue(((Button) field(deal, "buyButton")).isEnabled());
		press(deal, "buy_actionPerformed");
		BuyDialog buy = await(BuyDialog.class);
		// A count of 0 in the BuyDialog still has the deal move money back to the account, while
		// the stock log stays at its header.
		type(buy, "countField", "0");
		ok(buy);
		finish(job);

		assertEquals(real + price, book.getRealMoney(), 1e-9);
		assertEquals(mine - price, book.getYourMoney(), 1e-9);
		assertEquals(1, trade(book, 0).getReal());
		assertEquals(0, trade(book, 0).getUnrelease());
		assertTrue(last("gkassa.csv").startsWith("2," + TODAY + ",Приход," + price + ",Кладовщик,Реализация,"));
		assertEquals(1, lines("stock.csv").size());
	}

	@Test
	public void purchaseOfTheSelectedItem() throws Exception {
		Book book = sugarBook("0");
		((List) field(book, "tradeList")).select(0);
		book.tradeList_itemStateChanged(null);
		// With nothing in realization the sell button stays off for the selected item.
		assertFalse(((Button) field(book, "sellButton")).isEnabled());

		Thread job = pressLater(book, "buyButton_actionPerformed");
		BuyDialog buy = await(BuyDialog.class);
		type(buy, "countField", "3");
		type(buy, "priceField", "21");
		// count_focusLost recomputes the total: 3 units at 21 makes 63, so the owner's money goes
		// to -63 and the kassa saldo to 1000 - 63 = 937.
		buy.count_focusLost(null);
		ok(buy);
		finish(job);

		Trade sugar = trade(book, 0);
		assertEquals(3, sugar.getUnrelease());
		assertEquals(21, sugar.getSellprice(), 0);
		assertEquals(-63, book.getYourMoney(), 0);
		assertEquals("1," + TODAY + ",Поступление,Sugar,3,шт.,21.0,63.0,Поставщик,3,", last("stock.csv"));
		assertEquals("1," + TODAY + ",Расход,63.0,Поставщик,Закупка,Закупка товара Sugar; В количестве 3; По цене 21.0,937.0,",
			last("kassa.csv"));

		((List) field(book, "tradeList")).select(0);
		// The row is selected again without the item event, since the buy handler works on the
		// list's selection.
		job = pressLater(book, "buyButton_actionPerformed");
		buy = await(BuyDialog.class);
		type(buy, "countField", "0");
		type(buy, "priceField", "30");
		// A count of 0 changes nothing: the sell price stays 21 and neither the stock log nor the
		// kassa log gets a line.
		ok(buy);
		finish(job);
		assertEquals(21, sugar.getSellprice(), 0);
		assertEquals(2, lines("stock.csv").size());
		assertEquals(3, lines("kassa.csv").size());
	}

	@Test
	public void saleAppliesOnlyAPositiveCount() throws Exception {
		Book book = sugarBook("5");
		((List) field(book, "tradeList")).select(0);
		book.tradeList_itemStateChanged(null);
		// An item made with 5 units in realization enables the sell button.
		assertTrue(((Button) field(book, "sellButton")).isEnabled());

		Thread job = pressLater(book, "sellButton_actionPerformed");
		BuyDialog sale = await(BuyDialog.class);
		// The sale dialog offers the whole realization count of 5.
		assertEquals("5", text(sale, "countField"));
		type(sale, "countField", "2");
		sale.count_focusLost(null);
		ok(sale);
		finish(job);
		// Selling 2 of the 5 at 20 leaves 3, adds 40 to the owner's money and logs a kassa saldo
		// of 1000 + 40 = 1040.
		assertEquals(3, trade(book, 0).getUnrelease());
		assertEquals(40, book.getYourMoney(), 0);
		assertEquals("1," + TODAY + ",Под реализацию,Sugar,2,шт.,20.0,40.0,Заказчик,3,", last("stock.csv"));
		assertEquals("1," + TODAY + ",Приход,40.0,Заказчик,Реализация,Реализация товара Sugar; В количестве 2; По цене 20.0,1040.0,",
			last("kassa.csv"));

		((List) field(book, "tradeList")).select(0);
		job = pressLater(book, "sellButton_actionPerformed");
		sale = await(BuyDialog.class);
		type(sale, "countField", "0");
		// A count of 0 leaves the realization at 3 and writes no kassa line.
		ok(sale);
		finish(job);
		assertEquals(3, trade(book, 0).getUnrelease());
		assertEquals(3, lines("kassa.csv").size());
	}

	@Test
	public void moneyInIsAddedAndLogged() throws Exception {
		Book book = new Book();
		answer(book, "putMoneyButton_actionPerformed", PutMoney.class, "150");
		assertEquals(150, book.getYourMoney(), 0);
		assertEquals("150.0", text(book, "yourMoneyField"));
		// Money put in on a book with no opened account is logged as operation 1 with a saldo of
		// 150.
		assertEquals("1," + TODAY + ",Приход,150.0,Снабженец,Остатки,Остатки денег от закупки товаров,150.0,",
			last("kassa.csv"));
	}

	@Test
	public void moneyOutIsTakenOnlyUpToTheOwnersMoney() throws Exception {
		Book book = new Book();
		answer(book, "putMoneyItem_actionPerformed", PutMoney.class, "150");
		// The take runs from the menu item and the next one from the button, so both paths are
		// covered.
		answer(book, "getMoneyItem_actionPerformed", GetMoney.class, "40");
		assertEquals(110, book.getYourMoney(), 0);
		assertEquals("2," + TODAY + ",Расход,40.0,Снабженец,Закупка,На закупку товаров,110.0,", last("kassa.csv"));

		// 500 is more than the 110 the owner has, so the take is refused and the field stays at
		// 110.
		answer(book, "getMoneyButton_actionPerformed", GetMoney.class, "500");
		assertEquals(110, book.getYourMoney(), 0);
		// No account was opened, so kassa.csv holds no header, only the lines of the put and the
		// first take.
		assertEquals(2, lines("kassa.csv").size());
	}

	/** the item the deal dialog opens on when checking in a mode, or -1 */
	int checked(Book book, int mode) throws Exception {
		((Choice) field(book, "remarksChoice")).select(mode);
		Thread job = pressLater(book, "checkbutton_actionPerformed");
		int item = -1;
		// Polls every 50 ms for up to about two seconds and stops as soon as the job ends without
		// a dialog.
		for (int i = 0; i < 40 && item < 0 && job.isAlive(); i ++) {
			Thread.sleep(50);
			Deal deal = find(Deal.class);
			// OK is pressed only once the modal loop is entered, because a dialog hidden earlier
			// leaves the job blocked for good.
			if (deal != null && modalLoopsEntered()) {
				item = ((Choice) field(deal, "tradeChoice")).getSelectedIndex();
				ok(deal);
			}
		}
		finish(job);
		return item;
	}

	@Test
	public void checkOpensTheDealOnTheLargestGap() throws Exception {
		Book book = sugarBook("0");
		add(book, null, "Apple", "10", "0");
		// Sugar at 12 and the owner's money at 100 give the modes different gaps to choose from.
		book.changePriceTrade(0, 12, 12);
		((User) field(book, "user")).setMoney(100);
		// Modes 1 and 3 open the deal on Apple, mode 2 on Sugar, and mode 0 opens no deal at all.
		assertEquals(1, checked(book, 1));
		assertEquals(0, checked(book, 2));
		assertEquals(1, checked(book, 3));
		assertEquals(-1, checked(book, 0));
		// At a price of 30 Apple no longer gives mode 1 a gap, so no deal opens.
		book.changePriceTrade(1, 30, 30);
		assertEquals(-1, checked(book, 1));
	}

	@Test
	public void autoBalanceIsUndoneOnCancelAndLoggedOnConfirm() throws Exception {
		Book book = sugarBook("0");
		Thread job = pressLater(book, "autoBalanceButton_actionPerformed");
		AutoBalance plan = await(AutoBalance.class);
		// The plan has already moved Sugar's count while the dialog waits, and its report names
		// that count.
		int count = trade(book, 0).getReal();
		assertTrue(count > 1);
		assertTrue(text(plan, "reportArea").contains("Sugar - " + count + " шт."));
		press(plan, "cancelButton_actionPerformed");
		finish(job);
		// Auto balance writes a copy of the book named after today's date as dd.MM.yy.dat.
		assertTrue(new File(new SimpleDateFormat("dd.MM.yy").format(new Date()) + ".dat").exists());
		// Cancelling restores the account and the count, and the gray kassa keeps just its header
		// and opening line.
		assertEquals(1000, book.getRealMoney(), 0);
		assertEquals(0, trade(book, 0).getReal());
		assertEquals(2, lines("gkassa.csv").size());

		job = pressLater(book, "autoBalanceButton_actionPerformed");
		press(await(AutoBalance.class), "confirmButton_actionPerformed");
		BuyDialog buy = await(BuyDialog.class);
		assertEquals(count + "", text(buy, "countField"));
		// After confirming, a count of 0 in the follow-up BuyDialog still leaves the balancing
		// outgo in the gray kassa log with the planned count.
		type(buy, "countField", "0");
		ok(buy);
		finish(job);
		assertEquals(0, trade(book, 0).getUnrelease());
		assertEquals(3, lines("gkassa.csv").size());
		assertTrue(last("gkassa.csv").startsWith("1," + TODAY + ",Расход,"));
		assertTrue(last("gkassa.csv").contains("; В количестве " + count + " шт.; По цене "));
	}

	/** answers the file dialog that a handler opens */
	void choose(Book book, String handler, String file) throws Exception {
		Thread job = pressLater(book, handler);
		FileDialog dialog = await(FileDialog.class);
		// The directory gets a trailing separator so that it joins the file name into a path.
		dialog.setDirectory(new File(".").getCanonicalPath() + File.separator);
		dialog.setFile(file);
		// Hiding the file dialog returns its show on the job thread with the directory and file
		// set here as its choice.
		dialog.setVisible(false);
		finish(job);
	}

	@Test
	public void saveAsAndOpenCarryTheBookAndItsLogs() throws Exception {
		Book book = sugarBook("0");
		book.deal(0, 1, true);
		choose(book, "saveAsItem_actionPerformed", "shop.dat");
		// Save As writes the book and its four logs under the chosen base name, one file for each
		// extension.
		String[] kinds = {".dat", ".kas", ".gks", ".prs", ".stk"};
		for (int i = 0; i < kinds.length; i ++) {
			assertTrue(new File("shop" + kinds[i]).exists());
		}
		double real = book.getRealMoney();
		// This second deal is made after saving, so opening the file must undo it.
		book.deal(0, 1, true);

		choose(book, "openItem_actionPerformed", "shop.dat");
		assertEquals(real, book.getRealMoney(), 0);
		assertEquals(451, trade(book, 0).getCount());
		// The logs are brought back as saved, with the one deal in the gray kassa.
		assertEquals(3, lines("gkassa.csv").size());

		Vector odd = new Vector();
		odd.add(new Date());
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("odd.dat"));
		// This file holds a Vector of Date, which the open rejects, so the book stays exactly as
		// it was.
		out.writeObject(new Capsula(5, 45, 0, odd, 1, 1));
		out.close();
		choose(book, "openItem_actionPerformed", "odd.dat");
		assertEquals(real, book.getRealMoney(), 0);
		assertEquals("Sugar", trade(book, 0).toString());
	}

	@Test
	public void exitAndClosingSaveTheBook() throws Exception {
		Book book = sugarBook("0");
		// The manager allows every permission but turns System.exit into a SecurityException, so
		// the test thread survives the exit handlers.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			try {
				press(book, "exitItem_actionPerformed");
				fail("no exit");
			} catch (SecurityException expected) {
			}
			// Exit saves book.dat before exiting; deleting it here lets the window-closing path
			// prove that it saves the book too.
			assertTrue(new File("book.dat").delete());
			try {
				book.dispatchEvent(new WindowEvent(book, WindowEvent.WINDOW_CLOSING));
				fail("no exit");
			} catch (SecurityException expected) {
			}
			assertTrue(new File("book.dat").exists());

			// With a folder in place of book.dat the save fails and the exit handler returns
			// without exiting, so the press throws nothing.
			assertTrue(new File("book.dat").delete() && new File("book.dat").mkdir());
			press(book, "exitItem_actionPerformed");
			assertTrue(new File("book.dat").delete());
		} finally {
			// The manager is removed in the finally block, or every later test's exit would throw.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void aboutShowsItsLabelsAndClosesOnOk() throws Exception {
		Book book = new Book();
		Thread job = pressLater(book, "aboutItem_actionPerformed");
		About about = await(About.class);
		assertEquals("О программе", about.getTitle());
		assertEquals("Амбарная книга", ((Label) field(about, "titleLabel")).getText());
		ok(about);
		finish(job);
		// OK disposes the About dialog, so it is no longer displayable.
		assertFalse(about.isDisplayable());
	}

	@Test
	public void windowSizeIsKeptInBookIni() throws Exception {
		Book book = new Book();
		book.setVisible(true);
		book.setSize(520, 410);
		// The size is written to book.ini as width and height lines; polling for up to five
		// seconds covers the delay before it appears.
		for (int i = 0; i < 100 && !Arrays.asList("520", "410").equals(readIni()); i ++) {
			Thread.sleep(50);
		}
		assertEquals(Arrays.asList("520", "410"), readIni());
		book.dispose();
		// A new Book reads its size back from book.ini.
		assertEquals(new Dimension(520, 410), new Book().getSize());
	}

	java.util.List<String> readIni() throws Exception {
		// Returns null while book.ini is not yet written, which keeps the polling loop going.
		return new File("book.ini").exists() ? lines("book.ini") : null;
	}

	@Test
	public void ordersMoveTheirCountAndReturnTheSum() {
		OrderBuy buy = new OrderBuy("Sugar", 2.5, 10);
		// setDeal(4) returns 4 × 2.5 = 10; a buy order lowers its count from 10 to 6 and a sell
		// order raises it to 14.
		assertEquals(10, buy.setDeal(4), 0);
		assertEquals(6, buy.getCount());
		OrderSell sell = new OrderSell("Sugar", 2.5, 10);
		assertEquals(10, sell.setDeal(4), 0);
		assertEquals(14, sell.getCount());
	}
}
