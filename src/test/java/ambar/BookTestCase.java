package ambar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.TextComponent;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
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

	/** the shown dialog of a class */
	<T extends Window> T await(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i ++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j ++) {
				if (type.isInstance(windows[j]) && windows[j].isShowing()) {
					return type.cast(windows[j]);
				}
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

	static Object call(Object owner, String name, Class[] types, Object[] args) throws Exception {
		Method method = Book.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(owner, args);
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

	/** adds an item through the "Добавить" button, opening the account first on an empty book */
	void add(final Book book, String money, String name, String price, String unrelease)
			throws Exception {
		boolean empty = book.getTrades().isEmpty();
		Thread job = start(new Runnable() {
			public void run() {
				book.button1_actionPerformed(null);
			}
		});
		if (empty) {
			NewBook newBook = await(NewBook.class);
			type(newBook, "moneyField", money);
			newBook.button1_actionPerformed(null);
		}
		AddTrade addTrade = await(AddTrade.class);
		type(addTrade, "contragentField", name);
		type(addTrade, "priceField", price);
		type(addTrade, "quantityField", unrelease);
		addTrade.button1_actionPerformed(null);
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
