package ambar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/**
 * Shared set-up for the tests: a clean working folder, books driven through their own dialogs
 * from a second thread, and access to the private fields the dialogs keep their input in.
 */
public abstract class BookTestCase {

	static final String TODAY = new SimpleDateFormat("dd MMM yy").format(new Date());

	private Throwable failure;

	@Before
	public void cleanFolder() {
		File[] files = new File(".").listFiles();
		for (int i = 0; i < files.length; i ++) {
			if (files[i].getName().matches(".*\\.(dat|ini|log|csv|kas|gks|prs|stk)")) {
				files[i].delete();
			}
		}
	}

	@After
	public void closeWindows() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i ++) {
			windows[i].dispose();
		}
	}

	/** runs a job that shows modal dialogs on its own thread */
	Thread start(final Runnable job) {
		Thread thread = new Thread() {
			public void run() {
				try {
					job.run();
				} catch (Throwable t) {
					failure = t;
				}
			}
		};
		thread.start();
		return thread;
	}

	/** waits for a job to end without leaving a dialog open */
	void finish(Thread thread) throws Exception {
		thread.join(5000);
		assertFalse("the job still waits on a dialog", thread.isAlive());
		assertNull(failure);
	}

	/** the shown window of a class, or null */
	static <T extends Window> T find(Class<T> type) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i ++) {
			if (type.isInstance(windows[i]) && windows[i].isShowing()) {
				return type.cast(windows[i]);
			}
		}
		return null;
	}

	/**
	 * whether each thread in Dialog.show already waits in its modal loop: a dialog hidden before
	 * that would leave its show blocked for good
	 */
	static boolean modalLoopsEntered() {
		Iterator stacks = Thread.getAllStackTraces().values().iterator();
		while (stacks.hasNext()) {
			StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
			for (int i = 0; i < stack.length
					&& !stack[i].getClassName().startsWith("java.awt.WaitDispatchSupport"); i ++) {
				if (stack[i].getClassName().equals("java.awt.Dialog")
						&& stack[i].getMethodName().equals("show")) {
					return false;
				}
			}
		}
		return true;
	}

	/** waits for a window of a class to show, and for its modal loop */
	static <T extends Window> T await(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i ++) {
			T window = find(type);
			if (window != null && modalLoopsEntered()) {
				return window;
			}
			Thread.sleep(50);
		}
		fail("no " + type.getSimpleName() + " shown");
		return null;
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void type(Object dialog, String name, String text) throws Exception {
		((TextComponent) field(dialog, name)).setText(text);
	}

	static String text(Object dialog, String name) throws Exception {
		return ((TextComponent) field(dialog, name)).getText();
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static Object call(Object owner, String name, Class[] types, Object[] args) throws Exception {
		Method method = Book.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		try {
			return method.invoke(owner, args);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	/** calls a window's own handler of a button or menu item, as its listener does */
	static void press(Object window, String handler) throws Exception {
		Method method = window.getClass().getDeclaredMethod(handler, ActionEvent.class);
		method.setAccessible(true);
		try {
			method.invoke(window, new Object[] {null});
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}

	static void ok(Object dialog) throws Exception {
		press(dialog, "okButton_actionPerformed");
	}

	/** presses a handler on its own thread, for a job that shows modal dialogs */
	Thread pressLater(final Object window, final String handler) {
		return start(new Runnable() {
			public void run() {
				try {
					press(window, handler);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	static List<String> lines(String fileName) throws Exception {
		return Files.readAllLines(new File(fileName).toPath(), Charset.defaultCharset());
	}

	static String last(String fileName) throws Exception {
		List<String> lines = lines(fileName);
		return lines.get(lines.size() - 1);
	}

	static void writeIni(int width, int height) throws Exception {
		FileWriter writer = new FileWriter("book.ini");
		writer.write(width + "\n" + height + "\n");
		writer.close();
	}

	static Trade trade(Book book, int index) {
		return (Trade) book.getTrades().get(index);
	}

	/** answers the money dialog that a handler opens with an amount */
	void answer(Book book, String handler, Class dialogClass, String amount) throws Exception {
		Thread job = pressLater(book, handler);
		Object dialog = await(dialogClass);
		type(dialog, "moneyField", amount);
		ok(dialog);
		finish(job);
	}

	/** adds an item through the "Добавить" button, opening the account first on an empty book */
	void add(Book book, String money, String name, String price, String unrelease)
			throws Exception {
		boolean empty = book.getTrades().isEmpty();
		Thread job = pressLater(book, "addTradeButton_actionPerformed");
		if (empty) {
			NewBook newBook = await(NewBook.class);
			type(newBook, "moneyField", money);
			ok(newBook);
		}
		AddTrade addTrade = await(AddTrade.class);
		type(addTrade, "nameField", name);
		type(addTrade, "priceField", price);
		type(addTrade, "quantityField", unrelease);
		ok(addTrade);
		finish(job);
	}

	/** a book in the four disbalance modes, with 1000 in its account and Sugar at 20 */
	Book sugarBook(String unrelease) throws Exception {
		writeIni(600, 400);
		Book book = new Book();
		add(book, "1000", "Sugar", "20", unrelease);
		return book;
	}
}
