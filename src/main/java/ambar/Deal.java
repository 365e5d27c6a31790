/*
 * Dialog for trading one of the owning Book frame's trades: the user picks a trade, enters an
 * amount, and then buys, sells or edits that trade's buy and sell prices. The constructor fills
 * the choice from book.getTrades() and calls refresh, which loads the selected Trade into
 * currentTrade, shows the book.getPrice quotes for the signed amount and enables each deal button
 * only when its checks pass. Editing the amount disables both deal buttons until recalcButton runs
 * refresh again, so a deal only goes out with an amount refresh has checked. Editing a price locks
 * the choice and OK until that field loses focus and the new prices are sent to the book.
 */
package ambar;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * Book deal from main dialog
 */
public class Deal extends Dialog {
  /**
   * Localized strings
   */
  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
  private Panel mainPanel = new Panel();
  private BorderLayout borderLayout = new BorderLayout();
  private Panel centerPanel = new Panel();
  private Panel southPanel = new Panel();
  private Panel westPanel = new Panel();
  private Panel eastPanel = new Panel();
  private Panel northPanel = new Panel();
  private Button okButton = new Button();
  private GridLayout centerLayout = new GridLayout();
  private Panel tradePanel = new Panel();
  private Panel amountPanel = new Panel();
  private Label tradeLabel = new Label();
  /**
   * Holds one entry per element of book.getTrades(), in list order, so its selected index is also
   * the trade index passed to the book.
   */
  private Choice tradeChoice = new Choice();
  private GridLayout amountLayout = new GridLayout();
  private Panel buyPanel = new Panel();
  private Panel sellPanel = new Panel();
  private Panel amountInputPanel = new Panel();
  private Button recalcButton = new Button();
  private Label buyLabel = new Label();
  private Label sellLabel = new Label();
  /**
   * Read-only display of book.getPrice(index, -amount), the quote used for buying; refresh
   * rewrites it.
   */
  private TextField buyAmountField = new TextField();
  /**
   * Read-only display of book.getPrice(index, amount), the quote used for selling.
   */
  private TextField sellAmountField = new TextField();
  private Button buyButton = new Button();
  private Button sellButton = new Button();
  private Label amountLabel = new Label();
  /**
   * Amount for the deal; it must hold an integer, because refresh and both deal handlers parse it
   * with Integer.parseInt, which throws NumberFormatException on text such as "" or "2.5".
   */
  private TextField amountField = new TextField();
  /**
   * Owner book frame
   */
  private Book book;
  private GridLayout buyLayout = new GridLayout();
  private Panel buyButtonPanel = new Panel();
  private Panel buyFieldPanel = new Panel();
  private GridLayout amountInputLayout = new GridLayout();
  private Panel recalcPanel = new Panel();
  private Panel amountFieldPanel = new Panel();
  private GridLayout sellLayout = new GridLayout();
  private Panel sellButtonPanel = new Panel();
  private Panel sellFieldPanel = new Panel();
  private Panel tradeChoicePanel = new Panel();
  private GridLayout tradePanelLayout = new GridLayout();
  private Panel pricePanel = new Panel();
  private GridLayout pricePanelLayout = new GridLayout();
  private Panel confirmPanel = new Panel();
  private Panel pricesPanel = new Panel();
  private Label buyPriceLabel = new Label();
  private TextField buyPriceField = new TextField();
  private GridLayout pricesLayout = new GridLayout();
  private Label sellPriceLabel = new Label();
  private Panel buyPricePanel = new Panel();
  private Panel sellPricePanel = new Panel();
  private TextField sellPriceField = new TextField();
  /**
   * Same object as book, kept here under its Frame type.
   */
  private Frame owner;
  /**
   * Trade type for current deal
   */
  private Trade currentTrade;
  /**
   * Starts disabled and is enabled by typing in either price field.
   */
  private Button confirmButton = new Button();

/**
 * Constructs new deal panel
 */
  public Deal(Frame frame, String title, boolean modal, int selectedTrade) {
    // The remaining setup is inside the try, so any exception from it is printed and the dialog is
    // still returned.
    super(frame, title, modal);
    owner = frame;
    // Init handlers
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Builds and wires every component; the trade list is loaded afterwards, so the choice is
      // empty while jbInit runs.
      jbInit();
      //Add base panel and calculate positions
      add(mainPanel);

      // The owner must be a Book; any other Frame throws ClassCastException, which the catch
      // prints, leaving the choice empty and the dialog unpacked.
      book = (Book)frame;
      Iterator it = book.getTrades().iterator();
      while (it.hasNext()) {
        Object obj = it.next();
        // Adds each trade by its string form, so the entries appear in list order.
        tradeChoice.add(obj+"");
      }
      // Choice.select throws IllegalArgumentException for an index outside the list, for example 0
      // when there are no trades; the catch then skips refresh and pack.
      tradeChoice.select(selectedTrade);
      // Sets currentTrade and the quotes before the first display; the price focus handlers rely
      // on currentTrade being set.
      refresh();
      pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Constructs new deal panel
   */
  public Deal(Frame frame) {
    // These shorter constructors all select trade 0, so the book must hold at least one trade.
    this(frame, "", false, 0);
  }
  /**
   * Constructs new deal panel
   */
  public Deal(Frame frame, boolean modal) {
    this(frame, "", modal,0);
  }
  /**
   * Constructs new deal panel
   */
  public Deal(Frame frame, String title) {
    this(frame, title, false,0);
  }
  /**
   * Initialize parameter dialog components
   */
  void jbInit() throws Exception{
    mainPanel.setLayout(borderLayout);
    okButton.setLabel(res.getString("OK"));
    okButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    centerPanel.setLayout(centerLayout);
    centerLayout.setColumns(1);
    centerLayout.setRows(2);
    tradeLabel.setText(res.getString("KEY65"));
    amountPanel.setLayout(amountLayout);
    amountLayout.setColumns(3);
    recalcButton.setLabel(res.getString("KEY71"));
    recalcButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        recalc_actionPerformed(e);
      }
    });
    buyLabel.setAlignment(Label.CENTER);
    buyLabel.setText(res.getString("KEY72"));
    sellLabel.setAlignment(Label.CENTER);
    sellLabel.setText(res.getString("KEY73"));
    buyAmountField.setColumns(10);
    // Quote fields are outputs only; refresh is the only code in this dialog that writes them.
    buyAmountField.setEditable(false);
    buyAmountField.setText("0");
    sellAmountField.setColumns(10);
    sellAmountField.setEditable(false);
    sellAmountField.setText("0");
    // Deal buttons start disabled; refresh enables each one only when its checks pass.
    buyButton.setEnabled(false);
    buyButton.setLabel(res.getString("KEY74"));
    buyButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        buy_actionPerformed(e);
      }
    });
    sellButton.setEnabled(false);
    sellButton.setLabel(res.getString("KEY75"));
    sellButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        sell_actionPerformed(e);
      }
    });
    amountLabel.setAlignment(Label.CENTER);
    amountLabel.setText(res.getString("KEY67"));
    amountField.setColumns(10);
    // Default amount of one unit; changing trades also resets it to "1".
    amountField.setText("1");
    // Selecting the whole amount on focus lets typing replace it rather than append to it.
    amountField.addFocusListener(new FocusAdapter() {

      public void focusGained(FocusEvent e) {
        amountField_focusGained(e);
      }
    });
    // Any change to the amount invalidates the quotes, so this handler disables dealing until
    // recalcButton is pressed.
    amountField.addTextListener(new TextListener() {

      public void textValueChanged(TextEvent e) {
        amountField_textValueChanged(e);
      }
    });
    tradeChoice.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        tradeChoice_itemStateChanged(e);
      }
    });
    buyPanel.setLayout(buyLayout);
    buyLayout.setColumns(1);
    buyLayout.setRows(3);
    amountInputPanel.setLayout(amountInputLayout);
    amountInputLayout.setColumns(1);
    amountInputLayout.setRows(3);
    sellPanel.setLayout(sellLayout);
    sellLayout.setColumns(1);
    sellLayout.setRows(3);
    tradePanel.setLayout(tradePanelLayout);
    tradePanelLayout.setColumns(1);
    tradePanelLayout.setRows(2);
    pricePanel.setLayout(pricePanelLayout);
    pricePanelLayout.setColumns(1);
    pricePanelLayout.setRows(2);
    buyPriceLabel.setAlignment(Label.CENTER);
    buyPriceLabel.setText(res.getString("KEY76"));
    buyPriceField.setColumns(10);
    buyPriceField.setText("0");
    // Typing marks the price as pending and losing focus commits it; both listeners are needed for
    // one edit.
    buyPriceField.addTextListener(new TextListener() {

      public void textValueChanged(TextEvent e) {
        buypricefield_textValueChanged(e);
      }
    });
    buyPriceField.addFocusListener(new FocusAdapter() {

      public void focusLost(FocusEvent e) {
        buypricefield_focusLost(e);
      }
    });
    pricesPanel.setLayout(pricesLayout);
    pricesLayout.setColumns(2);
    pricesLayout.setRows(2);
    sellPriceLabel.setAlignment(Label.CENTER);
    sellPriceLabel.setText(res.getString("KEY77"));
    sellPriceField.setColumns(10);
    sellPriceField.setText("0");
    sellPriceField.addTextListener(new TextListener() {

      public void textValueChanged(TextEvent e) {
        sellpricefield_textValueChanged(e);
      }
    });
    sellPriceField.addFocusListener(new FocusAdapter() {

      public void focusLost(FocusEvent e) {
        sellpricefield_focusLost(e);
      }
    });
    // Enabled by typing in either price field; pressing it re-enables the choice and OK but leaves
    // dealing off until recalcButton runs refresh.
    confirmButton.setEnabled(false);
    confirmButton.setLabel(res.getString("KEY78"));
    confirmButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        confirmButton_actionPerformed(e);
      }
    });
    // pricesLayout is a 2x2 grid filled row by row: the two labels on top, then the buy field
    // panel and the sell field panel below, each under its own label.
    pricesPanel.add(buyPriceLabel, null);
    pricesPanel.add(sellPriceLabel, null);
    pricesPanel.add(buyPricePanel, null);
    buyPricePanel.add(buyPriceField, null);
    pricesPanel.add(sellPricePanel, null);
    sellPricePanel.add(sellPriceField, null);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(tradePanel, null);
    tradePanel.add(tradeChoicePanel, null);
    tradeChoicePanel.add(tradeLabel, null);
    tradeChoicePanel.add(tradeChoice, null);
    tradePanel.add(pricePanel, null);
    pricePanel.add(pricesPanel, null);
    pricePanel.add(confirmPanel, null);
    confirmPanel.add(confirmButton, null);
    // The amount row holds three columns in order: sell column, amount input column, buy column.
    centerPanel.add(amountPanel, null);
    amountPanel.add(sellPanel, null);
    amountPanel.add(amountInputPanel, null);
    amountPanel.add(buyPanel, null);
    buyPanel.add(buyLabel, null);
    buyPanel.add(buyFieldPanel, null);
    buyFieldPanel.add(buyAmountField, null);
    buyPanel.add(buyButtonPanel, null);
    buyButtonPanel.add(buyButton, null);
    amountInputPanel.add(amountLabel, null);
    amountInputPanel.add(amountFieldPanel, null);
    amountFieldPanel.add(amountField, null);
    amountInputPanel.add(recalcPanel, null);
    recalcPanel.add(recalcButton, null);
    sellPanel.add(sellLabel, null);
    sellPanel.add(sellFieldPanel, null);
    sellFieldPanel.add(sellAmountField, null);
    sellPanel.add(sellButtonPanel, null);
    sellButtonPanel.add(sellButton, null);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(okButton, null);
    mainPanel.add(westPanel, BorderLayout.WEST);
    mainPanel.add(eastPanel, BorderLayout.EAST);
    mainPanel.add(northPanel, BorderLayout.NORTH);
  }
  /**
   * Reciever for dialog closing event
   */
  protected void processWindowEvent(WindowEvent e) {
    // Window close disposes the dialog, while OK only hides it.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }
  /**
   * Close dialog
   */
  void cancel() {
    dispose();
  }

  void tradeChoice_itemStateChanged(ItemEvent e) {
    // Resets the amount to one unit so the new trade starts with a fresh check.
    amountField.setText("1");
    refresh();
  }

  /**
   * Updates prices and button states for the selected trade and amount
   */
  private void refresh() {
    int index=tradeChoice.getSelectedIndex();
    // Assumes the selected index is valid for book.getTrades(); with an empty choice the index is
    // -1 and get throws.
    currentTrade=(Trade)book.getTrades().get(index);
    // A non-numeric amount throws here, before any button state is changed.
    int amount = Integer.parseInt(amountField.getText());
    // Buying uses the negated amount and selling the positive amount, the same sign convention the
    // deal handlers pass to book.deal.
    buyAmountField.setText(book.getPrice(index, -amount)+"");
    sellAmountField.setText(book.getPrice(index, amount)+"");
    buyPriceField.setText(currentTrade.getBuyprice()+"");
    sellPriceField.setText(currentTrade.getSellprice()+"");
    // Buying needs a positive amount, money above the total cost, no more than getReal() units,
    // and a positive quote below the trade's buy price; for example amount 3 with quote 10 needs
    // more than 30 from getYourMoney(), getReal() of at least 3 and a buy price above 10.
    buyButton.setEnabled(amount>0 &&
                         book.getYourMoney()>amount*book.getPrice(index, -amount)
                         &&amount<=currentTrade.getReal()
                         &&book.getPrice(index, -amount)>0
                         &&book.getPrice(index, -amount)<currentTrade.getBuyprice()
);
    // Selling needs a positive amount, getRealMoney() above the total, and a positive quote above
    // the trade's sell price; for example amount 2 with quote 8 needs getRealMoney() above 16 and
    // a sell price below 8.
    sellButton.setEnabled(amount>0 &&
                          book.getRealMoney()>amount*book.getPrice(index, amount)&&
                          book.getPrice(index, amount)>0&&
                          book.getPrice(index, amount)>currentTrade.getSellprice());
    // Leaves the quotes matching the amount, so recalcButton stays off until the amount changes.
    recalcButton.setEnabled(false);
  }

  void recalc_actionPerformed(ActionEvent e) {
    refresh();
    // Also undoes the lock that a price edit puts on the choice and OK.
    tradeChoice.setEnabled(true);
    okButton.setEnabled(true);
  }

  void okButton_actionPerformed(ActionEvent e) {
    // Called before hiding, so the book runs disbalans each time the dialog is closed with OK.
    book.disbalans();
    // Only hides, so the same dialog can be shown again with its state intact.
    hide();
  }

  void amountField_textValueChanged(TextEvent e) {
    // A changed amount may not match the shown quotes, so deals wait for recalc.
    buyButton.setEnabled(false);
    sellButton.setEnabled(false);
    recalcButton.setEnabled(true);
  }

  void sell_actionPerformed(ActionEvent e) {
    // Sells the entered amount as a positive count, matching the sign used for the sell quote in
    // refresh.
    book.deal(tradeChoice.getSelectedIndex(), Integer.parseInt(amountField.getText()),true);
    buyButton.setEnabled(false);
    sellButton.setEnabled(false);
    recalcButton.setEnabled(true);
    // Rechecks against the book's state after the deal before the dialog hides.
    refresh();
    hide();
  }

  void buy_actionPerformed(ActionEvent e) {
    // Buys by passing the negated amount, matching the sign used for the buy quote in refresh.
    book.deal(tradeChoice.getSelectedIndex(), -Integer.parseInt(amountField.getText()),true);
    buyButton.setEnabled(false);
    sellButton.setEnabled(false);
    recalcButton.setEnabled(true);
    refresh();
    hide();
  }

  void amountField_focusGained(FocusEvent e) {
    // Selecting from 0 to the text length highlights the whole amount.
    amountField.setSelectionStart(0);
    amountField.setSelectionEnd(amountField.getText().length());
  }

  void buypricefield_focusLost(FocusEvent e) {
    // Turns a decimal comma into a point so "12,5" parses as 12.5; any other non-numeric text
    // makes parseDouble throw.
    buyPriceField.setText(buyPriceField.getText().replace(',', '.'));
    // Sends both prices together, so a change to one still passes the current value of the other.
    book.changePriceTrade(tradeChoice.getSelectedIndex(), Double.parseDouble(buyPriceField.getText()), Double.parseDouble(sellPriceField.getText()));
    book.disbalans();
    // Rewrites both fields from currentTrade, so they show what the trade holds after the change.
    buyPriceField.setText(currentTrade.getBuyprice()+"");
    sellPriceField.setText(currentTrade.getSellprice()+"");
    // Unlocks the controls that the text listener locked while the price was being edited.
    tradeChoice.setEnabled(true);
    okButton.setEnabled(true);
  }

  void sellpricefield_focusLost(FocusEvent e) {
    sellPriceField.setText(sellPriceField.getText().replace(',', '.'));
    book.changePriceTrade(tradeChoice.getSelectedIndex(), Double.parseDouble(buyPriceField.getText()), Double.parseDouble(sellPriceField.getText()));
    book.disbalans();
    buyPriceField.setText(currentTrade.getBuyprice()+"");
    sellPriceField.setText(currentTrade.getSellprice()+"");
    tradeChoice.setEnabled(true);
    okButton.setEnabled(true);
  }

  void sellpricefield_textValueChanged(TextEvent e) {
    // Only edits typed while the field has focus lock the dialog; refresh sets this field's text
    // while it usually lacks focus and does not lock anything then.
    if (sellPriceField.hasFocus()) {
      tradeChoice.setEnabled(false);
      okButton.setEnabled(false);
      sellButton.setEnabled(false);
      buyButton.setEnabled(false);
      // While a price is pending the choice, OK and both deal buttons stay disabled, so the trade
      // cannot change under the edit.
      confirmButton.setEnabled(true);
    }
  }

  void buypricefield_textValueChanged(TextEvent e) {
    if (buyPriceField.hasFocus()) {
      tradeChoice.setEnabled(false);
      okButton.setEnabled(false);
      sellButton.setEnabled(false);
      buyButton.setEnabled(false);
      confirmButton.setEnabled(true);
    }
  }

  void confirmButton_actionPerformed(ActionEvent e) {
    // Restores the choice and OK but keeps dealing disabled, so refresh must run through
    // recalcButton first.
    tradeChoice.setEnabled(true);
    okButton.setEnabled(true);
    sellButton.setEnabled(false);
    buyButton.setEnabled(false);
    recalcButton.setEnabled(true);
  }
  private final String todayText() {
    // The date pattern comes from the resource bundle, so its format depends on the locale.
    return(new SimpleDateFormat(res.getString("dd_MM_yyyy")).format(new Date()));
  }
}
