/*
 * Shows an AWT dialog that records a money entry together with a contragent, an item and a remark,
 * each as a label beside a text field. The money field starts at "0" and the text fields start
 * with localised defaults from ambar.Res, so untouched fields return those defaults. OK hides the
 * dialog without disposing it, so the caller can read the four values through getMoney,
 * getContragent, getItem and getRemark afterwards; closing the window disposes it. Focusing the
 * money field selects its whole text.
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
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class PutMoney extends Dialog {
  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
  private Panel mainPanel = new Panel();
  private BorderLayout mainLayout = new BorderLayout();
  private Panel centerPanel = new Panel();
  private Panel southPanel = new Panel();
  private Panel westPanel = new Panel();
  private Panel eastPanel = new Panel();
  private Panel northPanel = new Panel();
  private Label moneyLabel = new Label();
  private TextField moneyField = new TextField();
  private Button okButton = new Button();
  private GridLayout centerLayout = new GridLayout();
  private Panel moneyPanel = new Panel();
  private GridLayout moneyLayout = new GridLayout();
  private Panel moneyLabelPanel = new Panel();
  private Panel moneyFieldPanel = new Panel();
  private GridLayout remarkLayout = new GridLayout();
  private Panel remarkPanel = new Panel();
  private Panel remarkLabelPanel = new Panel();
  private Panel remarkFieldPanel = new Panel();
  private TextField remarkField = new TextField();
  private Label remarkLabel = new Label();
  private GridLayout itemLayout = new GridLayout();
  private Panel itemPanel = new Panel();
  private Panel itemLabelPanel = new Panel();
  private Panel itemFieldPanel = new Panel();
  private TextField itemField = new TextField();
  private Label itemLabel = new Label();
  private GridLayout contragentLayout = new GridLayout();
  private Panel contragentPanel = new Panel();
  private Panel contragentLabelPanel = new Panel();
  private Panel contragentFieldPanel = new Panel();
  private TextField contragentField = new TextField();
  private Label contragentLabel = new Label();

  /**
   * Enabling window events lets processWindowEvent catch WINDOW_CLOSING without a listener; a
   * failure while building the layout is only printed.
   */
  public PutMoney(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
      add(mainPanel);
      pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public PutMoney(Frame parent) {
    this(parent, "", false);
  }

  public PutMoney(Frame parent, boolean m) {
    this(parent, "", m);
  }

  public PutMoney(Frame parent, String title) {
    this(parent, title, false);
  }

  void jbInit() throws Exception {
    mainPanel.setLayout(mainLayout);
    moneyLabel.setText(res.getString("KEY94"));
    moneyField.setColumns(20);
    moneyField.setText("0");
    // Focus on the money field selects all its text, so a new amount replaces the "0" rather than
    // being appended to it.
    moneyField.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        moneyField_focusGained(e);
      }
    });
    okButton.setLabel(res.getString("KEY4"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    // The centre grid is one column of four rows, filled below in this order: money, contragent,
    // item, remark.
    centerPanel.setLayout(centerLayout);
    centerLayout.setColumns(1);
    centerLayout.setRows(4);
    // Each row panel gets a two-column grid holding a label cell then a field cell; every label
    // and field sits inside its own FlowLayout panel so it keeps its preferred size instead of
    // filling the cell.
    moneyPanel.setLayout(moneyLayout);
    moneyLayout.setColumns(2);
    remarkLayout.setColumns(2);
    remarkPanel.setLayout(remarkLayout);
    remarkField.setColumns(20);
    // Default texts come from the bundle and are what the getters return if the user never edits
    // the field.
    remarkField.setText(res.getString("KEY95"));
    remarkField.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        remarkField_focusGained(e);
      }
    });
    remarkLabel.setText(res.getString("KEY84"));
    itemLayout.setColumns(2);
    itemPanel.setLayout(itemLayout);
    itemField.setColumns(20);
    itemField.setText(res.getString("KEY96"));
    itemField.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        itemField_focusGained(e);
      }
    });
    itemLabel.setText(res.getString("KEY97"));
    contragentLayout.setColumns(2);
    contragentPanel.setLayout(contragentLayout);
    contragentField.setColumns(20);
    contragentField.setText(res.getString("KEY82"));
    contragentField.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        contragentField_focusGained(e);
      }
    });
    contragentLabel.setText(res.getString("KEY66"));
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(moneyPanel, null);
    moneyPanel.add(moneyLabelPanel, null);
    moneyLabelPanel.add(moneyLabel, null);
    moneyPanel.add(moneyFieldPanel, null);
    moneyFieldPanel.add(moneyField, null);
    centerPanel.add(contragentPanel, null);
    contragentPanel.add(contragentLabelPanel, null);
    contragentLabelPanel.add(contragentLabel, null);
    contragentPanel.add(contragentFieldPanel, null);
    contragentFieldPanel.add(contragentField, null);
    centerPanel.add(itemPanel, null);
    itemPanel.add(itemLabelPanel, null);
    itemLabelPanel.add(itemLabel, null);
    itemPanel.add(itemFieldPanel, null);
    itemFieldPanel.add(itemField, null);
    centerPanel.add(remarkPanel, null);
    remarkPanel.add(remarkLabelPanel, null);
    remarkLabelPanel.add(remarkLabel, null);
    remarkPanel.add(remarkFieldPanel, null);
    remarkFieldPanel.add(remarkField, null);
    // The OK button goes south; the empty west, east and north panels only pad the border.
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(okButton, null);
    mainPanel.add(westPanel, BorderLayout.WEST);
    mainPanel.add(eastPanel, BorderLayout.EAST);
    mainPanel.add(northPanel, BorderLayout.NORTH);
  }

  /**
   * Window closing disposes the dialog, then the event still reaches the superclass.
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
   * Selection runs from 0 to the text length, e.g. "250" selects 0 to 3.
   */
  void moneyField_focusGained(FocusEvent e) {
    moneyField.setSelectionStart(0);
    moneyField.setSelectionEnd(moneyField.getText().length());
  }

  /**
   * Parses the field as typed: "250.75" gives 250.75, while empty or non-numeric text throws
   * NumberFormatException.
   */
  public double getMoney() {
    return Double.parseDouble(moneyField.getText());
  }

  /**
   * Hides without disposing, so the dialog and its entered values stay available to the caller,
   * which can show it again.
   */
  void okButton_actionPerformed(ActionEvent e) {
    hide();
  }

  void remarkField_focusGained(FocusEvent e) {

  }

  void remarkField_focusLost(FocusEvent e) {

  }

  void itemField_focusGained(FocusEvent e) {

  }

  void itemField_focusLost(FocusEvent e) {

  }

  void contragentField_focusGained(FocusEvent e) {

  }

  void contragentField_focusLost(FocusEvent e) {

  }

  /**
   * Returns the field text unchanged, without trimming; an emptied field gives an empty string.
   */
  public String getContragent() {
    return contragentField.getText();
  }

  public String getItem() {
    return itemField.getText();
  }

  public String getRemark() {
    return remarkField.getText();
  }

}
