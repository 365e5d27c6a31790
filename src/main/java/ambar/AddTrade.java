/*
 * Collects a new trade entry in a dialog (name, price, quantity and unit) and turns it
 * into a Trade on request. The three-argument constructor builds the layout in jbInit and packs.
 * The OK button only hides the dialog, so the caller reads the values afterwards through getTrade,
 * getPrice and getUnit, while the close box disposes it instead. Numbers are parsed from the text
 * only when a getter runs, so bad input appears as an exception in the caller, not inside the
 * dialog.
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
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Диалог на добавление товара.
 */
public class AddTrade extends Dialog   {

	// Subclass vars.
	  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
	  private Panel panel = new Panel();
	  private BorderLayout borderLayout = new BorderLayout();
	  private Panel fieldsPanel = new Panel();
	  private Panel southPanel = new Panel();
	  private Panel westPanel = new Panel();
	  private Panel eastPanel = new Panel();
	  private Panel northPanel = new Panel();
	  private Button okButton = new Button();
	  private GridLayout fieldsLayout = new GridLayout();
	  private Panel nameRow = new Panel();
	  private Label nameLabel = new Label();
	  private TextField nameField = new TextField();
	  private Label priceLabel = new Label();
	  private TextField priceField = new TextField();
	  private GridLayout nameLayout = new GridLayout();
	  private Panel nameLabelPanel = new Panel();
	  private Panel nameFieldPanel = new Panel();
	  private GridLayout quantityRowLayout = new GridLayout();
	  private Panel quantityLabelPanel = new Panel();
	  private Panel quantityFieldPanel = new Panel();
	  private GridLayout unitRowLayout = new GridLayout();
	  private TextField unitField = new TextField();
	  private Panel unitLabelPanel = new Panel();
	  private Panel unitFieldPanel = new Panel();
	  private Panel priceLabelPanel = new Panel();
	  private Label unitLabel = new Label();
	  private Panel priceFieldPanel = new Panel();
	  private Panel quantityRow = new Panel();
	  private Panel unitRowPanel = new Panel();
	  private Panel priceRowPanel = new Panel();
	  private GridLayout priceRowLayout = new GridLayout();
	  private Label quantityLabel = new Label();
	  private TextField quantityField = new TextField();
  
  public AddTrade(Frame frame, String title, boolean modal) {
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
  public AddTrade(Frame frame) {
    this(frame, "", false);
  }
  public AddTrade(Frame frame, boolean modal) {
    this(frame, "", modal);
  }
  public AddTrade(Frame frame, String title) {
    this(frame, title, false);
  }
  void jbInit() throws Exception
  {
    panel.setLayout(borderLayout);
    okButton.setLabel(res.getString("KEY4"));
    okButton.addActionListener(new AddTrade_okButton_actionAdapter(this));
    fieldsPanel.setLayout(fieldsLayout);
    fieldsLayout.setColumns(1);
    // Four rows, one per label and field pair; each row panel is itself a two-column grid.
    fieldsLayout.setRows(4);
    nameLabel.setText(res.getString("KEY5"));
    nameField.setColumns(20);
    priceLabel.setText(res.getString("KEY6"));
    priceField.setColumns(20);
    // The price and quantity fields get numeric defaults so reading an untouched dialog parses
    // cleanly.
    priceField.setText("0.00");
    nameRow.setLayout(nameLayout);
    nameLayout.setColumns(2);
    quantityRow.setLayout(quantityRowLayout);
    quantityRowLayout.setColumns(2);
    unitRowLayout.setColumns(2);
    unitField.setColumns(20);
    unitField.setText(res.getString("KEY7"));
    unitRowPanel.setLayout(unitRowLayout);
    unitLabel.setText(res.getString("KEY8"));
    priceRowPanel.setLayout(priceRowLayout);
    priceRowLayout.setColumns(2);
    quantityLabel.setText(res.getString("KEY9"));
    quantityField.setColumns(20);
    quantityField.setText("0");
    // The rows are attached to fieldsPanel in the order name, price, quantity, unit. That
    // order, not the order the rows are configured above, sets their top-to-bottom position.
    panel.add(fieldsPanel, BorderLayout.CENTER);
    fieldsPanel.add(nameRow, null);
    nameRow.add(nameLabelPanel, null);
    nameLabelPanel.add(nameLabel, null);
    nameRow.add(nameFieldPanel, null);
    nameFieldPanel.add(nameField, null);
    unitRowPanel.add(unitLabelPanel, null);
    unitLabelPanel.add(unitLabel, null);
    unitRowPanel.add(unitFieldPanel, null);
    unitFieldPanel.add(unitField, null);
    fieldsPanel.add(priceRowPanel, null);
    priceRowPanel.add(priceLabelPanel, null);
    priceLabelPanel.add(priceLabel, null);
    priceRowPanel.add(priceFieldPanel, null);
    priceFieldPanel.add(priceField, null);
    fieldsPanel.add(quantityRow, null);
    quantityRow.add(quantityLabelPanel, null);
    quantityLabelPanel.add(quantityLabel, null);
    quantityRow.add(quantityFieldPanel, null);
    quantityFieldPanel.add(quantityField, null);
    fieldsPanel.add(unitRowPanel, null);
    // The empty south, west, east and north panels give margins around the fields, and the south
    // one also holds the button.
    panel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(okButton, null);
    panel.add(westPanel, BorderLayout.WEST);
    panel.add(eastPanel, BorderLayout.EAST);
    panel.add(northPanel, BorderLayout.NORTH);
  }
  /**
   * WINDOW_CLOSING disposes the dialog before the default processing runs.
   */
  protected void processWindowEvent(WindowEvent e) {
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }
  void cancel() {
    dispose();
  }

  /**
   * Hides instead of disposing, so the caller can still read the entered text after the dialog
   * disappears.
   */
  void okButton_actionPerformed(ActionEvent e) {
    this.hide();
  }
  
  /**
   * Returns null when the price is zero or negative, so callers must check for it. Otherwise the
   * Trade's second argument is how many whole units 90% of sum buys. For sum 1000 and price 30,
   * 0.9*1000/30 = 30.0, giving 30. For price 7 it is 128.57, truncated to 128. The quantity field
   * goes through Integer.parseInt, so non-integer text throws NumberFormatException.
   */
  public Trade getTrade(double sum){
	  if(getPrice()>0)
	  return new Trade(nameField.getText(),(int)(0.9*sum/getPrice()),unitField.getText(),getPrice(),Integer.parseInt(quantityField.getText()));
	  else return null;
  }
  
  /**
   * Commas become dots first, so "12,50" parses as 12.5. Any other unparsable text, including an
   * empty field, throws NumberFormatException.
   */
  public double getPrice(){
	  return Double.parseDouble(priceField.getText().replace(',','.'));
  }
  
  public String getUnit(){
	  return unitField.getText();
  }
}

/**
 * Routes the OK button's ActionEvent to AddTrade.okButton_actionPerformed.
 */
class AddTrade_okButton_actionAdapter implements java.awt.event.ActionListener {
  AddTrade adaptee;
  AddTrade_okButton_actionAdapter(AddTrade adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}
