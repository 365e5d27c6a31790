/*
 * Asks for the counterparty, count and price of a deal on one Trade and shows a computed total.
 * The four-argument constructor reuses the modal builder, then fills the fields from the Trade,
 * choosing the sell or buy price by comparing the title with a bundle string. Leaving the count or
 * price field recomputes the total. OK only hides the dialog, so the caller reads the values
 * afterwards through getContragent, getCount, getPrice and getMoney.
 */
package ambar;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Диалог купли продажи.
 */
public class BuyDialog extends Dialog  {

  // Subclass vars.
  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
  private Panel panel = new Panel();
  private BorderLayout borderLayout = new BorderLayout();
  private Panel fieldsPanel = new Panel();
  private Panel southPanel = new Panel();
  private Panel westPanel = new Panel();
  private Panel eastPanel = new Panel();
  private Panel northPanel = new Panel();
  private Label titleLabel = new Label();
  private Label tradeLabel = new Label();
  private GridLayout fieldsLayout = new GridLayout();
  private Panel contragentLabelPanel = new Panel();
  private Panel totalFieldPanel = new Panel();
  private Panel priceFieldPanel = new Panel();
  private Panel priceLabelPanel = new Panel();
  private Panel countLabelPanel = new Panel();
  private Panel countFieldPanel = new Panel();
  private Panel contragentFieldPanel = new Panel();
  private Panel totalLabelPanel = new Panel();
  private Label contragentLabel = new Label();
  private Label countLabel = new Label();
  private Label priceLabel = new Label();
  private Label totalLabel = new Label();
  private Button okButton = new Button();
  private TextField contragentField = new TextField();
  private TextField countField = new TextField();
  private TextField priceField = new TextField();
  /**
   * trade and book are set only by the four-argument constructor; the other constructors leave
   * them null.
   */
  private Trade trade;
  private Book book;
  private TextField totalField = new TextField();
  
