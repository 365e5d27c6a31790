/*
 * Runs the main AWT window of a book of trade items, each with a count, unit, buy and sell prices,
 * against cash split into real money, a virtual reserve and the user's own money. computePrice
 * sets a unit price from real plus virtual money, the trade's count and the number of trades, so
 * every deal moves the price of the next one. Button and menu handlers lead to addTrade, deal,
 * get, buyTrade, sellTrade, takeMoney and putMoney, which change the shared money fields and Trade
 * objects, refresh the list row and write numbered entries through Logs using the op and ambarOp
 * counters. The list rows mirror the order of the trades vector, so a selected row index is used
 * directly as a vector index. saveBook serializes all state as one Capsula and loadBook reads it
 * back, also swapping companion CSV log copies for books other than the default. disbalans,
 * checkTrades and autoBalance compare stored prices with computed ones under the mode chosen in
 * remarksChoice, to enable, open or automate deals.
 */
package ambar;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * book
 */
public class Book extends Frame {

	/**
	 * resource bundle
	 */
	static java.util.ResourceBundle res =
		java.util.ResourceBundle.getBundle("ambar.Res");

	/**
	 * real money
	 */
	private double realMoney = 0;

	/**
	 * virtual money
	 */
	private double virtualMoney = 0;

	/**
	 * trades
	 */
	private Vector trades = new Vector();

	/**
	 * you
	 */
	private User user = new User();

	/**
	 * center panel
	 */
	private Panel centerPanel = new Panel();

	/**
	 * south panel
	 */
	private Panel southPanel = new Panel();

	/**
	 * east panel
	 */
	private Panel eastPanel = new Panel();

	/**
	 * north panel
	 */
	private Panel northPanel = new Panel();

	/**
	 * your money label
	 */
	private Label yourMoneyLabel = new Label();

	/**
	 * your money
	 */
	private TextField yourMoneyField = new TextField();

	/**
	 * real money label
	 */
	private Label realMoneyLabel = new Label();

	/**
	 * real money field
	 */
	private TextField realMoneyField = new TextField();

	/**
	 * trade list 
	 */
	private List tradeList = new List(10);

	/**
	 * button panel
	 */
	private Panel buttonsPanel = new Panel();

	/**
	 * button - add trade
	 */
	private Button addTradeButton = new Button();

	/**
	 * button - remove trade
	 */
	private Button removeTradeButton = new Button();

	/**
	 * button - deal
	 */
	private Button dealButton = new Button();

	/**
	 * button - get money
	 */
	private Button getMoneyButton = new Button();

	/**
	 * putMoneyButton
	 */
	private Button putMoneyButton = new Button();

	/**
	 * menu bar
	 */
	private MenuBar menuBar = new MenuBar();

	/**
	 * file menu
	 */
	private Menu fileMenu = new Menu();

	/**
	 * exit item
	 */
	private MenuItem exitItem = new MenuItem();

	/**
	 * trades menu
	 */
	private Menu tradeMenu = new Menu();

	/**
	 * book menu
	 */
	private Menu bookMenu = new Menu();

	/**
	 * money menu
	 */
	private Menu moneyMenu = new Menu();

	/**
	 * add trade item
	 */
	private MenuItem addTradeItem = new MenuItem();

	/**
	 * remove trade item
	 */
	private MenuItem removeTradeItem = new MenuItem();

	/**
	 * deal item
	 */
	private MenuItem dealItem = new MenuItem();

	/**
	 * getMoneyItem
	 */
	private MenuItem getMoneyItem = new MenuItem();

	/**
	 * putMoneyItem
	 */
	private MenuItem putMoneyItem = new MenuItem();

	/**
	 * help menu
	 */
	private Menu helpMenu = new Menu();

	/**
	 * about item
	 */
	private MenuItem aboutItem = new MenuItem();

	/**
	 * actionPanel
	 */
	private Panel actionPanel = new Panel();

	/**
	 * westPanel
	 */
	private Panel westPanel = new Panel();

	/**
	 * list panel
	 */
	private Panel listPanel = new Panel();

	/**
	 * mainLayout
	 */
	private BorderLayout mainLayout = new BorderLayout();

	/**
	 * topPanel
	 */
	private Panel topPanel = new Panel();

	/**
	 * remarksChoice
	 */
	private Choice remarksChoice = new Choice();

	/**
	 * remarksLabel
	 */
	private Label remarksLabel = new Label();

	/**
	 * topLayout
	 */
	private FlowLayout topLayout = new FlowLayout();

	/**
	 * buttonsLayout
	 */
	private FlowLayout buttonsLayout = new FlowLayout();

	/**
	 * rightPanel
	 */
	private Panel rightPanel = new Panel();

	/**
	 * leftPanel
	 */
	private Panel leftPanel = new Panel();

	/**
	 * listLayout
	 */
	private GridLayout listLayout = new GridLayout();

	/**
	 * checkButton
	 */
	private Button checkButton = new Button();

	/**
	 * autoBalanceButton
	 */
	private Button autoBalanceButton = new Button();

	/**
	 * openItem
	 */
	private MenuItem openItem = new MenuItem();

	/**
	 * saveAsItem
	 */
	private MenuItem saveAsItem = new MenuItem();
	/**
	 * Buy and sell buttons start disabled; tradeList_itemStateChanged enables buy on any selection and
	 * sell only when the selected trade's unrelease count is positive, and deal, get, buyTrade and
	 * sellTrade disable them again after an operation.
	 */
	private Button buyButton = new Button();
	private Button sellButton = new Button();
	/**
	 * The matching menu items use shortcuts F and G and follow the same enabling rules, except
	 * that deal and get reset only the buttons, while buyTrade and sellTrade reset buttons and
	 * items.
	 */
	private MenuItem buyItem = new MenuItem();
	private MenuItem sellItem = new MenuItem();

	/**
	 * logs
	 */
	private Logs logs = new Logs();

	/**
	 * kassa counter
	 */
	private int op = 1;

	/**
	 * ambar counter
	 */
	private int ambarOp = 1;