  /**
   * frame must be a Book, or the cast at the end throws ClassCastException after the fields have
   * already been filled.
   */
  public BuyDialog(Frame frame, String title, int count, Trade t) {
	this(frame, title, true);
	tradeLabel.setText(""+t+"");
    countField.setText(""+count+"");
    this.trade=t;
    // The title selects the mode. When it equals the KEY43 string, the sell price is shown and the
    // counterparty keeps its default from jbInit. Otherwise the buy price is shown and the
    // counterparty is replaced by the KEY64 string.
    if(title.equals(res.getString("KEY43"))){
    	priceField.setText(""+t.getSellprice()+"");
       }
    else{
    priceField.setText(""+t.getBuyprice()+"");
   	 	contragentField.setText(res.getString("KEY64"));
    	}
	  totalField.setText(""+Double.parseDouble(priceField.getText()) *count+"");
	  book = (Book)frame;
  	}
  public BuyDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
      add(panel);
      pack();
    }  catch(Exception ex)  {
      ex.printStackTrace();
    }
  }

  public BuyDialog(Frame frame) {
    this(frame, "", false);
  }
  public BuyDialog(Frame frame, boolean modal) {
    this(frame, "", modal);
  }
  public BuyDialog(Frame frame, String title) {
    this(frame, title, false);
  }
  void jbInit() throws Exception
  {
    panel.setLayout(borderLayout);
    titleLabel.setText(res.getString("KEY65"));
    tradeLabel.setText(res.getString("KEY65"));
    fieldsPanel.setLayout(fieldsLayout);
    fieldsLayout.setColumns(2);
    fieldsLayout.setRows(4);
    contragentLabel.setText(res.getString("KEY66"));
    countLabel.setText(res.getString("KEY67"));
    priceLabel.setText(res.getString("KEY68"));
    totalLabel.setText(res.getString("KEY69"));
    okButton.setLabel(res.getString("KEY4"));
    okButton.addActionListener(new BuyDialog_okButton_actionAdapter(this));
    contragentField.setColumns(20);
    contragentField.setText(res.getString("KEY70"));
    countField.setText("1");
    // Focus listeners on count and price keep the total in step. The total field is disabled, so
    // it changes only this way.
    countField.addFocusListener(new BuyDialog_countField_focusAdapter(this));
    countField.setColumns(20);
    priceField.setColumns(20);
    priceField.setText("1");
    priceField.addFocusListener(new BuyDialog_priceField_focusAdapter(this));
    totalField.setColumns(20);
    totalField.setEnabled(false);
    totalField.setText("0");
    panel.add(fieldsPanel, BorderLayout.CENTER);
    fieldsPanel.add(contragentLabelPanel, null);
    contragentLabelPanel.add(contragentLabel, null);
    fieldsPanel.add(contragentFieldPanel, null);
    contragentFieldPanel.add(contragentField, null);
    fieldsPanel.add(countLabelPanel, null);
    countLabelPanel.add(countLabel, null);
    fieldsPanel.add(countFieldPanel, null);
    countFieldPanel.add(countField, null);
    fieldsPanel.add(priceLabelPanel, null);
    priceLabelPanel.add(priceLabel, null);
    fieldsPanel.add(priceFieldPanel, null);
    priceFieldPanel.add(priceField, null);
    fieldsPanel.add(totalLabelPanel, null);
    totalLabelPanel.add(totalLabel, null);
    fieldsPanel.add(totalFieldPanel, null);
    totalFieldPanel.add(totalField, null);
    panel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(okButton, null);
    panel.add(westPanel, BorderLayout.WEST);
    panel.add(eastPanel, BorderLayout.EAST);
    panel.add(northPanel, BorderLayout.NORTH);
    northPanel.add(titleLabel, null);
    northPanel.add(tradeLabel, null);
  }
  protected void processWindowEvent(WindowEvent e) {
    // With the KEY43 title the close box does nothing here and the dialog stays open; the
    // superclass processing still runs for every event.
    if(e.getID() == WindowEvent.WINDOW_CLOSING && !this.getTitle().equals(res.getString("KEY43"))) {
      cancel();
    }
    super.processWindowEvent(e);
  }
  void cancel() {
    dispose();
  }

  /**
   * Parses the total's text, so it reflects the last focus-lost recomputation or the constructor's
   * value, not a fresh product of the current count and price.
   */
  public double getMoney(){
	  return Double.parseDouble(totalField.getText());
	  }

  /**
   * Price is parsed as a double and count as an int. Price 12.5 and count 4 give 50.0. A count
   * such as "2.5" or empty text throws NumberFormatException inside the focus event, and the total
   * keeps its previous text.
   */
  void count_focusLost(FocusEvent e) {
	  totalField.setText(""+(Double.parseDouble(priceField.getText()) *Integer.parseInt(countField.getText()))+"");
	  
  }
  
  /**
   * Hides rather than disposes, so the field values stay readable to the caller.
   */
  void okButton_actionPerformed(ActionEvent e) {
    this.hide();
  }

  /**
   * Same computation as count_focusLost, triggered when the price field loses focus.
   */
  void price_focusLost(FocusEvent e) {
	  totalField.setText(""+(Double.parseDouble(priceField.getText()) * Integer.parseInt(countField.getText()))+"");
  }
  
  public String getContragent(){
	  return contragentField.getText();
  }
  
  /**
   * Parsed on every call; non-integer or empty text throws NumberFormatException.
   */
  public int getCount(){
	  return Integer.parseInt(countField.getText());
  }
  
  /**
   * Unlike AddTrade.getPrice, a comma decimal separator is not converted, so "12,5" throws
   * NumberFormatException.
   */
  public double getPrice(){
	  return Double.parseDouble(priceField.getText());
  }
}

/**
 * Passes focus loss on the count field to count_focusLost.
 */
class BuyDialog_countField_focusAdapter extends java.awt.event.FocusAdapter {
  BuyDialog adaptee;

  BuyDialog_countField_focusAdapter(BuyDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void focusLost(FocusEvent e) {
    adaptee.count_focusLost(e);
  }
}

class BuyDialog_okButton_actionAdapter implements java.awt.event.ActionListener {
  BuyDialog adaptee;
  BuyDialog_okButton_actionAdapter(BuyDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}

/**
 * Passes focus loss on the price field to price_focusLost.
 */
class BuyDialog_priceField_focusAdapter extends java.awt.event.FocusAdapter {
  BuyDialog adaptee;

  BuyDialog_priceField_focusAdapter(BuyDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void focusLost(FocusEvent e) {
    adaptee.price_focusLost(e);
  }
}