	/**
	 * book
	 */
	public Book() {
		// Any exception here, including a malformed size file, is caught below and only printed,
		// so the window still opens with whatever state was set up before the failure.
		try {
			initComponents();
			// Shows the initial zero balances; loadBook replaces both texts when a saved book file
			// exists.
			realMoneyField.setText(realMoney + "");
			yourMoneyField.setText(user.getMoney() + "");
			// The default book is loaded before the remarks choice has any entries; an empty
			// Choice reports index -1, so the disbalans call inside loadBook leaves the check and
			// auto-balance buttons disabled at this point.
			loadBook(res.getString("book_dat"));

			// The four remark modes are added before the size file is read, so a first start or a
			// malformed size file still offers them; index 0 turns the price checks off, 1 and 2
			// enable one rule each, and 3, selected here, enables both, as read by checkTrades,
			// autoBalance and disbalans.
			remarksChoice.add(res.getString("KEY17"));
			remarksChoice.add(res.getString("KEY18"));
			remarksChoice.add(res.getString("KEY19"));
			remarksChoice.add(res.getString("KEY20"));
			remarksChoice.select(3);

			// The size file holds two lines, width then height, as written by
			// this_componentResized; parseInt throws on a missing or non-numeric line, which lands
			// in the catch below.
			File iniFile = new File(res.getString("book_ini"));
			if (iniFile.exists()) {
				BufferedReader br =
					new BufferedReader(new FileReader(iniFile));
				String width = br.readLine();
				String height = br.readLine();
				br.close();
				setBounds(0, 0, Integer.parseInt(width), Integer.parseInt(height));
			} else {
				// Without a saved size the frame takes its preferred size from the laid-out
				// components.
				pack();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * init components
	 */
	private void initComponents() throws Exception {
		// Closing the window goes through exitBook, so the book is saved before the JVM exits.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				this_windowClosing(e);
			}
		});
		yourMoneyLabel.setText(res.getString("KEY21"));
		yourMoneyField.setColumns(10);
		yourMoneyField.setEditable(false);
		yourMoneyField.setText("0");
		realMoneyLabel.setText(res.getString("KEY22"));
		realMoneyField.setColumns(10);
		realMoneyField.setEditable(false);
		realMoneyField.setText("0");
		centerPanel.setLayout(mainLayout);
		addTradeButton.setLabel(res.getString("KEY23"));
		addTradeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				addTradeButton_actionPerformed(e);
			}
		});
		// Remove and deal start disabled; list selection, addTrade, removeTrade and loadBook
		// enable them from the selection and from whether any trades exist.
		removeTradeButton.setEnabled(false);
		removeTradeButton.setLabel(res.getString("C2"));
		removeTradeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				removeTradeButton_actionPerformed(e);
			}
		});
		dealButton.setEnabled(false);
		dealButton.setLabel(res.getString("KEY24"));
		dealButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				dealbutton_actionPerformed(e);
			}
		});
		tradeList.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				tradeList_itemStateChanged(e);
			}
		});
		getMoneyButton.setLabel(res.getString("KEY25"));
		getMoneyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				getMoneyButton_actionPerformed(e);
			}
		});
		putMoneyButton.setLabel(res.getString("KEY26"));
		putMoneyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				putMoneyButton_actionPerformed(e);
			}
		});
		setTitle("Амбарная книга");
		setMenuBar(menuBar);
		// A second window listener re-runs disbalans whenever the frame is activated, so the check
		// buttons follow state changed elsewhere.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowActivated(java.awt.event.WindowEvent e) {
				this_windowActivated(e);
			}
		});
		// Every resize rewrites the size file that the constructor reads at start-up.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent e) {
				this_componentResized(e);
			}
		});
		fileMenu.setLabel(res.getString("KEY27"));
		exitItem.setLabel(res.getString("KEY28"));
		exitItem.setShortcut(new MenuShortcut(KeyEvent.VK_Q));
		exitItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				exitItem_actionPerformed(e);
			}
		});
		tradeMenu.setLabel(res.getString("KEY29"));
		bookMenu.setLabel("Амбарная книга");
		moneyMenu.setLabel(res.getString("KEY30"));
		addTradeItem.setLabel(res.getString("KEY31"));
		addTradeItem.setShortcut(new MenuShortcut(KeyEvent.VK_A));
		addTradeItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				addTradeItem_actionPerformed(e);
			}
		});
		removeTradeItem.setLabel(res.getString("KEY32"));
		removeTradeItem.setEnabled(false);
		removeTradeItem.setShortcut(new MenuShortcut(KeyEvent.VK_B));
		removeTradeItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				removeTradeItem_actionPerformed(e);
			}
		});
		dealItem.setLabel(res.getString("KEY33"));
		dealItem.setEnabled(false);
		dealItem.setShortcut(new MenuShortcut(KeyEvent.VK_C));
		dealItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				dealItem_actionPerformed(e);
			}
		});
		getMoneyItem.setLabel(res.getString("KEY34"));
		getMoneyItem.setShortcut(new MenuShortcut(KeyEvent.VK_D));
		getMoneyItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				getMoneyItem_actionPerformed(e);
			}
		});
		putMoneyItem.setLabel(res.getString("KEY35"));
		putMoneyItem.setShortcut(new MenuShortcut(KeyEvent.VK_E));
		putMoneyItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				putMoneyItem_actionPerformed(e);
			}
		});
		helpMenu.setLabel(res.getString("KEY36"));
		aboutItem.setLabel(res.getString("KEY37"));
		aboutItem.setShortcut(new MenuShortcut(KeyEvent.VK_H));
		aboutItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				aboutItem_actionPerformed(e);
			}
		});
		buttonsPanel.setLayout(buttonsLayout);
		listPanel.setLayout(listLayout);
		topPanel.setLayout(topLayout);
		remarksLabel.setText(res.getString("KEY38"));
		checkButton.setLabel(res.getString("KEY39"));
		checkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				checkbutton_actionPerformed(e);
			}
		});
		// Changing the remarks mode re-evaluates whether any trade qualifies under the newly
		// selected rules.
		remarksChoice.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				remarks_itemStateChanged(e);
			}
		});
		autoBalanceButton.setLabel(res.getString("KEY40"));
		autoBalanceButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				autoBalanceButton_actionPerformed(e);
			}
		});
		openItem.setLabel(res.getString("KEY41"));
		openItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				openItem_actionPerformed(e);
			}
		});
		saveAsItem.setLabel(res.getString("KEY42"));
		saveAsItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				saveAsItem_actionPerformed(e);
			}
		});
		buyButton.setEnabled(false);
		buyButton.setLabel(res.getString("KEY43"));
		buyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				buyButton_actionPerformed(e);
			}
		});
		sellButton.setEnabled(false);
		sellButton.setLabel(res.getString("KEY44"));
		sellButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				sellButton_actionPerformed(e);
			}
		});
		buyItem.setLabel(res.getString("KEY45"));
		buyItem.setEnabled(false);
		buyItem.setShortcut(new MenuShortcut(KeyEvent.VK_F));
		buyItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				buyItem_actionPerformed(e);
			}
		});
		sellItem.setLabel(res.getString("KEY46"));
		sellItem.setEnabled(false);
		sellItem.setShortcut(new MenuShortcut(KeyEvent.VK_G));
		sellItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				sellItem_actionPerformed(e);
			}
		});
		// The trade list fills the center with the trade action buttons below it and the remarks
		// mode controls above it; the user's money controls sit at the bottom of the frame and the
		// real money display at the top.
		add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(listPanel, BorderLayout.CENTER);
		listPanel.add(tradeList, null);
		centerPanel.add(buttonsPanel, BorderLayout.SOUTH);
		buttonsPanel.add(actionPanel, null);
		actionPanel.add(addTradeButton, null);
		actionPanel.add(removeTradeButton, null);
		actionPanel.add(dealButton, null);
		actionPanel.add(buyButton, null);
		actionPanel.add(sellButton, null);
		centerPanel.add(topPanel, BorderLayout.NORTH);
		topPanel.add(remarksLabel, null);
		topPanel.add(remarksChoice, null);
		topPanel.add(checkButton, null);
		topPanel.add(autoBalanceButton, null);
		centerPanel.add(rightPanel, BorderLayout.EAST);
		centerPanel.add(leftPanel, BorderLayout.WEST);
		add(southPanel, BorderLayout.SOUTH);
		southPanel.add(putMoneyButton, null);
		southPanel.add(yourMoneyLabel, null);
		southPanel.add(yourMoneyField, null);
		southPanel.add(getMoneyButton, null);
		add(eastPanel, BorderLayout.EAST);
		add(northPanel, BorderLayout.NORTH);
		northPanel.add(realMoneyLabel, null);
		northPanel.add(realMoneyField, null);
		add(westPanel, BorderLayout.WEST);
		// File holds open, save as and exit; the trade menu holds the book submenu (add, remove,
		// deal, buy, sell) and the money submenu; Help holds about.
		menuBar.add(fileMenu);
		menuBar.add(tradeMenu);
		menuBar.add(helpMenu);
		fileMenu.add(openItem);
		fileMenu.add(saveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		tradeMenu.add(bookMenu);
		tradeMenu.add(moneyMenu);
		bookMenu.add(addTradeItem);
		bookMenu.add(removeTradeItem);
		bookMenu.add(dealItem);
		bookMenu.add(buyItem);
		bookMenu.add(sellItem);
		moneyMenu.add(getMoneyItem);
		moneyMenu.add(putMoneyItem);
		helpMenu.add(aboutItem);
	}

	/**
	 * exit book
	 */
	private final void exitBook() {
		// saveBook prints its own errors; a failed save keeps the book open instead of exiting.
		if (saveBook(res.getString("book_dat"))) {
			System.exit(0);
		}
	}

	void this_windowClosing(java.awt.event.WindowEvent e) {
		exitBook();
	}

	/**
	 * add trade
	 */
	private final void addTrade() {
		// The first trade of an empty book also sets up the money: the NewBook amount becomes
		// realMoney and nine times it becomes virtualMoney, so 1000 gives 9000 virtual and 10000
		// from getMoney, and fresh kassa and stock logs start with the real amount. This runs
		// again if every trade has been removed.
		if (trades.isEmpty()) {
			NewBook newBook =
				new NewBook(this, res.getString("KEY47"), true);
			centerDialog(newBook);
			newBook.show();
			realMoney = newBook.getMoney();
			virtualMoney = newBook.getMoney() * 9;
			logs.createGrayKassaLog("" + realMoney);
			logs.createKassaLog("" + realMoney);
			logs.createStockLogs();
			realMoneyField.setText(realMoney + "");
		}
		// New trades are offered only while real plus virtual money is positive; AddTrade receives
		// that total and may return null, in which case nothing is added.
		if (getMoney() > 0) {
			AddTrade addTrade =
				new AddTrade(this, res.getString("KEY48"), true);
			centerDialog(addTrade);
			addTrade.show();
			Trade newTrade = addTrade.getTrade(getMoney());
			if (newTrade != null) {
				// The price change is logged under the current ambarOp, which is not incremented
				// here.
				trades.add(newTrade);
				logs.changePrice("" + ambarOp, "" + newTrade, newTrade.getBuyprice() + "",
							newTrade.getSellprice() + "");
				// Sorting and then rebuilding every row keeps the list rows in the same order as
				// the trades vector, which the handlers rely on when they use a list index as a
				// vector index.
				Collections.sort(trades, new BookComparator());
				Iterator iterator = trades.iterator();
				tradeList.removeAll();
				while (iterator.hasNext()) {
					Trade trade = (Trade) iterator.next();
					tradeList.add(trade + " - " + trade.getReal() + " (" + trade.getUnrelease() + ") " +
								trade.getUnit());
				}
			}
		}
		dealButton.setEnabled(!trades.isEmpty());
		dealItem.setEnabled(!trades.isEmpty());
	}

	void addTradeButton_actionPerformed(java.awt.event.ActionEvent e) {
		addTrade();
	}

	void tradeList_itemStateChanged(ItemEvent e) {
		// Remove follows whether a row is selected; buy is enabled unconditionally and sell only
		// when the trade at the same index in trades has a positive unrelease count.
		removeTradeButton.setEnabled(tradeList.getSelectedIndexes().length > 0);
		removeTradeItem.setEnabled(tradeList.getSelectedIndexes().length > 0);
		buyButton.setEnabled(true);
		buyItem.setEnabled(true);
		Trade tmpTrade = (Trade) trades.get(tradeList.getSelectedIndex());
		sellButton.setEnabled(tmpTrade.getUnrelease() > 0);
		sellItem.setEnabled(tmpTrade.getUnrelease() > 0);
	}

	/**
	 * compute trade price
	 * @param index trade index
	 * @param count trade count
	 */
	public double getPrice(int index, int count) {
		// Public wrapper around computePrice; every price check in this class goes through it.
		return computePrice(index, count);
	}

	/**
	 * compute trade price
	 * @param index trade index
	 * @param count trade count
	 */
	private double computePrice(int index, int count) {
		Trade trade = (Trade) trades.get(index);
		// Unit price is total money divided by the trade's count plus (number of trades + 1) times
		// count. With 100 real, 900 virtual, a count of 50 and 3 trades, count 1 gives 1000 / 54 ≈
		// 18.52 and count -1 gives 1000 / 46 ≈ 21.74. The division is in double, so a zero
		// denominator yields Infinity or NaN instead of an exception.
		return (realMoney + virtualMoney) / (trade.getCount() + (trades.size() + 1) * count);
	}

	/**
	 * compute trade price
	 * @param index trade index
	 * @param count trade count
	 */
	private double computeRepeatedPrice(int index, int count) {
		// Repeats the single-step price |count| - 1 times, each time subtracting that step's
		// price, signed by myCount, from a running copy of realMoney and adding count to a running
		// trade count, then returns the price for the next step. For count 1 or -1 the loop does
		// not run and the result equals computePrice for that count; count 0 behaves like 1.
		Trade trade = (Trade) trades.get(index);
		double money = realMoney;
		double cnt = trade.getCount();

		int myCount = 1;
		if (count < 0) {
			myCount = -1;
		}
		for (int i = 0; i < Math.abs(count) - 1; i ++) {
			money = money - (money + virtualMoney) / (cnt + (trades.size() + 1) * myCount) * myCount;
			cnt = cnt + count;
		}

		return (money + virtualMoney) / (cnt + (trades.size() + 1) * myCount);
	}

	/**
	 * get trades
	 * @return trades
	 */
	public final Vector getTrades() {
		// Returns the live vector, not a copy; changes made through it also change what the list
		// rows and indices here refer to.
		return trades;
	}

	/**
	 * get money
	 * @return money
	 */
	public final double getMoney() {
		// Real plus virtual money, the numerator of computePrice and the amount addTrade checks
		// and hands to AddTrade.
		return realMoney + virtualMoney;
	}

	/**
	 * get real money
	 * @return real money
	 */
	public final double getRealMoney() {
		return realMoney;
	}

	/**
	 * get your money
	 * @return your money
	 */
	public final double getYourMoney() {
		return user.getMoney();
	}

	/**
	 * deal
	 * @param index index
	 * @param count count
	 * @param flag write the gray kassa log
	 */
	public final void deal(int index, int count, boolean flag) {
		Trade trade = (Trade) trades.get(index);

		// inc is the signed cash amount: count times the price for that count, taken before the
		// trade count changes. In the computePrice example, count 1 takes 18.52 from realMoney,
		// gives it to the user and raises the count to 51; count -1 gives inc ≈ -21.74, adding it
		// to realMoney, taking it from the user and lowering the count to 49.
		double inc = count * getPrice(index, count);

		realMoney -= inc;
		
		user.setMoney(user.getMoney() + inc);
		trade.setCount(trade.getCount() + count);
		// Unrelease moves opposite to count; negative values are later passed to get by
		// dealbutton_actionPerformed and by autoBalance.
		trade.addUnrelease(-count);
		tradeList.replaceItem(trade + " " + trade.getReal() + " (" + trade.getUnrelease() + ") " +
					trade.getUnit(), index);
		buyButton.setEnabled(false);
		sellButton.setEnabled(false);
		// flag is false when autoBalance drives repeated deals, which then writes one combined
		// gray kassa entry per trade itself. Each entry here takes ambarOp before incrementing it,
		// and the logged unit price is |inc| / |count|.
		if (flag) {
			if (count > 0) {
				logs.addGrayKassaLog(ambarOp++ + "", res.getString("KEY25"), Math.abs(inc) + "",
							res.getString("KEY51"), res.getString("KEY52"), res.getString("KEY53") + trade +
							res.getString("KEY54") + Math.abs(count) + " " + trade.getUnit() + res.getString("KEY55") + (Math.abs(inc) / Math.abs(count)), realMoney + "");
			} else {
				logs.addGrayKassaLog(ambarOp++ + "", res.getString("KEY26"), Math.abs(inc) + "",
							res.getString("KEY51"), res.getString("KEY44"), res.getString("KEY53") + trade + 
							res.getString("KEY54") + Math.abs(count) + " " + trade.getUnit() + res.getString("KEY55") + (Math.abs(inc) / Math.abs(count)), realMoney + "");
			}
		}

		realMoneyField.setText(realMoney + "");
		yourMoneyField.setText(user.getMoney() + "");
		// Every deal saves the default book file immediately, including each step of an
		// auto-balance run.
		saveBook(res.getString("book_dat"));
		// Withdrawal controls are enabled only above 0.01, so a balance of 0.01 or less counts as
		// empty here.
		getMoneyItem.setEnabled(user.getMoney() > 0.01);
		getMoneyButton.setEnabled(user.getMoney() > 0.01);
	}

	/**
	 * remove trade
	 */
	private final void removeTrade() {
		// The logged trade name is the first whitespace-delimited token of the selected row, so a
		// name containing spaces is logged only up to the first space.
		if (tradeList.getSelectedIndexes().length > 0) {
			StringTokenizer st = new StringTokenizer(tradeList.getSelectedItem());
			String tradeName = st.nextToken();
			try {
				// The log is opened in append mode and stamped with the current date; a failure
				// there is printed and the removal still proceeds.
				BufferedWriter logsWriter =
					new BufferedWriter(new FileWriter(res.getString("book_log"), true));
				logsWriter.write(new java.util.Date() + res.getString("KEY56") + tradeName + "\n");
				logsWriter.flush();
				logsWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both removals use the selected index read while the list row still exists, which
			// keeps the vector and the list in step.
			trades.remove(tradeList.getSelectedIndex());
			tradeList.remove(tradeList.getSelectedIndex());
		}

		removeTradeButton.setEnabled(!trades.isEmpty());
		dealButton.setEnabled(!trades.isEmpty());

		removeTradeItem.setEnabled(!trades.isEmpty());
		dealItem.setEnabled(!trades.isEmpty());
	}

	void removeTradeButton_actionPerformed(java.awt.event.ActionEvent e) {
		removeTrade();
	}

	/**
	 * load book
	 */
	private final void loadBook(String bookName) {
		// Drops the data suffix resource from a name ending with it; the resulting base names the
		// serialized file and the four companion CSV copies.
		String baseName = bookName;
		if (bookName.endsWith(res.getString("_dat"))) {
			baseName = bookName.substring(0, bookName.length() - res.getString("_dat").length());
		}

		try {
			File bookFile =
				new File(baseName + res.getString("_dat"));
			if (bookFile.exists()) {
				// The stream subclass checks each class named in the data through isBookClass
				// before use; an unlisted class raises InvalidClassException, which the outer
				// catch prints, leaving every field unchanged because nothing is assigned until
				// readObject returns.
				Capsula capsula;
				try (ObjectInputStream dis =
					new ObjectInputStream(new FileInputStream(bookFile)) {
						protected Class resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							Class c = super.resolveClass(desc);
							if (!isBookClass(c)) {
								throw new InvalidClassException(desc.getName(), "unexpected class in book file");
							}
							return c;
						}
					}) {
					capsula = (Capsula) dis.readObject();
				}

				// All state comes from the Capsula: both operation counters, both money pools, the
				// user's money and the trades vector, which replaces the old one entirely.
				op = capsula.getOp();
				ambarOp = capsula.getAmbarOp();
				realMoney = capsula.getMoney();
				virtualMoney = capsula.getVirtualMoney();
				user.setMoney(capsula.getYourMoney());
				trades = capsula.getTrades();
				realMoneyField.setText(realMoney + "");
				yourMoneyField.setText(user.getMoney() + "");

				// Rows are rebuilt in stored order without sorting, so the list mirrors the vector
				// as loaded.
				Iterator iterator = trades.iterator();
				tradeList.removeAll();
				while (iterator.hasNext()) {
					Trade trade = (Trade) iterator.next();
					tradeList.add(trade + " - " + trade.getReal() + " (" + trade.getUnrelease() + ") " +
								trade.getUnit());
				}

				// For a book other than the default, its saved CSV copies overwrite the working
				// kassa, gray kassa, prices and stock files, the reverse of the copy in saveBook.
				if (!baseName.equals(res.getString("book"))) {
					copyCsv(baseName + res.getString("_kas"), res.getString("kassa_csv"));
					copyCsv(baseName + res.getString("_gks"), res.getString("gkassa_csv"));
					copyCsv(baseName + res.getString("_prs"), res.getString("prices_csv"));
					copyCsv(baseName + res.getString("_stk"), res.getString("stock_csv"));
				}
			}

			// These controls are refreshed even when no file exists, from whatever state was
			// already present.
			dealButton.setEnabled(!trades.isEmpty());
			dealItem.setEnabled(!trades.isEmpty());
			getMoneyItem.setEnabled(user.getMoney() > 0.01);
			getMoneyButton.setEnabled(user.getMoney() > 0.01);
			disbalans();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * check that a class may appear in a book file
	 * @param c class
	 * @return true if the class belongs to the book data
	 */
	private static boolean isBookClass(Class c) {
		// Array types are unwrapped to their element type first, so int[][] is judged as int and
		// String[] as java.lang.String.
		while (c.isArray()) {
			c = c.getComponentType();
		}
		if (c.isPrimitive()) {
			return true;
		}
		String name = c.getName();
		// Accepted names are the ambar package, java.util.Vector and classes directly in
		// java.lang: java.lang.Double passes, java.lang.reflect.Method fails because another dot
		// follows the prefix, and java.util.ArrayList fails outright.
		return name.startsWith("ambar.") || name.equals("java.util.Vector") ||
			(name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0);
	}

	/**
	 * save book
	 * @return false if the book could not be written
	 */
	private final boolean saveBook(String bookName) {
		// Uses the same base-name rule as loadBook, so saving and then loading one name refers to
		// the same files.
		String baseName = bookName;
		if (bookName.endsWith(res.getString("_dat"))) {
			baseName = bookName.substring(0, bookName.length() - res.getString("_dat").length());
		}

		try {
			// The Capsula carries everything loadBook restores, including op and ambarOp, so log
			// numbering continues across sessions.
			Capsula capsula = new Capsula(realMoney, virtualMoney, user.getMoney(),
						trades, op, ambarOp);
			try (ObjectOutputStream dos =
				new ObjectOutputStream(new FileOutputStream(baseName + res.getString("_dat")))) {
				dos.writeObject(capsula);
				dos.flush();
			}
			// For a book other than the default, the working CSV logs are copied beside it under
			// the base name; the default book uses the working files directly.
			if (!baseName.equals(res.getString("book"))) {
				copyCsv(res.getString("kassa_csv"), baseName + res.getString("_kas"));
				copyCsv(res.getString("gkassa_csv"), baseName + res.getString("_gks"));
				copyCsv(res.getString("prices_csv"), baseName + res.getString("_prs"));
				copyCsv(res.getString("stock_csv"), baseName + res.getString("_stk"));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * deal dialog
	 * @param index index
	 */
	private final void dealDialog(int index) {
		// The modal Deal dialog, given this book and the trade index, blocks here until it is
		// closed.
		Dialog dialog = new Deal(this, res.getString("KEY57"), true, index);
		centerDialog(dialog);
		dialog.show();
	}

	/**
	 * get
	 * @param index index
	 * @param count count
	 * @param trade trade
	 */
	public final void get(int index, int count, Trade trade) {
		// The buy dialog starts with the requested count; a returned count of zero or less changes
		// nothing.
		BuyDialog buyDialog =
			new BuyDialog(this, res.getString("KEY43"), count, trade);
		centerDialog(buyDialog);
		buyDialog.show();
		if (buyDialog.getCount() > 0) {
			// A positive count raises unrelease, stores the dialog's price as the sell price and
			// charges count times price to the user's money.
			trade.addUnrelease(buyDialog.getCount());
			trade.setSellprice(buyDialog.getPrice());
			tradeList.replaceItem(trade + " " + trade.getReal() + " (" + trade.getUnrelease() + ") " +
						trade.getUnit(), index);
			user.setMoney(user.getMoney() -
					buyDialog.getCount() * buyDialog.getPrice());
			yourMoneyField.setText(user.getMoney() + "");
			buyButton.setEnabled(false);
			sellButton.setEnabled(false);
			// logs.buy and addKassaLog share one op value, incremented only by the second call;
			// the logged balance is totalMoney, which leaves out virtual money.
			logs.buy(op + "", trade + "", buyDialog.getCount() + "",
						trade.getUnit(), buyDialog.getPrice() + "", buyDialog.getMoney() + "",
						buyDialog.getContragent(), (trade.getUnrelease() + trade.getReal()) + "");
			logs.addKassaLog(op++ + "", res.getString("KEY25"), buyDialog.getMoney() + "",
						buyDialog.getContragent(), res.getString("KEY43"), res.getString("KEY58") + trade +
						res.getString("KEY54") + buyDialog.getCount() + " " + trade.getUnit() + res.getString("KEY55") + buyDialog.getPrice(), totalMoney() + "");
		}
	}

	/**
	 * get
	 * @param item item
	 * @param max max
	 */
	public final void get(String item, double max) {
		GetMoney getMoneyDialog =
			new GetMoney(this, item, max);
		centerDialog(getMoneyDialog);
		getMoneyDialog.show();
		double money = getMoneyDialog.getMoney();
		// The withdrawal is applied and logged only when the amount does not exceed the user's
		// money; a larger amount leaves both unchanged.
		if (money <= user.getMoney()) {
			user.setMoney(user.getMoney() - money);
			yourMoneyField.setText(user.getMoney() + "");
			logs.addKassaLog(op++ + "", res.getString("KEY25"), getMoneyDialog.getMoney() + "",
						getMoneyDialog.getContragent(), getMoneyDialog.getItem(), getMoneyDialog.getRemark(),
						totalMoney() + "");
		}
		// Refreshed on both paths, with the same 0.01 threshold as deal.
		getMoneyItem.setEnabled(user.getMoney() > 0.01);
		getMoneyButton.setEnabled(user.getMoney() > 0.01);
	}

	/**
	 * get money
	 */
	private final void takeMoney() {
		// Same check and bookkeeping as get(String, double), but the dialog is built from a title
		// resource and a boolean instead of an item and a maximum.
		GetMoney getMoneyDialog =
			new GetMoney(this, res.getString("KEY59"), true);
		centerDialog(getMoneyDialog);
		getMoneyDialog.show();
		double money = getMoneyDialog.getMoney();
		if (money <= user.getMoney()) {
			user.setMoney(user.getMoney() - money);
			yourMoneyField.setText(user.getMoney() + "");
			logs.addKassaLog(op++ + "", res.getString("KEY25"), money + "",
						getMoneyDialog.getContragent(), getMoneyDialog.getItem(), getMoneyDialog.getRemark(),
						totalMoney() + "");
		}
		getMoneyItem.setEnabled(user.getMoney() > 0.01);
		getMoneyButton.setEnabled(user.getMoney() > 0.01);
	}

	void getMoneyButton_actionPerformed(java.awt.event.ActionEvent e) {
		takeMoney();
	}

	void dealbutton_actionPerformed(java.awt.event.ActionEvent e) {
		// A selected index of 0 and no selection (-1) both open the dialog on the first trade.
		if (tradeList.getSelectedIndex() > 0) {
			dealDialog(tradeList.getSelectedIndex());
		} else {
			dealDialog(0);
		}

		// Every trade left with a negative unrelease is passed to get for that many units, then
		// raised by its remaining absolute value. With -3: buying 3 leaves 0 and adds 0; buying 1
		// leaves -2 and adds 2; cancelling leaves -3 and adds 3, each ending at 0. index keeps
		// list rows and vector positions aligned for replaceItem.
		Iterator iterator = trades.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			Trade trade = (Trade) iterator.next();
			if (trade.getUnrelease() < 0) {
				get(index, Math.abs(trade.getUnrelease()), trade);
				trade.addUnrelease(Math.abs(trade.getUnrelease()));
			}
			index ++;
		}
	}

	/**
	 * put money
	 */
	private final void putMoney() {
		PutMoney putMoney =
			new PutMoney(this, res.getString("KEY60"), true);
		centerDialog(putMoney);
		putMoney.show();
		// The dialog's amount is added and logged as returned, even when it is zero, and the kassa
		// entry takes the current op before incrementing it.
		user.setMoney(user.getMoney() + putMoney.getMoney());
		logs.addKassaLog(op++ + "", res.getString("KEY26"), putMoney.getMoney() + "",
					putMoney.getContragent(), putMoney.getItem(), putMoney.getRemark(),
					totalMoney() + "");
		yourMoneyField.setText(user.getMoney() + "");
		// These use a plain greater-than-zero test, unlike the 0.01 threshold used after
		// withdrawals and deals.
		getMoneyItem.setEnabled(user.getMoney() > 0);
		getMoneyButton.setEnabled(user.getMoney() > 0);
	}

	void putMoneyButton_actionPerformed(java.awt.event.ActionEvent e) {
		putMoney();
	}

	void exitItem_actionPerformed(java.awt.event.ActionEvent e) {
		exitBook();
	}

	void addTradeItem_actionPerformed(java.awt.event.ActionEvent e) {
		addTrade();
	}

	void removeTradeItem_actionPerformed(java.awt.event.ActionEvent e) {
		removeTrade();
	}

	void dealItem_actionPerformed(java.awt.event.ActionEvent e) {
		dealDialog(0);
	}

	void getMoneyItem_actionPerformed(java.awt.event.ActionEvent e) {
		takeMoney();
	}

	void putMoneyItem_actionPerformed(java.awt.event.ActionEvent e) {
		putMoney();
	}

	void this_componentResized(java.awt.event.ComponentEvent e) {
		try {
			BufferedWriter iniWriter =
				new BufferedWriter(new FileWriter(res.getString("book_ini")));
			// Width and height go on separate lines, overwriting the file, in the format the
			// constructor reads back.
			iniWriter.write(getWidth() + "\n");
			iniWriter.write(getHeight() + "\n");
			iniWriter.flush();
			iniWriter.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void aboutItem_actionPerformed(java.awt.event.ActionEvent e) {
		Dialog about =
			new About(this, res.getString("KEY61"), true);
		centerDialog(about);
		about.show();
	}

	/**
	 * today string
	 */
	private final String todayString() {
		// The date pattern comes from the resource bundle; autoBalance uses the result as the name
		// of its snapshot book, so runs producing the same string share one snapshot file.
		return new SimpleDateFormat(res.getString("dd_MM_yy")).format(new Date());
	}

	/**
	 * check trades
	 */
	private void checkTrades() {
		// Runs only for a mode other than 0. Among trades with a positive count it seeks the
		// largest gap: in modes 1 and 3 a buy price below the count-1 price while realMoney
		// exceeds that price, in modes 2 and 3 a buy price above the count -1 price while the
		// user's money exceeds it. Both rules share diff, so one largest gap wins.
		if (remarksChoice.getSelectedIndex() > 0) {
			Iterator iterator = trades.iterator();
			int index = 0;
			double diff = 0;
			int item = -1;
			while (iterator.hasNext()) {
				Trade trade = (Trade) iterator.next();
				if (trade.getCount() > 0) {
					double trade_price = trade.getBuyprice();

					if ((remarksChoice.getSelectedIndex() == 1 ||
								remarksChoice.getSelectedIndex() == 3)) {
						// In the computePrice example, a buy price of 15 gives 18.52 - 15 = 3.52
						// under the first rule, and a buy price of 25 gives 25 - 21.74 = 3.26
						// under the second; the first would be chosen.
						if ((trade_price < getPrice(index, 1)) && (getPrice(index, 1) - trade_price > diff) &&
							realMoney > getPrice(index, 1)) {
							diff = getPrice(index, 1) - trade_price;
							item = index;
						}
					}
					if (remarksChoice.getSelectedIndex() == 2 ||
								remarksChoice.getSelectedIndex() == 3) {
						if (trade_price > getPrice(index, -1) && trade_price - getPrice(index, -1) > diff &&
									user.getMoney() > getPrice(index, -1) && trade.getCount() > 0) {
							diff = trade_price - getPrice(index, -1);
							item = index;
						}
					}
				}
				index ++;
			}
			// Only the best candidate's dialog is opened, once; disbalans then refreshes the
			// buttons from the state the dialog left.
			if (item >= 0) {
				dealDialog(item);
			}
			disbalans();
		}
	}

	/**
	 * auto balance
	 */
	private void autoBalance() {
		// money keeps realMoney from before any step, so the gray kassa entries written later show
		// a running balance from that value. The per-trade arrays are indexed like the trades
		// vector, whose order deal does not change.
		double money = realMoney;
		int tradesCount[] = new int[trades.size()];
		double tradesMoney[] = new double[trades.size()];
		if (remarksChoice.getSelectedIndex() > 0) {
			// The whole book is saved under today's date before any change, so a rejected run can
			// be rolled back by loading this snapshot.
			String oldBookName = todayString() + res.getString("_dat");
			saveBook(oldBookName);
			Iterator iterator = trades.iterator();
			int index = 0;
			double diff = 0;
			int item = -1;
			int count = 0;
			int toDeal = 0;
			boolean flag;
			// Each pass picks the trade with the largest gap, comparing its sell price with the
			// count-1 price or its buy price with the count -1 price (the latter only with a
			// positive real value), and performs one unit through deal without a gray log. Each
			// deal changes money and the trade count, so the next pass sees new prices; the loop
			// stops on the first pass with no candidate.
			do {
				flag = false;
				index = 0;
				diff = 0;
				item = -1;
				iterator = trades.iterator();
				while (iterator.hasNext()) {
					Trade trade = (Trade) iterator.next();
					double trade_buy_price = trade.getBuyprice();
					double trade_sell_price = trade.getSellprice();

					if ((remarksChoice.getSelectedIndex() == 1 ||
								remarksChoice.getSelectedIndex() == 3) &&
								trade_sell_price < getPrice(index, 1) && realMoney > getPrice(index, 1) &&
								(getPrice(index, 1) - trade_sell_price) > diff && realMoney > getPrice(index, 1)) {
						diff = getPrice(index, 1) - trade_sell_price;
						item = index;
						toDeal = 1;
					}

					if ((remarksChoice.getSelectedIndex() == 2 ||
								remarksChoice.getSelectedIndex() == 3) &&
								trade_buy_price > getPrice(index, -1) && (trade_buy_price - getPrice(index, -1) > diff) &&
								user.getMoney() > getPrice(index, -1) && trade.getReal() > 0) {
						diff = trade_buy_price - getPrice(index, -1);
						item = index;
						toDeal = -1;
					}

					index ++;
				}
				if (item >= 0) {
					double first = realMoney;
					// tradesMoney adds realMoney before minus after: positive for count-1 steps,
					// negative for count -1 steps. In the computePrice example two count-1 steps
					// cost 18.52 and then 981.48 / 55 ≈ 17.85, giving tradesCount 2, tradesMoney ≈
					// 36.36 and a logged unit price ≈ 18.18.
					deal(item, toDeal, false);
					tradesCount[item] += toDeal;
					tradesMoney[item] += (first - realMoney);
					flag = true;
				}
			} while (flag);

			/* auto balance */
			AutoBalance balance = new AutoBalance(tradesCount, tradesMoney, this);
			// If the AutoBalance dialog is not confirmed, the snapshot is loaded back, restoring
			// memory state and, for a snapshot name other than the default, its CSV copies; the
			// default book file that each deal rewrote is not restored here.
			centerDialog(balance);
			balance.show();
			if (!balance.getReady()) {
				loadBook(oldBookName);
			} else {
				for (int i = 0; i < tradesCount.length; i ++) {
					Trade trade = (Trade) trades.get(i);
					// On confirmation, trades with a net positive count first have any negative
					// unrelease passed to get, as after the deal dialog, then get one combined
					// gray kassa entry with the average unit price and the running balance lowered
					// by the amount.
					if (tradesCount[i] > 0) {
						if (trade.getUnrelease() < 0) {
							get(i, Math.abs(trade.getUnrelease()), trade);
							trade.addUnrelease(Math.abs(trade.getUnrelease()));
						}
						logs.addGrayKassaLog(ambarOp ++ + "",
									res.getString("KEY25"), Math.abs(tradesMoney[i]) + "",
									res.getString("KEY51"), res.getString("KEY43"),
									res.getString("KEY58") + trade +
									res.getString("KEY54") + Math.abs(tradesCount[i]) + " " + trade.getUnit() +
									res.getString("KEY55") + (Math.abs(tradesMoney[i]) / Math.abs(tradesCount[i])),
									(money = money - Math.abs(tradesMoney[i])) + "");
					}
					// Net negative counts get a combined entry with the running balance raised by
					// the amount; a trade whose steps cancel to a net count of zero gets no entry.
					if (tradesCount[i] < 0) {
						logs.addGrayKassaLog(ambarOp ++ + "",
									res.getString("KEY26"), Math.abs(tradesMoney[i]) + "",
									res.getString("KEY51"), res.getString("KEY44"),
									res.getString("KEY62") + trade +
									res.getString("KEY54") + Math.abs(tradesCount[i]) + " " + trade.getUnit() +
									res.getString("KEY55") + (Math.abs(tradesMoney[i]) / Math.abs(tradesCount[i])),
									(money = money + Math.abs(tradesMoney[i])) + "");
					}
				}
			}
		}
	}

	/**
	 * dysbalance
	 */
	public void disbalans() {
		// Both buttons are disabled first and re-enabled on the first qualifying trade, so they
		// stay disabled for mode 0, an empty book or no qualifying trade.
		checkButton.setEnabled(false);
		autoBalanceButton.setEnabled(false);
		if (remarksChoice.getSelectedIndex() > 0) {
			Iterator iterator = trades.iterator();
			int index = 0;
			int item = -1;
			while (iterator.hasNext()) {
				Trade trade = (Trade) iterator.next();
				if (trade.getCount() > 0) {
					double trade_buy_price = trade.getBuyprice();
					double trade_sell_price = trade.getSellprice();

					if ((remarksChoice.getSelectedIndex() == 1 ||
								remarksChoice.getSelectedIndex() == 3)) {
						// The rules match autoBalance with any positive gap: sell price below the
						// count-1 price with realMoney above it, or buy price above the count -1
						// price with the user's money above it and a positive real value, checked
						// only for trades with a positive count. checkTrades uses the buy price
						// for the first rule instead.
						if ((trade_sell_price < getPrice(index, 1)) &&
									(getPrice(index, 1) - trade_sell_price > 0) && realMoney > getPrice(index, 1)) {
							checkButton.setEnabled(true);
							autoBalanceButton.setEnabled(true);
							return;
						}
					}
					if (remarksChoice.getSelectedIndex() == 2 ||
								remarksChoice.getSelectedIndex() == 3) {
						if (trade_buy_price > getPrice(index, -1) &&
									trade_buy_price - getPrice(index, -1) > 0 &&
									user.getMoney() > getPrice(index, -1) && trade.getReal() > 0) {
							checkButton.setEnabled(true);
							autoBalanceButton.setEnabled(true);
							return;
						}
					}
				}
				index ++;
			}
		}
	}

	/**
	 * change price
	 * @param index index
	 * @param buy buy
	 * @param sell sell
	 */
	public void changePriceTrade(int index, double buy, double sell) {
		Trade trade = (Trade) trades.get(index);
		trade.setBuyprice(buy);
		trade.setSellprice(sell);
		// Logged under the current ambarOp without incrementing it, in the buy then sell order
		// that addTrade uses.
		logs.changePrice("" + ambarOp, trade + "", buy + "", sell + "");
	}

	void checkbutton_actionPerformed(java.awt.event.ActionEvent e) {
		checkTrades();
	}

	void remarks_itemStateChanged(ItemEvent e) {
		disbalans();
	}

	void this_windowActivated(java.awt.event.WindowEvent e) {
		disbalans();
	}

	void autoBalanceButton_actionPerformed(java.awt.event.ActionEvent e) {
		autoBalance();
	}

	void openItem_actionPerformed(java.awt.event.ActionEvent e) {
		try {
			FileDialog openDialog =
				new FileDialog(this, res.getString("KEY63"), FileDialog.LOAD);
			openDialog.setFile(res.getString("_dat1"));
			openDialog.show();
			File bookFile = new File(openDialog.getDirectory() + openDialog.getFile());
			// Only an existing path is loaded; loadBook then derives the base name and companion
			// files from it.
			if (bookFile.exists()) {
				loadBook(openDialog.getDirectory() + openDialog.getFile());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void saveAsItem_actionPerformed(java.awt.event.ActionEvent e) {
		try {
			FileDialog saveDialog =
				new FileDialog(this, res.getString("C3"), FileDialog.SAVE);
			saveDialog.setFile(res.getString("_dat1"));
			saveDialog.show();
			// The chosen path goes through saveBook's base-name rule, so the data file and the CSV
			// copies are written beside it; a cancelled dialog has no file and saves nothing.
			if (saveDialog.getFile() != null) {
				saveBook(saveDialog.getDirectory() + saveDialog.getFile());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* buy trade */
	private void buyTrade() {
		// Uses the selected row index as the trades index, relying on the list mirroring the
		// vector; with no row selected, as after a removal, there is nothing to buy.
		if (tradeList.getSelectedIndex() < 0) {
			return;
		}
		Trade trade = (Trade) trades.get(tradeList.getSelectedIndex());

		BuyDialog buyDialog =
			new BuyDialog(this, res.getString("KEY43"), 1, trade);
		centerDialog(buyDialog);
		buyDialog.show();

		// The dialog starts with a count of 1; as in get, only a positive count is applied:
		// unrelease rises by the count, the price becomes the sell price and count times
		// price is taken from the user's money.
		if (buyDialog.getCount() <= 0) {
			return;
		}
		trade.addUnrelease(buyDialog.getCount());
		trade.setSellprice(buyDialog.getPrice());
		tradeList.replaceItem(trade + " - " + trade.getReal() + " (" + trade.getUnrelease() + ") " +
					trade.getUnit(), tradeList.getSelectedIndex());
		user.setMoney(user.getMoney() -
				buyDialog.getCount() * buyDialog.getPrice());
		yourMoneyField.setText(user.getMoney() + "");
		buyButton.setEnabled(false);
		sellButton.setEnabled(false);
		buyItem.setEnabled(false);
		sellItem.setEnabled(false);
		// As in get, the buy log and the kassa entry share one op value, incremented once.
		logs.buy(op + "", trade + "", buyDialog.getCount() + "",
					trade.getUnit(), buyDialog.getPrice() + "", buyDialog.getMoney() + "",
					buyDialog.getContragent(), (trade.getUnrelease() + trade.getReal()) + "");
		logs.addKassaLog(op ++ + "", res.getString("KEY25"), buyDialog.getMoney() + "",
					buyDialog.getContragent(), res.getString("KEY43"), res.getString("KEY58") + trade +
					res.getString("KEY54") + buyDialog.getCount() + res.getString("KEY55") + buyDialog.getPrice(),
					totalMoney() + "");
	}

	void buyButton_actionPerformed(java.awt.event.ActionEvent e) {
		buyTrade();
	}

	/* sell trade */
	private void sellTrade() {
		if (tradeList.getSelectedIndex() < 0) {
			return;
		}
		Trade trade = (Trade) trades.get(tradeList.getSelectedIndex());

		// The dialog is offered the whole unrelease count; only a positive result is applied,
		// lowering unrelease and adding count times price to the user's money.
		BuyDialog buyDialog =
			new BuyDialog(this, res.getString("KEY44"), trade.getUnrelease(), trade);
		centerDialog(buyDialog);
		buyDialog.show();

		if (buyDialog.getCount() > 0) {
			trade.addUnrelease(-buyDialog.getCount());
			tradeList.replaceItem(trade + " - " + trade.getReal() + " (" + trade.getUnrelease() + ") " +
						trade.getUnit(), tradeList.getSelectedIndex());
			user.setMoney(user.getMoney() +
					buyDialog.getCount() * buyDialog.getPrice());
			yourMoneyField.setText(user.getMoney() + "");
			buyButton.setEnabled(false);
			sellButton.setEnabled(false);
			buyItem.setEnabled(false);
			sellItem.setEnabled(false);
			logs.sell(op + "", trade + "", buyDialog.getCount() + "",
						trade.getUnit(), buyDialog.getPrice() + "", buyDialog.getMoney() + "",
						buyDialog.getContragent(), (trade.getUnrelease() + trade.getReal()) + "");
			logs.addKassaLog(op ++ + "", res.getString("KEY26"), buyDialog.getMoney() + "",
						buyDialog.getContragent(), res.getString("KEY44"), res.getString("KEY62") + trade +
						res.getString("KEY54") + buyDialog.getCount() + res.getString("KEY55") + buyDialog.getPrice(),
						totalMoney() + "");
		}
	}

	void sellButton_actionPerformed(java.awt.event.ActionEvent e) {
		sellTrade();
	}

	void buyItem_actionPerformed(java.awt.event.ActionEvent e) {
		buyTrade();
	}

	void sellItem_actionPerformed(java.awt.event.ActionEvent e) {
		sellTrade();
	}

	/**
	 * compute total money
	 * @return total money
	 */
	private double totalMoney() {
		// Balance written into kassa entries: real money plus the user's money, leaving out
		// virtual money.
		return realMoney + user.getMoney();
	}

	/**
	 * center dialog
	 * @param dlg dialog
	 */
	private void centerDialog(Dialog dlg) {
		// Centers using the dialog's current size clamped to the screen: a 400×300 dialog on a
		// 1920×1080 screen goes to (760, 390). A dialog whose size is still zero gets its corner
		// at the screen center.
		Dimension paneSize = dlg.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (paneSize.height > screenSize.height) paneSize.height = screenSize.height;
		if (paneSize.width > screenSize.width) paneSize.width = screenSize.width;
		dlg.setLocation((screenSize.width - paneSize.width) / 2, (screenSize.height - paneSize.height) / 2);
	}

	/**
	 * copy csv file
	 * @param from from
	 * @param to to
	 */
	private void copyCsv(String from, String to) {
		// Copies text line by line, ending each line with the system property named by the
		// line_separator resource, and overwrites the target. The reader opens first, so a missing
		// source is printed as an exception and leaves the target untouched.
		try (BufferedReader br =
				new BufferedReader(new FileReader(from));
			BufferedWriter bw =
				new BufferedWriter(new FileWriter(to))) {
			String line;
			while((line = br.readLine()) != null) {
				bw.write(line + System.getProperty(res.getString("line_separator")));
			}
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
